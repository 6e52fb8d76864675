package com.telreza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.bean.CWebData;

import java.util.List;

/** The local copy of the follow-ups of the customers in the database reached through UserDBHelper. open() must be called first. */
public class FollowUpDb {
	private static final String CREATE = "create table if not exists followup_info(_id INTEGER PRIMARY KEY, houseId TEXT, phone TEXT, content TEXT, createTime TEXT, updated INTEGER)";
	public static final String TABLE = "followup_info";
	public static final String KEY_ID = "_id";

	private final Context mContext;
	private SQLiteDatabase mSQLiteDatabase;
	private UserDBHelper mDatabaseHelper;

	public FollowUpDb(Context context) {
		mContext = context;
	}

	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		mDatabaseHelper.onCreate(mSQLiteDatabase);
		mSQLiteDatabase.execSQL(CREATE);
	}

	public void close() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/** Stores the server's rows; the last row id, 0 for none. */
	public long insertInfoData(ResponseData data) {
		long rowId = 0;
		if (mSQLiteDatabase == null) {
			return rowId;
		}
		try {
			List<ContentValues> rows = CWebData.convertResponseData2ContentValues(data);
			for (ContentValues cv : rows) {
				rowId = mSQLiteDatabase.insert(TABLE, KEY_ID, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/** Stores rows as they are; the last row id, 0 for none. */
	public long insertRows(List<ContentValues> rows) {
		long rowId = 0;
		for (ContentValues cv : rows) {
			rowId = mSQLiteDatabase.insert(TABLE, KEY_ID, cv);
		}
		return rowId;
	}

	/** Every row in stored order; the caller closes the cursor. null on error. */
	public Cursor fetchAllData() {
		try {
			return mSQLiteDatabase.query(TABLE, null, null, null, null, null, KEY_ID);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean deleteAllData() {
		try {
			return mSQLiteDatabase.delete(TABLE, null, null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
