/*
 * Stores reminder rows keyed by customer phone in alarm_info. The constructor opens the database
 * at once, so the methods work from construction until close(). Rows are added one at a time with
 * f_updated left empty, or in bulk from a server response. In the bulk path each row is marked "1"
 * and updates any stored row with the same phone instead of adding a new one. Expired reminders
 * are purged by reading every row through fetchAllData and deleting, by phone, those whose
 * warn_time read as epoch milliseconds is already past.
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
 * 闹钟数据库
 */
public class AlarmDb {

	public static final String TABLE_ALARM = "alarm_info";
	public static final String KEY_ID = "_id";
	public static final String KEY_PHONE = "customer_phone";
	public static final String KEY_CreateTime = "createTime";
	public static final String KEY_AlarmTime = "warn_time";
	public static final String KEY_CONTENT = "remark";
	public static final String KEY_Updated = "f_updated";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	public AlarmDb(Context context) {
		mContext = context;
		// Opening in the constructor means a SQLException from open() propagates out of the
		// constructor.
		open();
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
		// The null checks let close() run even when open() failed before the helper or database
		// was assigned.
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Insert an alarm row; returns -1 on failure.
	 */
	public long insertInfoData(String phone, String createTime,
			String alarmTime, String content) {
		// Starting at -1 matches the value insert returns on failure, so a thrown exception and a
		// failed insert look the same to the caller.
		long uId = -1;
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_PHONE, phone);
			initialValues.put(KEY_CreateTime, createTime);
			initialValues.put(KEY_AlarmTime, alarmTime);
			initialValues.put(KEY_CONTENT, content);
			initialValues.put(KEY_Updated, "");
			uId = mSQLiteDatabase.insert(TABLE_ALARM, KEY_ID, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uId;
	}

	/**
	 * Insert or update rows from the response; returns 0 on failure.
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
				// Rows from the server get "1", while single inserts get "", which keeps the two
				// sources distinct.
				initialValues.put(KEY_Updated, "1");
				String num = initialValues.getAsString(KEY_PHONE);
				// Works as an upsert keyed on phone. An update adds the number of rows it changed,
				// and an insert counts only when it does not return -1. Three response rows, one
				// matching a phone stored twice, give 2+1+1=4.
				if (isExist(num)) {
					rowCount += mSQLiteDatabase.update(TABLE_ALARM,
							initialValues, KEY_PHONE + "=?",
							new String[] { num });
				} else {
					long uId = mSQLiteDatabase.insert(TABLE_ALARM, KEY_ID,
							initialValues);
					if (uId != -1) {
						rowCount++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// No transaction is used, so rows written before the exception stay in the table even
			// though 0 is returned.
			rowCount = 0;
		}
		return rowCount;
	}

	/**
	 * 根据电话删除
	 */
	public boolean deleteData(String phone) {
		try {
			// Removes every row with that phone, not just one.
			return mSQLiteDatabase.delete(TABLE_ALARM, KEY_PHONE + "=?",
					new String[] { phone }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 删除已过期的提醒
	 * 
	 * @return 删除的条数
	 */
	public int deleteExpiredAlarm() {
		int count = 0;
		
		Cursor cursor = fetchAllData();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(cursor
						.getColumnIndex(AlarmDb.KEY_PHONE));
				String alarmTime = cursor.getString(cursor
						.getColumnIndex(AlarmDb.KEY_AlarmTime));
				
				try {
					// warn_time must parse as a long. A value such as "0" is in the past and gets
					// deleted. A null or non-numeric value throws, and that row is skipped.
					Long aLong = Long.valueOf(alarmTime);
					double dAlarmTime = aLong.longValue();
					
					if(dAlarmTime < System.currentTimeMillis()){
						deleteData(phone);
						// Counts expired rows read from the cursor, not rows deleted. Two expired
						// rows with the same phone count 2, though the first deleteData call
						// removes both.
						count++;
					}
				} catch (Exception e) {
					continue;
				}
			}
			cursor.close();
		}
		
		return count;
	}

	/**
	 * 获取所有电话在表
	 */
	public Cursor fetchAllData() {
		try {
			Cursor cursor = mSQLiteDatabase.query(TABLE_ALARM, new String[] {},
					null, null, null, null, KEY_CreateTime + " desc");

			return cursor;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询电话
	 */
	public Cursor fetchDataByPhone(String phone) {
		try {
			String whereClause = KEY_PHONE + " = ?";
			String whereArgs[] = { phone };
			Cursor c = mSQLiteDatabase.query(TABLE_ALARM, new String[] {},
					whereClause, whereArgs, null, null, KEY_ID + " desc");

			return c;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 检查是否存在于表中
	 */
	public boolean isExist(String num) {
		try {
			Cursor cursor = null;
			String whereClause = KEY_PHONE + "=?";
			String whereArg[] = { num };

			cursor = mSQLiteDatabase.query(TABLE_ALARM, new String[] {},
					whereClause, whereArg, null, null, KEY_ID + " desc");
			if (cursor != null) {
				// This method closes its own cursor, while the fetch methods hand theirs to the
				// caller to close.
				boolean bool = cursor.getCount() > 0;
				cursor.close();
				return bool;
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
			// Clears whatever table is named, not only alarm_info. Any failure is logged as a
			// missing table and not rethrown.
			String sql = "delete from " + tableName;
			mSQLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			Log.e("db", tableName + "不存在");
		}
	}
}
