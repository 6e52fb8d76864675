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
 * 楼盘特征表
 */
public class BuildingFeatureDb {
	/** 上下文 */
	private Context mContext = null;
	/** 数据库类 */
	private SQLiteDatabase mSQLiteDatabase = null;
	/** 数据库辅助类 */
	private UserDBHelper mDatabaseHelper = null;
	/** 楼盘特征的表名 */
	public static final String TABLE_BUILDING_FEATURE = "building_feature";
	/** 楼盘特征表的列名 表id */
	public static final String KEY_ID = "_id";
	/** 楼盘特征表的列名 名称 */
	public static final String KEY_NAME = "name";
	/** 楼盘特征表的列名 ID */
	public static final String KEY_FEATURE_ID = "id";

	/**
	 * <p>
	 * 功能描述:楼盘特征 表 的构造函数
	 * </p>
	 * 
	 * @param context
	 *            上下文
	 */
	public BuildingFeatureDb(Context context) {
		mContext = context;
	}

	/**
	 * <p>
	 * 方法描述:打开数据库
	 * </p>
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// onCreate runs on every open, not only when the database file is first created, so what
		// it executes must cope with tables that already exist.
		mDatabaseHelper.onCreate(mSQLiteDatabase);
	}

	/**
	 * <p>
	 * 方法描述:close()功能：关闭创建或打开的数据库， 返回值：无
	 * </p>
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
	 * 方法描述:添加楼盘特征数据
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
	 * 方法描述:删除所有楼盘特征数据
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
	 * 方法描述:查询所有楼盘特征数据
	 * </p>
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllData() {
		Cursor cursor = null;
		try {
			// An empty column array selects every column, in no defined row order. The caller must
			// close the cursor.
			cursor = mSQLiteDatabase.query(TABLE_BUILDING_FEATURE,
					new String[] {}, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}

	/**
	 * <p>
	 * 方法描述:查询楼盘特征ID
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
			// Rows matching the name come back newest _id first.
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
