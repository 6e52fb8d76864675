/*
 * Defines and evolves the schema of a local SQLite database that caches user, customer, follow-up,
 * forecast, building, photo, activity and city data for other classes in this package. On first
 * open the framework calls onCreate, which creates every table with its starting columns and then
 * calls onUpgrade itself. On later opens with a stored version below DB_VERSION, the framework
 * calls onUpgrade directly. Both paths reach the same schema because onUpgrade adds each later
 * column only after checkColumnExist1 reports it absent.
 */
package com.telreza.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telreza.common.util.F;

/**
 * Open helper for the database file F.DB_PATH + "user.db"; the framework picks between onCreate
 * and onUpgrade by comparing the stored version with DB_VERSION.
 */
public class UserDBHelper extends SQLiteOpenHelper {
	public static final String TAG = UserDBHelper.class.getSimpleName();
	public static final String DB_NAME = "user.db";
	/**
	 * Passed as oldVersion when onCreate calls onUpgrade, so a fresh database is treated as a
	 * version 1 database being raised to DB_VERSION.
	 */
	public static final int DB_INIT_VERSION = 1;
	/**
	 * Raising this above the stored version makes the framework call onUpgrade on the next open;
	 * onUpgrade only tests newVersion >= 2, so a higher value re-runs the same guarded column
	 * checks.
	 */
	public static final int DB_VERSION = 2;
	private static UserDBHelper userDb = null;

