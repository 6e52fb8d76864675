/*
 * Stores hot cities (name, id and quanpin, keyed by _id) in one SQLite table reached through
 * UserDBHelper. Call open() before any other method, because every query uses the database handle
 * that open() sets, and call close() when done. Inserts append rows that CWebData converts from a
 * ResponseData. Reads return raw Cursors that the caller must close.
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

public class LvJTHotCityDb {
	
	private Context mContext = null;
	
	private SQLiteDatabase mSQLiteDatabase = null;
	
	private UserDBHelper mDatabaseHelper = null;
	
	/**
	 * 表名
	 */
	public static final String TABLE_HOT_CITY = "ljt_hot_city";
	
	public static final String KEY_ID = "_id";
	
	public static final String KEY_CITY_NAME = "name";
	
	public static final String KEY_CITY_ID = "id";
	
	public static final String KEY_CITY_QUANPIN = "quanpin";

	/** The table this instance reads and writes: TABLE_HOT_CITY, or a subclass's copy of it. */
	private final String mTable;

	public LvJTHotCityDb(Context context) {
		this(context, TABLE_HOT_CITY);
	}

	/**
	 * Every query and write in this class goes through mTable, so a subclass that passes another
	 * name gets the same operations on that table.
	 */
	protected LvJTHotCityDb(Context context, String table) {
		mContext = context;
		mTable = table;
	}
	
	/**
	 * 打开/生成数据库
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		 mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	     // The helper's onCreate runs on every open, in addition to the call SQLiteOpenHelper
	     // makes itself when the database file is new.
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
                // lResult keeps only the last insert's row id, or -1 if that insert failed. An
                // empty list or an unopened database returns 0.
                lResult = mSQLiteDatabase.insert(mTable, KEY_ID, initialValues);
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
			int nCount = mSQLiteDatabase.delete(mTable, null, null);

			// An empty table deletes zero rows and so reports false, the same as an exception
			// does.
			if (nCount > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}
	
	/**
	 * 查询全部热门城市
	 * @return
	 */
	public Cursor fetchAllData() {
        Cursor cursor = null;
        try {

            // An empty column array makes the query select every column, as null would.
            cursor = mSQLiteDatabase.query(mTable, new String[] {}, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }
	
	/**
     * according to the name search city id
     * 
     * @param name
     * @return
     */
    public Cursor fetchIdByName(String name) {
        Cursor cursor = null;
        try {
            String selection = KEY_CITY_NAME + "=?";
            String[] selectionArgs = new String[] { name };
            String sortOrder = KEY_ID + " desc";
            // Only the id column comes back, with the newest _id first when several rows share the
            // name. Null is returned if the query throws.
            cursor = mSQLiteDatabase.query(mTable, new String[] { KEY_CITY_ID }, selection, selectionArgs,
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
			
			// Every exception is logged as the table not existing, whatever its cause.
			Log.e("db", tableName+"不存在");
			
		}
	}
	
}
