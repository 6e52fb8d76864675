/*
 * Manages one SQLite table per house id and property type, reached through a UserDBHelper that
 * open() creates. Callers construct the object, call open() before any other method, then insert,
 * query or clear rows, and call close() last. The table name also passes through a static field
 * shared by all instances, so each instance keeps its own copy in mTableName, and every query uses
 * that copy.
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

public class ActivityListDb {
	/**
	 * Static and not final: every constructor call overwrites it; each instance keeps its own
	 * table name in mTableName.
	 */
	public static String TABLE_ACTIVITY_LIST = "activitylist"; // 活动列表
	private String mTableName = TABLE_ACTIVITY_LIST;
	public static final String KEY_ID = "_id";

	public static final String KEY_ActivityID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_HouseId = "premiseId";
	public static final String KEY_PropertyType = "propertyType";

	private Context mContext = null;

	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	/**
	 * houseId must not be null. Dashes become underscores in the name, so houseId "a-b" with
	 * propertyType "2" gives "roomlist_a_b_2".
	 */
	public ActivityListDb(Context context, String houseId, String propertyType) {
		mContext = context;
		TABLE_ACTIVITY_LIST = "roomlist_" + houseId.replace("-", "_") + "_"
				+ propertyType;
		mTableName = TABLE_ACTIVITY_LIST;
	}

	/**
	 * 打开数据库
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// Writes this instance's name back into the shared static just before onCreate runs. Any
		// code that reads the static at that point then sees this table and not the name set by a
		// later constructor.
		TABLE_ACTIVITY_LIST = mTableName;
		mDatabaseHelper.onCreate(mSQLiteDatabase);
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// close() throws if open() was never called, because the helper is only created in open().
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Insert a row.
	 */
	public long insertInfoData(ContentValues initialValues) {
		long uId = 0;
		try {
			if (mSQLiteDatabase != null) {
				// Passing KEY_ID as the null-column hack lets an empty ContentValues still insert
				// a row. The result is 0 when open() has not run and -1 when the insert fails.
				uId = mSQLiteDatabase.insert(mTableName, KEY_ID,
						initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uId;
	}

	/**
	 * Insert rows; returns the row id of the last insert.
	 */
	public long insertInfoData(List<ContentValues> listInitialValues) {
		long uId = 0;
		try {
			if (mSQLiteDatabase != null) {
				for (ContentValues values : listInitialValues) {
					// Only the last row id is kept. Inserts returning 5, 6 and 7 give 7, and an
					// empty list gives 0.
					uId = mSQLiteDatabase.insert(mTableName, KEY_ID,
							values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uId;
	}

	/**
	 * Delete all data
	 */
	public boolean deleteData() {
		try {
			return mSQLiteDatabase.delete(mTableName, null, null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Get All Data
	 */
	public Cursor fetchAllData() {
		try {
			// An empty column array makes the query return every column. On any failure the method
			// returns null, so callers must check for it.
			Cursor cursor = mSQLiteDatabase.query(mTableName,
					new String[] {}, null, null, null, null, null);
			return cursor;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 清空表
	 */
	public void resertTables() {
		try {
			mSQLiteDatabase.beginTransaction();

			try {
				// setTransactionSuccessful is only reached if the delete succeeds. If it throws,
				// endTransaction in the finally block rolls back and the exception is logged.
				mSQLiteDatabase.execSQL("delete from " + mTableName);

				mSQLiteDatabase.setTransactionSuccessful();
			} finally {
				mSQLiteDatabase.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		}
	}

	public HouseTypeEntity convertCursor2HouseTypeEntity(Cursor cursor) {
		HouseTypeEntity entity = null;
		try {
			entity = new HouseTypeEntity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
}
