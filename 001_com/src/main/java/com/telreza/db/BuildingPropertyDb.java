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
 * 
 * 楼盘物业表
 * 
 */
public class BuildingPropertyDb {
	/** 上下文 */
	private Context mContext = null;
	/** 数据库类 */
	private SQLiteDatabase mSQLiteDatabase = null;
	/** 数据库辅助类 */
	private UserDBHelper mDatabaseHelper = null;
	/** 楼盘物业的表名 */
	public static final String TABLE_BUILDING_FEATURE = "building_property";
	/** 楼盘物业表的列名 表id */
	public static final String KEY_ID = "_id";
	/** 楼盘物业表的列名 名称 */
	public static final String KEY_NAME = "name";
	/** 楼盘物业表的列名 值 */
	public static final String KEY_FEATURE_ID = "value";

	/**
	 * <p>
	 * 功能描述:楼盘物业 表 的构造函数
	 * </p>
	 * 
	 * @param context
	 *            上下文
	 */
	public BuildingPropertyDb(Context context) {
		mContext = context;
	}

	/**
	 * <p>
	 * 方法描述:打开数据库 <br>
	 * </p>
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		// Each call creates a new helper and writable handle for this class's table.
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// onCreate runs on every open, not only when the database file is first created, so what
		// it executes must cope with tables that already exist.
		mDatabaseHelper.onCreate(mSQLiteDatabase);
	}

	/**
	 * <p>
	 * 方法描述:close()功能：关闭创建或打开的数据库，
	 * </p>
	 * 
	 * @return void 返回值：无
	 */
	public void close() {
		// Requires a prior open(): before that mDatabaseHelper is still null and this line throws.
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * <p>
	 * 方法描述:添加楼盘物业数据 <br>
	 * </p>
	 * 
	 * @param data
	 *            参数数据值
	 * @return long 最后插入的行id
	 */
	public long insertInfoData(ResponseData data) {
		long rowId = 0;
		// Returns 0 when open() was never called.
		if (mSQLiteDatabase == null) {
			return rowId;
		}
		try {
			List<ContentValues> lstContentValues = CWebData
					.convertResponseData2ContentValues(data);
			// Each row is inserted on its own with no transaction. A failure part way keeps the
			// rows already written. The result is the last row's id, or 0 for an empty list.
			for (ContentValues initialValues : lstContentValues) {
				rowId = mSQLiteDatabase.insert(TABLE_BUILDING_FEATURE, KEY_ID,
						initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * <p>
	 * 方法描述:删除所有楼盘物业数据 <br>
	 * </p>
	 * 
	 * @return boolean
	 */
	public boolean deleteAllData() {
		boolean flag = false;
		try {
			// A null where clause deletes every row; an empty table returns false.
			if (mSQLiteDatabase.delete(TABLE_BUILDING_FEATURE, null, null) > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * <p>
	 * 方法描述:查询所有楼盘物业名称 <br>
	 * </p>
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllData() {
		Cursor cursor = null;
		try {
			// Only the name column is returned, so callers cannot read value or _id from this
			// cursor.
			cursor = mSQLiteDatabase.query(TABLE_BUILDING_FEATURE,
					new String[] { KEY_NAME }, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}

	/**
	 * <p>
	 * 方法描述:查询楼盘物业ID <br>
	 * </p>
	 * 
	 * @param name
	 *            名称
	 * @return Cursor
	 */
	public Cursor fetchIdByName(String name) {
		Cursor cursor = null;
		try {
			String select = KEY_NAME + "=?";
			String[] selectionArgs = { name };
			// All columns of rows matching the name, newest _id first; null on error.
			cursor = mSQLiteDatabase.query(TABLE_BUILDING_FEATURE,
					new String[] {}, select, selectionArgs, null, null, KEY_ID
							+ " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}

	/**
	 * <p>
	 * 方法描述:删除表 <br>
	 * </p>
	 * 
	 * @param tableName
	 *            表名
	 */

	public void deleteTable(String tableName) {
		try {
			String sql = "delete from " + tableName;
			mSQLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			Log.e("db", tableName + "\u4e0d\u5b58\u5728");
		}
	}

}
