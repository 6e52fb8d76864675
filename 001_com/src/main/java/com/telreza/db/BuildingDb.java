/*
 * Caches building summaries from server responses in building_overview and turns cursor rows into
 * BuildingEntity objects. After construction, open() must run first; each call creates the helper
 * and runs its onCreate, then onUpgrade from 1 to 2. Data arrives either as a full replacement,
 * which wipes the table and inserts every row, or page by page, where page 1 wipes the table and
 * later pages append. Before each insert, the img_s value, if present, is passed through
 * F.AddSmallSizeSuffix. Lookups by house id, phone or name return cursors the caller must close,
 * and convertCursor2BuildingEntity reads the cursor's current row.
 */
package com.telreza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.bean.CWebData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.BuildingEntity;

import java.util.List;

/**
 * 室分点数据库
 */
public class BuildingDb {

	public static final String TABLE_BUILDING_OVERVIEW = "building_overview";
	public static final String KEY_ID = "_id";
	public static final String KEY_PHONE = "phonenumber"; // 电话
	public static final String KEY_HouseId = "premisesId";
	public static final String KEY_AREA = "area";
	public static final String KEY_ADDR = "addr"; // 地址
	public static final String KEY_HouseName = "houseName";
	public static final String KEY_PropertyName = "propertyName";
	public static final String KEY_ADDRESS = "deadlines"; // 地址
	/**
	 * Stored as text. The converter treats only the exact string "true" as true.
	 */
	public static final String KEY_IsOnLine = "isOnline"; // 是否在线
	public static final String KEY_GPS = "gps"; // GPS经纬度
	public static final String KEY_IMG = "img_s"; // 小图
	public static final String KEY_FileMd5 = "fileMd5"; // 文件MD5
	public static final String KEY_FileSize = "fileSize"; // 文件大小
	public static final String KEY_FileUrl = "fileUrl"; // 文件URL
	public static final String KEY_SALE_TAG = "sale_tag";
	public static final String KEY_DISCOUNT = "discount";
	public static final String KEY_Price = "price";
	public static final String KEY_PropertyType = "propertyType";
	public static final String KEY_MainType = "mainType";
	public static final String KEY_DataType = "dateType";
	public static final String KEY_HasVideo = "hasVideo";
	public static final String KEY_Has360Video = "has360Video";
	public static final String KEY_Activity = "activity";
	public static final String KEY_ISSUPPORT = "isSupport";
	public static final String KEY_IsTop = "isTop";		// true/false
	public static final String KEY_ISPART = "isPart";		// true/false
	public static final String KEY_CARLOOK = "carLook";
	public static final String KEY_SUPCHECK = "supCheck";		// "1" 表示是
	public static final String KEY_CARACTIVITYID = "carActivityId";
	public static final String KEY_BROKERSUPPORT = "brokerSupport";		// true/false
	
	private Context mContext = null;

	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	public BuildingDb(Context context) {
		mContext = context;
	}

