/*
 * Keeps a flat list of grid-area rows in building_area, filled from server responses and looked up
 * by name. Callers must call open() after construction and before any other method, and close()
 * when done.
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

import java.util.List;

/**
 * 室分点网格数据库
 */
public class BuildingAreaDb {
	public static final String TABLE_BUILDING_AREA = "building_area";
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	public BuildingAreaDb(Context context) {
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
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Throws if open() was never called, because the helper is created only there.
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Insert rows from the response; returns the row id of the last insert.
	 */
	public long insertInfoData(ResponseData responseData) {
		long rowCount = 0;
		if (mSQLiteDatabase == null) {
			return rowCount;
		}
		try {
			List<ContentValues> lstInitialValues = CWebData
					.convertResponseData2ContentValues(responseData);

			for (ContentValues initialValues : lstInitialValues) {
				// Rows are appended and old rows are not removed here, so repeated calls add
				// duplicates. The method returns the last insert's row id rather than a count: 0
				// for an empty list and -1 if the last insert failed.
				long uId = mSQLiteDatabase.insert(TABLE_BUILDING_AREA, KEY_ID,
						initialValues);
				rowCount = uId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowCount;
	}

	/**
	 * Delete all data
	 */
	public boolean deleteAllData() {
		try {
			return mSQLiteDatabase.delete(TABLE_BUILDING_AREA, null, null) > 0;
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

			Cursor cursor = mSQLiteDatabase.query(TABLE_BUILDING_AREA,
					new String[] {}, null, null, null, null, null);

			return cursor;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据网格名称查询id
	 */
	public Cursor fetchIdByName(String name) {
		try {
			// Matches the exact name. Several rows may share it, and they come back with the
			// newest _id first.
			String whereClause = KEY_NAME + "=?";
			String whereArg[] = { name };
			Cursor c = mSQLiteDatabase.query(TABLE_BUILDING_AREA,
					new String[] {}, whereClause, whereArg, null, null, KEY_ID
							+ " desc");

			return c;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 清空指定表
	 */
	public void deleteTable(String tableName) {
		try {
			// Any table name is accepted. Failures are logged, not rethrown.
			String sql = "delete from " + tableName;
			mSQLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			Log.e("db", tableName + "不存在");
		}
	}
}
