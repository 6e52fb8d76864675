/*
 * Keeps a list of companies in the company_info table, each row holding a full name, short name,
 * short spelling and code. open must run first to obtain the shared writable database. The insert
 * methods either add two fixed sample rows or replace the whole table from a server response in
 * one transaction. query searches substrings across the four text columns, and the rest delete or
 * update rows by _id.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompanyDb {
	public static final String KEY_ID = "_id";
	public static final String KEY_FULL_NAME = "name";
	public static final String KEY_ABBR_NAME = "brename";
	public static final String KEY_ABBR_SPELL = "jianpin";
	public static final String KEY_SERIAL = "code";

	public static final String TABLE_Company_INFO = "company_info";

	private Context mContext = null;
	/**
	 * Null until open succeeds. open swallows its errors, so after a failed open the other methods
	 * end in their catch blocks or in the null checks of the insert methods.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	public CompanyDb(Context ctx) {
		mContext = ctx;
	}

	/****
	 * 删除表内所有数据 只保留表结构
	 */
	public void resertTables() {
		try {
			// Committed because the transaction is marked successful before endTransaction.
			mSQLiteDatabase.beginTransaction();
			mSQLiteDatabase.execSQL("delete from " + TABLE_Company_INFO);
			mSQLiteDatabase.setTransactionSuccessful();

			mSQLiteDatabase.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		}
	}

	/**
	 * Database Initializing
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		try{
			mDatabaseHelper = new UserDBHelper(mContext);
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Database Closing
	 */
	public void close() {
		// Each handle is closed only if set, so close also works after a failed open.
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Insert data into database.
	 */
	public long insertInfoData() {
		long totalCount = 0;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			formatter.format(curDate);
			// Two fixed sample companies with codes 001 and 002 are written. Nothing here checks
			// for existing rows, so repeated calls add them again.
			ContentValues initialValues1 = new ContentValues();
			initialValues1.put(KEY_FULL_NAME, "示例地产");
			initialValues1.put(KEY_ABBR_NAME, "示例");
			initialValues1.put(KEY_ABBR_SPELL, "SLDC");
			initialValues1.put(KEY_SERIAL, "001");

			ContentValues initialValues2 = new ContentValues();
			initialValues2.put(KEY_FULL_NAME, "样板之家");
			initialValues2.put(KEY_ABBR_NAME, "样板");
			initialValues2.put(KEY_ABBR_SPELL, "YBZJ");
			initialValues2.put(KEY_SERIAL, "002");
			if (mSQLiteDatabase != null) {
				totalCount = mSQLiteDatabase.insert(TABLE_Company_INFO,
						KEY_ID, initialValues1);
				// Returns the sum of both new row ids, for example ids 1 and 2 give 3. It returns
				// 0 without a database and -1 if anything threw.
				totalCount += mSQLiteDatabase.insert(TABLE_Company_INFO,
						KEY_ID, initialValues2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			totalCount = -1;
		}
		return totalCount;
	}

	/**
	 * Insert data into database.
	 */
	public long insertInfoData(ResponseData mResponseData) {
		long totalCount = 0;
		if (mSQLiteDatabase == null) {
			return totalCount;
		}
			// The wipe and all inserts share one transaction. If anything throws, endTransaction
			// runs without success, the old rows come back and -1 is returned. An insert that only
			// returns -1 without throwing does not roll anything back.
			mSQLiteDatabase.beginTransaction();
			deleteAllData();
			try {
				List<ContentValues> lstInitialValues = CWebData
						.convertResponseData2ContentValues(mResponseData);
				for(ContentValues initialValues:lstInitialValues){
					totalCount += mSQLiteDatabase.insert(TABLE_Company_INFO,
					KEY_ID, initialValues);
				}
				mSQLiteDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				totalCount =-1;
			} finally {
				mSQLiteDatabase.endTransaction();
			}
		return totalCount;
	}

	/**
	 * Delete based on rowid param.
	 * 
	 * @param rowId
	 * @return If the data is deleted suceess, then returns true, otherwise
	 *         return false;
	 */
	public boolean deleteSingleInfoData(long rowId) {
		boolean isSuceess = false;
		try {
			// rowId is concatenated into the where clause as a number. An unknown id deletes
			// nothing and gives false.
			int result = mSQLiteDatabase.delete(TABLE_Company_INFO, KEY_ID + "="
					+ rowId, null);
			if (result > 0) {
				isSuceess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuceess;
	}

	/**
	 * Delete all
	 * 
	 * @return boolean
	 */
	public boolean deleteAllData() {
		boolean isSuceess = false;
		try {
			// A null where clause removes all rows. Returns false when the table was already
			// empty.
			int result = mSQLiteDatabase.delete(TABLE_Company_INFO, null, null);
			if (result > 0) {
				isSuceess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuceess;
	}

	/**
	 * Query all datas
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllData() {
		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDatabase.query(TABLE_Company_INFO,
					new String[] {}, null, null, null, null, KEY_ID + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * Query by fullname/briefname/spell/serial
	 * 
	 * @return Cursor
	 */
	public Cursor query(String keyword) {
		Cursor mCursor = null;
		try {
			String selections = KEY_FULL_NAME + " like ? or " + KEY_ABBR_NAME
					+ " like ? or " + KEY_ABBR_SPELL + " like ? or " + KEY_SERIAL + " like ?";
			// Wraps the keyword in % on both sides for each of the four columns, so it matches
			// anywhere in any of them; for example, SL matches the spelling SLDC. A null keyword
			// becomes the text null inside the pattern.
			String[] selectionsArgs = new String[] { "%" + keyword + "%", "%" + keyword + "%",
					"%" + keyword + "%","%" + keyword + "%" };
			mCursor = mSQLiteDatabase.query(TABLE_Company_INFO,
					new String[] {}, selections, selectionsArgs, null, null,
					KEY_ID + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * Update the name of a row.
	 * 
	 * @param rowId
	 * @param name
	 * @param sex
	 * @param year
	 * @param month
	 * @param day
	 * @return If the data is updated suceess, then return true, otherwise
	 *         return false;
	 */
	public boolean updateInfoData(long rowId, String name, int sex, int year,
			int month, int day) {
		boolean isSuceess = false;
		try {
			ContentValues args = new ContentValues();
			args.put(KEY_FULL_NAME, name);
			// Only the full name of the row with this _id is changed. Returns true when a row was
			// updated.
			int result = mSQLiteDatabase.update(TABLE_Company_INFO, args, KEY_ID
					+ "=" + rowId, null);
			if (result > 0) {
				isSuceess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuceess;
	}

	/****
	 * 删除单独的表
	 * 
	 * @param strTableName
	 */
	public void deleteTable(String strTableName) {
		try {
			// Clears whichever table is named, keeping its structure, and only logs a failure.
			String sql_table = "delete from " + strTableName;
			mSQLiteDatabase.execSQL(sql_table);
		} catch (Exception e) {
			Log.e("db", strTableName + "不存在");

		}
	}
}