	public UserDBHelper(Context context ) {
		// The version argument is DB_VERSION, which drives the onCreate/onUpgrade choice described
		// on the class.
		super(context, F.DB_PATH + DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the database file has no schema yet; the CREATE statements use "if not
	 * exists", so running them over existing tables leaves those tables unchanged.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
		// SQLiteOpenHelper already calls onCreate inside its own transaction, so this transaction
		// is nested within it.
		db.beginTransaction();
		db.execSQL("create table if not exists user_info(_id INTEGER PRIMARY KEY,phone TEXT,name TEXT, nickname TEXT, sex TEXT,distributor TEXT,picUrl TEXT,lastestLoginTime TEXT,authStatus TEXT,time_forecast TEXT)");
		db.execSQL("create table if not exists company_info(_id INTEGER PRIMARY KEY, name TEXT, brename TEXT, jianpin TEXT, code TEXT)");
		db.execSQL("create table if not exists customer_info(_id INTEGER PRIMARY KEY,f_phone TEXT,f_name TEXT, f_sex TEXT,f_protype TEXT,f_housename TEXT,f_layout TEXT,f_floortype TEXT,f_totalprices TEXT,f_totalpricee TEXT,f_remark TEXT,f_status INTEGER,f_id TEXT,f_createTime TEXT,f_followupTime TEXT,f_updated INTEGER)");
		db.execSQL("create table if not exists followup_info(_id INTEGER PRIMARY KEY, houseId TEXT, phone TEXT, content TEXT, createTime TEXT, updated INTEGER)");
		// Table names taken from ForecastDb, RoomListDb, PhotoListDb and ActivityListDb constants
		// make the created names and the names those classes use the same string, so renaming a
		// constant there also renames the table here.
		db.execSQL("create table if not exists "+ForecastDb.TABLE_Forecast+"(_id INTEGER PRIMARY KEY,id TEXT,phonenumber TEXT,name TEXT, f_properiod TEXT,houseId TEXT,f_name TEXT,time_daikan TEXT,time_banka TEXT, time_rengou TEXT,time_qianyue TEXT,time_jieyong TEXT,f_status TEXT,time_forecast TEXT)");
		db.execSQL("create table if not exists building_overview(_id INTEGER PRIMARY KEY,premisesId TEXT,houseName TEXT,area TEXT,propertyType TEXT,img_s TEXT,sale_tag TEXT,gps TEXT,deadlines TEXT,discount TEXT,phonenumber TEXT,fileMd5 TEXT,fileUrl TEXT,fileSize TEXT,isOnline TEXT)");
		db.execSQL("create table if not exists lvjutong_overview(_id INTEGER PRIMARY KEY,premisesId TEXT,houseName TEXT,area TEXT,propertyType TEXT,img_s TEXT,sale_tag TEXT,gps TEXT,deadlines TEXT,discount TEXT,phonenumber TEXT,fileMd5 TEXT,fileUrl TEXT,fileSize TEXT,isOnline TEXT)");
		db.execSQL("create table if not exists building_detail(_id INTEGER PRIMARY KEY,premiseId TEXT,propertyType TEXT,picture TEXT,picCount TEXT,policyDateS TEXT,policyDateE TEXT,endDate TEXT,ruler TEXT,feature TEXT,buildName TEXT,discount TEXT,news TEXT,sellPoint TEXT,target TEXT,extend TEXT,support TEXT,city TEXT,price TEXT,openTime TEXT,inTime TEXT,sales TEXT,property TEXT,disgust TEXT,alias TEXT,address TEXT,develop TEXT,buildType TEXT,decoration TEXT,saleAdress TEXT,ageLimit TEXT,propertyCom TEXT,propertyCost TEXT,floorArea TEXT,buildArea TEXT,parking TEXT,afforest TEXT,water TEXT,power TEXT,supervis TEXT,mainCount INTEGER,shareUrl TEXT,codeUrl TEXT,managerId TEXT,managerPic TEXT,online TEXT)");
		db.execSQL("create table if not exists "+RoomListDb.TABLE_ROOM_LIST+"(_id INTEGER PRIMARY KEY,premiseId TEXT,propertyType TEXT,id TEXT,roomCont TEXT,area TEXT,name TEXT,picUrl TEXT)");
		db.execSQL("create table if not exists "+PhotoListDb.TABLE_PHOTO_LIST+"(_id INTEGER PRIMARY KEY,propertyType TEXT,url TEXT)");
		db.execSQL("create table if not exists building_feature(_id INTEGER PRIMARY KEY,name TEXT,id TEXT)");
		db.execSQL("create table if not exists building_property(_id INTEGER PRIMARY KEY,name TEXT,value TEXT)");
		db.execSQL("create table if not exists building_area(_id INTEGER PRIMARY KEY,name TEXT)");
		db.execSQL("create table if not exists lvjutong_area(_id INTEGER PRIMARY KEY,name TEXT)");
		db.execSQL("create table if not exists dmStatistics_info(_id INTEGER PRIMARY KEY,f_zrData TEXT,f_totalAccount TEXT,f_newAddAccount TEXT,f_month_newAddAccount TEXT, f_today_newAddAccount TEXT,f_type TEXT,f_tb_zr TEXT,f_tb_sz TEXT,f_chartData TEXT)");
		db.execSQL("create table if not exists alarm_info(_id INTEGER PRIMARY KEY,customer_phone TEXT,createTime TEXT,warn_time TEXT,remark TEXT, f_updated TEXT)");
		db.execSQL("create table if not exists "+ActivityListDb.TABLE_ACTIVITY_LIST+"(_id INTEGER PRIMARY KEY,premiseId TEXT,propertyType TEXT,id TEXT,title TEXT)");
		db.execSQL("create table if not exists hot_city(_id INTEGER PRIMARY KEY,name TEXT,id TEXT)");
		db.execSQL("create table if not exists ljt_hot_city(_id INTEGER PRIMARY KEY,name TEXT,id TEXT)");
		db.execSQL("create table if not exists building_card(_id INTEGER PRIMARY KEY,premisesId TEXT,houseName TEXT,propertyName TEXT,propertyType TEXT,img_s TEXT,sale_tag TEXT,price TEXT,deadlines TEXT,discount TEXT,activity TEXT,shareUrl TEXT)");
        // The inner transaction is marked successful and closed before onUpgrade runs, so the
        // ALTER statements below execute outside it, still within the framework's outer
        // transaction.
        db.setTransactionSuccessful();
        db.endTransaction();
		// Without this call a fresh install would lack every column added in onUpgrade, such as
		// user_info.qqNum, because the framework does not call onUpgrade after onCreate. Example:
		// new install creates user_info with 10 columns, then onUpgrade(db, 1, 2) adds qqNum
		// through cardCount, giving the same table an upgraded install has.
		onUpgrade(db, DB_INIT_VERSION, DB_VERSION);
		}catch (Exception e){
			// A failing statement is only printed here, and the caller continues with whatever
			// tables were created before it.
			e.printStackTrace();
		}
	}

