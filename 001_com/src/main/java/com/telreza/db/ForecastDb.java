package com.telreza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.bean.CWebData;
import com.telreza.listadapter.ForecastEntity;

import java.util.List;

/**
 * The local copy of the user's forecasts (预登记) in the database reached through UserDBHelper,
 * which creates the table. open() must be called first.
 */
public class ForecastDb {
	public static final String TABLE_Forecast = "forecast_info";
	public static final String KEY_ID = "_id";

	private final Context mContext;
	private SQLiteDatabase mSQLiteDatabase;
	private UserDBHelper mDatabaseHelper;

	public ForecastDb(Context context) {
		mContext = context;
	}

	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		mDatabaseHelper.onCreate(mSQLiteDatabase);
	}

	public void close() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/** Stores one forecast made on this device; the new row id, or -1. */
	public long insertInfoData(ForecastEntity entity) {
		ContentValues cv = new ContentValues();
		cv.put("id", entity.distribId);
		cv.put("phonenumber", entity.phone);
		cv.put("name", entity.name);
		cv.put("houseId", entity.houseId);
		cv.put("f_name", entity.houseName);
		cv.put("time_daikan", entity.dateDaikan);
		cv.put("time_banka", entity.dateBanka);
		cv.put("time_rengou", entity.dateRengou);
		cv.put("time_qianyue", entity.dateQianyue);
		cv.put("time_jieyong", entity.dateJieyong);
		cv.put("f_status", entity.status);
		cv.put("time_forecast", entity.createTime);
		try {
			return mSQLiteDatabase.insert(TABLE_Forecast, KEY_ID, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** Stores the server's forecast rows; the last row id, 0 for none. */
	public long insertInfoData(ResponseData data) {
		long rowId = 0;
		if (mSQLiteDatabase == null) {
			return rowId;
		}
		try {
			List<ContentValues> rows = CWebData.convertResponseData2ContentValues(data);
			for (ContentValues cv : rows) {
				rowId = mSQLiteDatabase.insert(TABLE_Forecast, KEY_ID, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/** Every forecast, newest first; the caller closes the cursor. null on error. */
	public Cursor fetchAllData() {
		try {
			return mSQLiteDatabase.query(TABLE_Forecast, null, null, null, null, null, KEY_ID + " desc");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean deleteAllData() {
		try {
			return mSQLiteDatabase.delete(TABLE_Forecast, null, null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
