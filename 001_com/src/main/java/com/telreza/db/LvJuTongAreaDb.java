/*
 * Stores area names in the lvjutong_area SQLite table, opened through UserDBHelper. open() must be
 * called first to set the database handle that the other methods use, and close() releases it.
 * Inserts append the rows CWebData converts from a ResponseData without clearing old ones. Reads
 * return raw Cursors that the caller has to close.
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

public class LvJuTongAreaDb {

private Context mContext = null;
	
	private SQLiteDatabase mSQLiteDatabase = null;
	
	private UserDBHelper mDatabaseHelper = null;
	
	/**
	 * 表名
	 */
	public static final String TABLE_BUILDING_AREA = "lvjutong_area";
	
	public static final String KEY_ID = "_id";
	
	public static final String KEY_NAME = "name";

	public LvJuTongAreaDb(Context context){
		mContext = context;
	}
	
	/**
	 * 打开/生成数据库
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		 mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	     // The helper's onCreate is run on every open, not only when SQLiteOpenHelper sees a new
	     // file.
	     mDatabaseHelper.onCreate(mSQLiteDatabase);
	}
	
	/**
	 * 关闭数据库
	 */
	public void close() {
		mDatabaseHelper.close();
		if(mSQLiteDatabase != null){
			mSQLiteDatabase.close();
		}
	}
	
	/**
	 * 插入数据
	 * @param responseData
	 * @return
	 */
	public long insertInfoData(ResponseData responseData) {
        long lResult = 0;
        if (mSQLiteDatabase == null) {
            return lResult;
        }

        try {
            List<ContentValues> lstInitialValues = CWebData.convertResponseData2ContentValues(responseData);
            for (ContentValues initialValues : lstInitialValues) {
                // The returned value is the last row id inserted, -1 if that last insert failed,
                // or 0 when nothing was converted.
                lResult = mSQLiteDatabase.insert(TABLE_BUILDING_AREA, KEY_ID, initialValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lResult;
    }
	
	/**
	 * 清空数据
	 * @return
	 */
	public boolean deleteAllData() {
		boolean isSuccess = false;

		try {
			int nCount = mSQLiteDatabase.delete(TABLE_BUILDING_AREA, null, null);

			// False covers both a failure and an already empty table.
			if (nCount > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}
	
	/**
	 * 查询全部区域
	 * @return
	 */
	public Cursor fetchAllData() {
        Cursor cursor = null;
        try {

            cursor = mSQLiteDatabase.query(TABLE_BUILDING_AREA, new String[] {}, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }
	
	/**
     * according to the name search area
     * 
     * @param name
     * @return
     */
    public Cursor fetchIdByName(String name) {
        Cursor cursor = null;
        try {
            String selection = KEY_NAME + "=?";
            String[] selectionArgs = new String[] { name };
            String sortOrder = KEY_ID + " desc";
            // The empty column array returns every column of each matching row, with the newest
            // _id first.
            cursor = mSQLiteDatabase.query(TABLE_BUILDING_AREA, new String[] { }, selection, selectionArgs,
                    null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }
	
	public void deleteTable(String tableName){
		
		try {
			
			String sql = "delete from "+tableName;
			mSQLiteDatabase.execSQL(sql);
			
		} catch (Exception e) {
			
			// Any failure of the DELETE, not only a missing table, is logged with this message and
			// then swallowed.
			Log.e("db", tableName+"不存在");
			
		}
	}
}