	/**
	 * 打开数据库
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		mDatabaseHelper.onCreate(mSQLiteDatabase);
		// onUpgrade runs with the fixed versions 1 and 2 on every open, not only when the stored
		// version changes.
		mDatabaseHelper.onUpgrade(mSQLiteDatabase, 1, 2);
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Replace all rows with those from the response.
	 */
	public long insertInfoData(ResponseData responseData) {
		long rowCount = 0;
		if (mSQLiteDatabase == null) {
			return rowCount;
		}
		// The wipe happens before the response is converted, so a failing conversion leaves the
		// table empty and returns 0.
		deleteAllData();
		
		try {
			List<ContentValues> lstInitialValues = CWebData
					.convertResponseData2ContentValues(responseData);

			for (ContentValues initialValues : lstInitialValues) {
				if (initialValues.containsKey(KEY_IMG)) {
					// The suffixed value replaces the original, so what is stored and later read
					// already carries the suffix.
					initialValues.put(KEY_IMG,
							F.AddSmallSizeSuffix(initialValues
									.getAsString(KEY_IMG)));
				}
				long uId = mSQLiteDatabase.insert(TABLE_BUILDING_OVERVIEW,
						KEY_ID, initialValues);
				// Inserts that return -1 are not counted, so the result is the number of rows
				// actually stored.
				if (uId != -1) {
					rowCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowCount;
	}

	/**
	 * 根据电话删除
	 */
	public boolean deleteData(String phone) {
		try {
			// Deletes every row whose phone matches.
			return mSQLiteDatabase.delete(TABLE_BUILDING_OVERVIEW, KEY_PHONE
					+ "=?", new String[] { phone }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取所有数据
	 */
	public Cursor fetchAllData() {
		try {

			Cursor cursor = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW,
					new String[] {}, null, null, null, null, null);

			return cursor;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据id查询
	 */
	public Cursor fetchDataByHouseId(String houseId) {
		try {
			String whereClause = KEY_HouseId + "=?";
			String whereArg[] = { houseId };
			// Matches the exact house id, with the newest _id first.
			Cursor c = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW,
					new String[] {}, whereClause, whereArg, null, null, KEY_ID
							+ " desc");

			return c;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据名称或电话查询
	 */
	public Cursor fetchDataByNameOrPhone(String str) {
		try {
			// The same argument is tested against both columns, so "A" matches rows named "A" as
			// well as rows whose phone is "A".
			String whereClause = " " + KEY_HouseName + " = ? or " + KEY_PHONE + "=?";
			String whereArg[] = { str, str };
			Cursor c = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW,
					new String[] {}, whereClause, whereArg, null, null, KEY_ID
							+ " desc");

			return c;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 检查是否存在于表中
	 */
	public boolean isExist(String phone) {
		try {
			Cursor cursor = null;
			String whereClause = KEY_PHONE + "=?";
			String whereArg[] = { phone };

			cursor = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW,
					new String[] {}, whereClause, whereArg, null, null, KEY_ID
							+ " desc");
			if (cursor != null) {
				// The cursor is closed here, and only the count is kept.
				int nCount = cursor.getCount();
				cursor.close();
				return nCount > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 清空指定表
	 */
	public void deleteTable(String tableName) {
		try {
			String sql = "delete from " + tableName;
			mSQLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			Log.e("db", tableName + "不存在");
		}
	}

	/**
	 * 清空表
	 */
	public void resertTables() {
		try {
			mSQLiteDatabase.beginTransaction();

			// The delete runs inside a transaction. Any exception is logged and not rethrown.
			mSQLiteDatabase.execSQL("delete from " + TABLE_BUILDING_OVERVIEW);

			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		}
	}

	/**
	 * Delete all data
	 */
	public boolean deleteAllData() {
		try {
			// Both insert paths call this to clear the table before writing a full set or page 1.
			return mSQLiteDatabase.delete(TABLE_BUILDING_OVERVIEW, null, null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public BuildingEntity convertCursor2BuildingEntity(Cursor cursor) {
		// The entity is created outside the try, so it is returned even when reading fails.
		BuildingEntity entity = new BuildingEntity();
		try {
			// The caller must position the cursor on a row first. Fields are read in order, and an
			// exception, such as getString(-1) for a missing column, stops the filling. Later
			// fields keep their defaults, and the partly filled entity is still returned.
			entity.houseId = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_HouseId)));
			entity.houseName = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_HouseName)));
			entity.saleTag = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_SALE_TAG)));
			entity.discount = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_DISCOUNT)));
			entity.address = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_ADDRESS)));
			entity.phone = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_PHONE)));
			// Only the exact lowercase "true" sets bOnline, so "True" or "1" give false.
			entity.bOnline = F.getValidString(
					cursor.getString(cursor.getColumnIndex(KEY_IsOnLine)))
					.equals("true");
			entity.gps = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_GPS)));
			entity.imageBuildingId = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_IMG)));
			entity.fileMd5 = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_FileMd5)));
			entity.fileUrl = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_FileUrl)));
			entity.fileSize = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_FileSize)));
			entity.price = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_Price)));
			entity.mainType = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_MainType)));
			entity.propertyName = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_PropertyName)));
			entity.dateType = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_DataType)));
			entity.hasVideo = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_HasVideo)));
			entity.has360Video = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_Has360Video)));
			entity.activity = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_Activity)));
			entity.isSupport = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_ISSUPPORT)));
			entity.isTop = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_IsTop))).equals("true");
			entity.isPart = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_ISPART))).equals("true");
			entity.addr = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_ADDR)));
			// carLook is read raw and parsed only when VerificationUtil reports a number.
			// Otherwise the entity's default stays.
			String carLookStr = cursor.getString(cursor.getColumnIndex(KEY_CARLOOK));
			if(VerificationUtil.verificationIsNumber(carLookStr)){
				entity.carLook = Integer.parseInt(carLookStr);
			}
			// Unlike the boolean text flags, supCheck is true only when the value is "1".
			entity.isSupCheck = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_SUPCHECK))).equals("1");
			entity.carActivityId = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_CARACTIVITYID)));
			entity.brokerSupport = F.getValidString(cursor.getString(cursor
					.getColumnIndex(KEY_BROKERSUPPORT))).equals("true");
		} catch (Exception e) {
			L.e("ConvertCursor2CustomerEntity失败");
		}
		return entity;
	}

	/**
	 * Insert rows from the response.
	 * 
	 * @param pageNum
	 *            分页时刷新标准页，首页 page==1
	 * @return 本页条数
	 */
	public int insertInfoData(ResponseData responseData, int pageNum) {
		int count = 0;
		if (mSQLiteDatabase == null) {
			return count;
		}
		
		//如果是第一页，先清空数据，再写入数据库
		if(pageNum == 1)
			deleteAllData();
		
		// By this point page 1 has wiped the table. Any other page number, including 0 or a
		// negative one, appends to the existing rows.
		try {
			List<ContentValues> lstInitialValues = CWebData
					.convertResponseData2ContentValues(responseData);
			// The count is the converted list's size, taken before any insert. A page of 10
			// entries returns 10 even if some inserts fail, and a conversion exception returns 0.
			count = lstInitialValues.size();
			for (ContentValues initialValues : lstInitialValues) {
				if (initialValues.containsKey(KEY_IMG)) {
					initialValues.put(KEY_IMG,
							F.AddSmallSizeSuffix(initialValues
									.getAsString(KEY_IMG)));
				}
				// The returned row id is ignored, so failed inserts go unnoticed.
				mSQLiteDatabase.insert(TABLE_BUILDING_OVERVIEW,
						KEY_ID, initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

}