	/**
	 * Called by the framework when the stored version is below DB_VERSION, and by onCreate for new
	 * databases. oldVersion is not read, so every guarded ALTER is considered on each call
	 * regardless of the starting version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


		// With DB_VERSION at 2, this branch always runs in both call paths.
		if(newVersion >=2 ) {
			try {
				// Each ALTER is preceded by a column check because SQLite rejects ADD COLUMN for a
				// name that already exists. This guard lets the block run repeatedly on the same
				// database. New columns should follow the same check-then-add pattern.
				if (!checkColumnExist1(db, "user_info", "qqNum")) {
					// ADD COLUMN with no default leaves the new column NULL in every row that
					// already exists.
					db.execSQL("ALTER TABLE user_info ADD COLUMN qqNum TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "qrCode")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN qrCode TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "authority")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN authority TEXT");
				}

				if (!checkColumnExist1(db, "user_info", "manager")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN manager TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "mngTel")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN mngTel TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "city")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN city TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "wxhNum")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN wxhNum TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "job")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN job TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "signal")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN signal TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "cardCode")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN cardCode TEXT");
				}
				if (!checkColumnExist1(db, "user_info", "cardCount")) {
					db.execSQL("ALTER TABLE user_info ADD COLUMN cardCount TEXT");
				}
				// Only one column is added to customer_info here; its other columns come from the
				// CREATE statement in onCreate.
				if (!checkColumnExist1(db, "customer_info", "f_prompt_id")) {
					db.execSQL("ALTER TABLE customer_info ADD COLUMN f_prompt_id TEXT");
				}

				// building_overview and lvjutong_overview are created with identical columns in
				// onCreate and receive the same fifteen added columns here and below, keeping
				// their layouts equal.
				if (!checkColumnExist1(db, "building_overview", "propertyName")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN propertyName TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "dateType")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN dateType TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "mainType")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN mainType TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "hasVideo")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN hasVideo TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "has360Video")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN has360Video TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "price")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN price TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "activity")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN activity TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "isSupport")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN isSupport TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "isTop")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN isTop TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "isPart")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN isPart TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "addr")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN addr TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "carLook")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN carLook TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "supCheck")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN supCheck TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "carActivityId")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN carActivityId TEXT");
				}
				if (!checkColumnExist1(db, "building_overview", "brokerSupport")) {
					db.execSQL("ALTER TABLE building_overview ADD COLUMN brokerSupport TEXT");
				}

				// Columns added to building_detail on top of the long CREATE statement in
				// onCreate.
				if (!checkColumnExist1(db, "building_detail", "gps")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN gps TEXT");
				}
				if (!checkColumnExist1(db, "building_detail", "serviceTel")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN serviceTel TEXT");
				}
				if (!checkColumnExist1(db, "building_detail", "serviceName")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN serviceName TEXT");
				}
				if (!checkColumnExist1(db, "building_detail", "plotRatio")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN plotRatio TEXT");
				}

				if (!checkColumnExist1(db, "building_detail", "presell")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN presell TEXT");
				}

				if (!checkColumnExist1(db, "building_detail", "mainType")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN mainType TEXT");
				}

				if (!checkColumnExist1(db, "building_detail", "propertyId")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN propertyId TEXT");
				}

				if (!checkColumnExist1(db, "building_detail", "endType")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN endType TEXT");
				}
				if (!checkColumnExist1(db, "building_detail", "currentproperty")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN currentproperty TEXT");
				}
				if (!checkColumnExist1(db, "building_detail", "canSell")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN canSell TEXT");
				}
				if (!checkColumnExist1(db, "building_detail", "comPoli")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN comPoli TEXT");
				}

				if (!checkColumnExist1(db, "building_detail", "managerPhone")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN managerPhone TEXT");
				}
				if (!checkColumnExist1(db, "building_detail", "activity")) {
					db.execSQL("ALTER TABLE building_detail ADD COLUMN activity TEXT");
				}

				// Adds status to the room list table named by RoomListDb, after its creation in
				// onCreate.
				if (!checkColumnExist1(db, RoomListDb.TABLE_ROOM_LIST, "status")) {
					db.execSQL("ALTER TABLE " + RoomListDb.TABLE_ROOM_LIST + " ADD COLUMN status TEXT");
				}
				// Mirrors the building_overview additions above, column for column, in the same
				// order.
				if (!checkColumnExist1(db, "lvjutong_overview", "propertyName")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN propertyName TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "dateType")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN dateType TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "mainType")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN mainType TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "hasVideo")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN hasVideo TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "has360Video")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN has360Video TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "price")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN price TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "activity")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN activity TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "isSupport")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN isSupport TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "isTop")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN isTop TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "isPart")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN isPart TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "addr")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN addr TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "carLook")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN carLook TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "supCheck")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN supCheck TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "carActivityId")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN carActivityId TEXT");
				}
				if (!checkColumnExist1(db, "lvjutong_overview", "brokerSupport")) {
					db.execSQL("ALTER TABLE lvjutong_overview ADD COLUMN brokerSupport TEXT");
				}
				// Nine media and panorama columns are added to the photo list table named by
				// PhotoListDb.
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "media_type")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN media_type TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "video_url")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN video_url TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "video_type")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN video_type TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "video_icon")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN video_icon TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "video_desc")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN video_desc TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "pano_name")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN pano_name TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "pano_url")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN pano_url TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "pano_layout")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN pano_layout TEXT");
				}
				if (!checkColumnExist1(db, PhotoListDb.TABLE_PHOTO_LIST, "pano_pic")) {
					db.execSQL("ALTER TABLE " + PhotoListDb.TABLE_PHOTO_LIST + " ADD COLUMN pano_pic TEXT");
				}

				// Three columns are added to the table named by ForecastDb beyond those in its
				// CREATE statement.
				if (!checkColumnExist1(db, ForecastDb.TABLE_Forecast, "f_buildName")) {
					db.execSQL("ALTER TABLE " + ForecastDb.TABLE_Forecast + " ADD COLUMN f_buildName TEXT");
				}

				if (!checkColumnExist1(db, ForecastDb.TABLE_Forecast, "f_code")) {
					db.execSQL("ALTER TABLE " + ForecastDb.TABLE_Forecast + " ADD COLUMN f_code TEXT");
				}

				if (!checkColumnExist1(db, ForecastDb.TABLE_Forecast, "f_roomNum")) {
					db.execSQL("ALTER TABLE " + ForecastDb.TABLE_Forecast + " ADD COLUMN f_roomNum TEXT");
				}

				if (!checkColumnExist1(db, "building_card", "hasVideo")) {
					db.execSQL("ALTER TABLE building_card ADD COLUMN hasVideo TEXT");
				}
				if (!checkColumnExist1(db, "building_card", "cardId")) {
					db.execSQL("ALTER TABLE building_card ADD COLUMN cardId TEXT");
				}
				if (!checkColumnExist1(db, "building_card", "dmid")) {
					db.execSQL("ALTER TABLE building_card ADD COLUMN dmid TEXT");
				}
				// propertyType already exists in the building_card CREATE statement, so on any
				// database made by onCreate this check finds it and no ALTER runs.
				if (!checkColumnExist1(db, "building_card", "propertyType")) {
					db.execSQL("ALTER TABLE building_card ADD COLUMN propertyType TEXT");
				}

				// Both city tables receive the same quanpin column, keeping hot_city and
				// ljt_hot_city identical.
				if (!checkColumnExist1(db, "hot_city", "quanpin")) {
					db.execSQL("ALTER TABLE hot_city ADD COLUMN quanpin TEXT");
				}
				if (!checkColumnExist1(db, "ljt_hot_city", "quanpin")) {
					db.execSQL("ALTER TABLE ljt_hot_city ADD COLUMN quanpin TEXT");
				}

			}catch (Exception e){
				// One try block wraps every step, so an exception stops the sequence at that step
				// and the remaining columns are not added during this call.
				e.printStackTrace();
			}

		}


	}


	/**
	 * 检查某表的一个字段是否存在
	 * @param columnName
	 * @return
	 */
	private boolean checkColumnExist1(SQLiteDatabase db, String tableName,
									  String columnName) {
		// Starts false so any path that does not find the column, including an exception, reports
		// it as missing.
		boolean result = false;
		Cursor cursor = null;

		//查询一行
		try {
			// Table name is joined into the SQL text rather than bound, because SQLite
			// placeholders cannot stand for identifiers; every caller in this class passes a fixed
			// name.
			String Sql = "SELECT * FROM " + tableName + " LIMIT 0"; //LIMIT 0 不查询出任何结果，但是返回查询结果的列名数组，利用这个执行结果列名数组来判断该列是否存在
			// Even with no rows returned, the cursor still carries the full column list of the
			// table, which is all the check needs.
			cursor = db.rawQuery(Sql, null);

			// getColumnIndex returns -1 for a name not among the cursor's columns. Example: before
			// upgrade, user_info's cursor holds _id through time_forecast, so "qqNum" gives -1 and
			// result stays false, causing onUpgrade to add it.
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}

		} catch (Exception e) {
			// An error such as a missing table is logged and reported as a missing column rather
			// than thrown to onUpgrade.
			Log.e(TAG, "checkColumnExists1..." + e.getMessage());
			result = false;
		} finally {
			// The cursor is closed on both the success and exception paths so each of the many
			// checks in onUpgrade releases its cursor before the next one opens.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// True only when the query succeeded and the column index was found.
		return result;
	}


}
