/*
 * Stores the room list of one house and property type in its own table inside the database that
 * UserDBHelper opens, with a separate table for the main room list. open must run before the other
 * methods, because it builds the helper and the writable handle that close later releases. Rows
 * are inserted from ContentValues and read back as cursors, which the caller closes. They are
 * turned into HouseTypeEntity objects one row at a time. Exceptions are caught and printed,
 * leaving 0, false or null.
 */
package com.telreza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telreza.listadapter.HouseTypeEntity;

import java.util.List;

public class RoomListDb {
	/**
	 * Static and not final: every constructor call overwrites it; each instance keeps its own
	 * table name in mTableName.
	 */
	public static String TABLE_ROOM_LIST = "roomlist";
	private String mTableName = TABLE_ROOM_LIST;
	public static final String KEY_ID = "_id";// ID IMAGE_ID
	public static final String KEY_HouseId = "premiseId";
	public static final String KEY_PropertyType = "propertyType";
	public static final String KEY_RoomID = "id";
	public static final String KEY_RoomCont = "roomCont";
	public static final String KEY_RoomArea = "area";
	public static final String KEY_RoomName = "name";
	public static final String KEY_IMG = "picUrl";
	public static final String KEY_STATUS = "status";
	
	
	

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	/**
	 * 表名由房屋ID和物业类型组成，主房间列表另加后缀
	 */
	public RoomListDb(Context context, String houseId,String propertyType,boolean isMainRoomList) {
		mContext = context;
		// Hyphens in the house id become underscores; the property type is used unchanged.
		// Example: house a-b, property type 3 and isMainRoomList true give roomlist_a_b_3_main.
		houseId = houseId.replace("-", "_");
		if(!isMainRoomList){
			TABLE_ROOM_LIST = "roomlist_"+ houseId+"_"+propertyType;
		}else{
			TABLE_ROOM_LIST = "roomlist_"+ houseId+"_"+propertyType+"_main";
		}
		mTableName = TABLE_ROOM_LIST;
	}

	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// Restores the shared static to this instance's name before the helper's onCreate and
		// onUpgrade from 1 to 2 run; both run on every open.
		TABLE_ROOM_LIST = mTableName;
		mDatabaseHelper.onCreate(mSQLiteDatabase);
		mDatabaseHelper.onUpgrade(mSQLiteDatabase, 1, 2);
	}

	public void close() {
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	// 添加数据
	public long insertInfoData(ContentValues initialValues) {
		// Returns 0 when there is no handle; otherwise it returns insert's result, the row id or
		// -1.
		long flag = 0;
		try {
			if (mSQLiteDatabase != null) {
				flag = mSQLiteDatabase.insert(mTableName, KEY_ID,
						initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public long insertInfoData(List<ContentValues> listInitialValues) {
		long flag = 0;
		try {
			if (mSQLiteDatabase != null) {
				// No transaction is used. flag ends as the last insert's result, or 0 for an empty
				// list, and a thrown error stops the loop with earlier rows kept.
				for(ContentValues initialValues : listInitialValues){
					flag = mSQLiteDatabase.insert(mTableName, KEY_ID,
						initialValues);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	// 删除表中全部数据
	public boolean deleteData() {
		boolean isSuc = false;
		try {
			if (mSQLiteDatabase.delete(mTableName, null, null) > 0) {
				isSuc = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuc;
	}

	// fetch all data from the table
	public Cursor fetchAllData() {
		Cursor c = null;
		try {
			// Selects every column, sorted by roomCont ascending; null if the query throws.
			c = mSQLiteDatabase.query(mTableName, new String[] {}, null,
					null, null, null, "roomCont asc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	// fetch data by name or phone
	public Cursor fetchDataByNameOrPhone(String search) {
		Cursor c = null;
		try {
			// The same search text is matched against both name and phone, and results come newest
			// first by _id.
			String where = " name = ? or phone=?";
			String[] args = { search, search };
			c = mSQLiteDatabase.query(mTableName, new String[] {}, where,
					args, null, null, "_id desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	// 是否已经存在
	public boolean isExist(String phoneNumber) {
		try {
			String where = "phone=?";

			String[] args = { phoneNumber };
			Cursor c = mSQLiteDatabase.query(mTableName, new String[] {},
					where, args, null, null, "_id desc");
			// True when at least one row has this phone. The cursor is closed before returning,
			// and any failure gives false.
			if (c != null) {
				int count = c.getCount();
				c.close();
				return count > 0 ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * 删除已存在的表
	 */
	public void deleteTable(String TABLE_NAME) {
		try {
			// Deletes rows only, from whichever table is named. The table stays, and any failure
			// is logged as the table not existing.
			String drop = "delete from " + TABLE_NAME;
			mSQLiteDatabase.execSQL(drop);
		} catch (Exception e) {
			Log.e("db", TABLE_NAME + "不存在");
		}

	}

	public void resertTables() {

		try {
			mSQLiteDatabase.beginTransaction();
			// Empties only this instance's table. The transaction commits because
			// setTransactionSuccessful is called before endTransaction.
			mSQLiteDatabase.execSQL("delete from " + mTableName);
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		}

	}
	
	/**
	 * The cursor must already sit on a row. Each column is read as a string, and picUrl goes into
	 * imageBuildingId. Any read that throws makes the method return null.
	 */
	public HouseTypeEntity convertCursor2HouseTypeEntity(Cursor c){
		HouseTypeEntity result = null;
		try {
			result = new HouseTypeEntity();
			result.houseId = c.getString(c.getColumnIndex(KEY_HouseId));
			result.propertyType = c.getString(c.getColumnIndex(KEY_PropertyType));
			result.roomId = c.getString(c.getColumnIndex(KEY_RoomID));
			result.roomCont = c.getString(c.getColumnIndex(KEY_RoomCont));
			result.area = c.getString(c.getColumnIndex(KEY_RoomArea));
			result.name = c.getString(c.getColumnIndex(KEY_RoomName));
			result.status = c.getString(c.getColumnIndex(KEY_STATUS));
			result.imageBuildingId = c.getString(c.getColumnIndex(KEY_IMG));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
