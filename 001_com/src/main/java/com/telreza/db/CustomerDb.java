/*
 * Stores customer records in the customer_info table and converts them to and from CustomerEntity
 * objects. open creates the helper and writable database and runs the helper's onCreate. After
 * that, entities are written through convertEntity2ContentValues and read back with
 * convertCursor2CustomerEntity, while server responses are merged row by row. Writes and deletes
 * find customers by f_id rather than _id, and isExist decides whether a write becomes an insert or
 * an update. f_updated is set to 0 for rows from an entity and to 1 for rows merged from a
 * response.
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
import com.telreza.bean.EnumData;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.CustomerEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerDb {

	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "f_name"; // 姓名

	public static final String KEY_PHONE = "f_phone"; // 电话号码

	public static final String KEY_SEX = "f_sex"; // 性别

	public static final String KEY_PropertyType = "f_protype"; // 物业类型

	public static final String KEY_HouseType = "f_layout"; // 户型

	public static final String KEY_HouseName = "f_housename"; // 意向楼盘

	public static final String KEY_FLOOR = "f_floortype"; // 楼层

	public static final String KEY_PRICE_FROM = "f_totalprices"; // 价格范围

	public static final String KEY_PRICE_TO = "f_totalpricee"; // 价格范围

	public static final String KEY_NOTE = "f_remark"; // 备注

	public static final String KEY_CreateTime = "f_createTime"; // 创建时间

	public static final String KEY_STATUS = "f_status"; // 客户状态

	public static final String KEY_CustomerId = "f_id"; // 客户id

	public static final String KEY_Updated = "f_updated"; // 更新标记

	public static final String KEY_ALARM_ID = "f_prompt_id"; // 提醒id

	public static final String KEY_FollowUpTime = "f_followupTime"; // 跟进时间

	public static final String TABLE_Customer = "customer_info";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * Shared handles set by open. Every method except the two converters needs open to have run.
	 */
	private UserDBHelper mDatabaseHelper = null;

	public CustomerDb(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Database Initializing
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// onCreate is called directly on every open, so whatever it sets up is applied before the
		// first query.
		mDatabaseHelper.onCreate(mSQLiteDatabase);
	}

	/**
	 * Database Closing
	 */
	public void close() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Insert data into database, or update the row if the customer exists.
	 * 
	 * @param entity
	 * @return If the data is inserted suceess, then returns rowindex; if the
	 *         customer already exists, returns 0; on failure returns -1;
	 */
	public long insertInfoData(CustomerEntity entity) {
		long totalCount = 0;
		try {
			ContentValues initialValues = convertEntity2ContentValues(entity);
			String customerId = initialValues.getAsString(KEY_CustomerId);
			if (mSQLiteDatabase != null) {
				// An existing customer id turns the call into updateInfoData, whose result is
				// ignored, so 0 is returned. A new id returns the new row id, and -1 is returned
				// if something threw.
				if (isExist(customerId)) {
					updateInfoData(entity);
				} else {
					totalCount = mSQLiteDatabase.insert(TABLE_Customer, KEY_ID,
							initialValues);
				}
			}
		} catch (Exception e) {
			totalCount = -1;
			e.printStackTrace();
		}
		return totalCount;
	}

	/**
	 * Insert data into database.
	 * 
	 * @param mResponseData
	 * @return If the data is inserted suceess, then return the sum of the data
	 *         row index, otherwise insert fail, then return id = 0;
	 */
	public long insertInfoData(ResponseData mResponseData) {
		long totalCount = 0;
		if (mSQLiteDatabase == null) {
			return totalCount;
		}

		try {

			List<ContentValues> lstInitialValues = CWebData
					.convertResponseData2ContentValues(mResponseData);
			for (ContentValues initialValues : lstInitialValues) {
				// Each merged row is marked with f_updated 1 before writing, unlike rows from
				// convertEntity2ContentValues, which carry 0.
				initialValues.put(KEY_Updated, "1");
				String customerId = initialValues.getAsString(KEY_CustomerId);
				if (isExist(customerId)) {
					// The total mixes update counts with new row ids. For example, one existing
					// customer updated (1) plus one new row with id 7 gives 8.
					totalCount += mSQLiteDatabase.update(TABLE_Customer,
							initialValues, KEY_CustomerId + "=?",
							new String[] { customerId });
				} else {
					totalCount += mSQLiteDatabase.insert(TABLE_Customer, KEY_ID,
							initialValues);
				}
			}
		} catch (Exception e) {
			// No transaction wraps the loop, so rows written before an exception stay in the table
			// even though 0 is returned.
			totalCount = 0;
			e.printStackTrace();
		}
		return totalCount;
	}

	/**
	 * Delete by customer id.
	 * 
	 * @param customerId
	 * @return If the data is deleted suceess, then returns true, otherwise
	 *         return false;
	 */
	public boolean deleteData(String customerId) {
		boolean isSuceess = false;
		try {

			// Deletes every row with this customer id. Returns false when none matched or the
			// delete threw.
			int result = mSQLiteDatabase.delete(TABLE_Customer, KEY_CustomerId
					+ "=?", new String[] { customerId });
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
			// An empty column array selects all columns, listed newest f_createTime first.
			mCursor = mSQLiteDatabase.query(TABLE_Customer,
					new String[] {}, null, null, null, null, KEY_CreateTime + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * Query by part of the name or phone; an empty string returns all rows
	 * 
	 * @return Cursor
	 */
	public Cursor fetchDataByNameOrPhoneIndistinct(String name) {
		Cursor mCursor = null;
		try {
			// When VerificationUtil reports the text empty, both selection and arguments are null
			// and every row is returned. Otherwise the text must appear inside the name or the
			// phone; for example, 138 finds any phone containing 138.
			boolean isSearchAll = VerificationUtil
					.verificationIsEmptyStr(name);
			String selections = KEY_NAME + " like ? or " + KEY_PHONE
					+ " like ?";
			String[] selectionsArgs = new String[] { "%" + name + "%",
					"%" + name + "%" };
			mCursor = mSQLiteDatabase.query(TABLE_Customer,
					new String[] {}, isSearchAll ? null : selections,
					isSearchAll ? null : selectionsArgs, null, null,
					KEY_CreateTime + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * Query by exact name or phone
	 * 
	 * @return Cursor
	 */
	public Cursor fetchDataByNameOrPhoneDistinct(String nameOrPhoneNumber) {
		Cursor mCursor = null;
		try {
			// Exact match on either column, with the same argument bound twice, listed newest _id
			// first.
			String selections = KEY_NAME + " = ? or " + KEY_PHONE + " = ?";
			String[] selectionsArgs = new String[] { nameOrPhoneNumber,
					nameOrPhoneNumber };
			mCursor = mSQLiteDatabase.query(TABLE_Customer,
					new String[] {}, selections, selectionsArgs, null, null,
					KEY_ID + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * Query by house type and property type
	 * 
	 * @return Cursor
	 */
	public Cursor fetchDataByType(String houseType, String propertyType,
			String status, String sortType) {
		Cursor mCursor = null;
		// Order defaults to create time, and only the sort type 跟进时间倒序 switches it to follow-up
		// time. Any other value, including 姓名首字母排序, keeps create time. This comparison runs
		// outside the try, so sortType must not be null.
		String orderStr = KEY_CreateTime;
		if (sortType.equals("跟进时间倒序")) {
			orderStr = KEY_FollowUpTime;
		} else if (sortType.equals("姓名首字母排序")) {

		}
		try {
			String selections = "";
			List<String> selectionsArgs = new ArrayList<String>();
			// A filter value of 不限 leaves that column out. When both are 不限, the empty selection
			// adds no where clause and all rows come back. houseType and propertyType must not be
			// null.
			if (!houseType.equals("不限")) {
				selections += KEY_HouseType + "=?";
				selectionsArgs.add(houseType);
			}
			if (!propertyType.equals("不限")) {
				if (selections.length() > 0) {
					selections += " and ";
				}
				selections += KEY_PropertyType + "=?";
				// The property type text is converted with EnumData.ConvertPropertyType and bound
				// as a string, so the column is compared with the converted value rather than the
				// label.
				selectionsArgs.add(String.valueOf(EnumData.ConvertPropertyType(propertyType)));
			}
			mCursor = mSQLiteDatabase.query(TABLE_Customer,
					new String[] {}, selections,
					selectionsArgs.toArray(new String[0]), null, null, orderStr
							+ " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * Update a row.
	 * 
	 * @param entiy
	 * @return If the data is updated suceess, then returns true, otherwise
	 *         return false;
	 */
	public boolean updateInfoData(CustomerEntity entiy) {
		boolean isSuccess = false;
		try {
			// Rewrites every mapped column from the entity, including resetting f_updated to 0,
			// for the rows whose f_id equals entiy.customerId.
			ContentValues args = convertEntity2ContentValues(entiy);
			int result = mSQLiteDatabase.update(TABLE_Customer, args,
					KEY_CustomerId + "=?", new String[] { entiy.customerId });
			if (result > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Returns true when at least one row has this customer id. The cursor is closed before
	 * returning, and any query error gives false.
	 */
	public boolean isExist(String cusId) {

		Cursor cursor = null;
		try {
			String selections = KEY_CustomerId + "=?";
			String[] selectionsArgs = new String[] { cusId };
			cursor = mSQLiteDatabase.query(TABLE_Customer,
					new String[] {}, selections, selectionsArgs, null, null,
					KEY_ID + " desc");
			if (cursor != null) {
				boolean result = cursor.getCount() > 0 ? true : false;
				cursor.close();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/****
	 * 删除单独的表
	 * 
	 * @param strTableName
	 */
	public void deleteTable(String strTableName) {
		try {
			String sql_table = "delete from " + strTableName;
			// Clears whichever table is named, keeping its structure. Failures are only logged.
			mSQLiteDatabase.execSQL(sql_table);
		} catch (Exception e) {
			Log.e("db", strTableName + "不存在");

		}
	}

	/****
	 * 删除表内所有数据 只保留表结构
	 */
	public void resertTables() {
		try {
			// Committed because the transaction is marked successful before endTransaction.
			mSQLiteDatabase.beginTransaction();
			mSQLiteDatabase.execSQL("delete from " + TABLE_Customer);
			mSQLiteDatabase.setTransactionSuccessful();

			mSQLiteDatabase.endTransaction();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		}
	}

	/**
	 * 实体转元组
	 * 
	 * @param entity
	 * @return ContentValues
	 */
	private ContentValues convertEntity2ContentValues(CustomerEntity entity) {
		// _id is left out so SQLite assigns it, and f_updated is fixed at 0. Follow-up time is not
		// written, so an update keeps the stored value.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, entity.name);
		initialValues.put(KEY_PHONE, entity.phone);
		initialValues.put(KEY_SEX, entity.sex);
		initialValues.put(KEY_PropertyType, entity.propertyType);
		initialValues.put(KEY_HouseName, entity.houseName);
		initialValues.put(KEY_HouseType, entity.houseType);
		initialValues.put(KEY_FLOOR, entity.floor);
		initialValues.put(KEY_PRICE_FROM, entity.price_from);
		initialValues.put(KEY_PRICE_TO, entity.price_to);
		initialValues.put(KEY_NOTE, entity.note);
		initialValues.put(KEY_CreateTime, entity.createTime);
		initialValues.put(KEY_STATUS, entity.status);
		initialValues.put(KEY_CustomerId, entity.customerId);
		initialValues.put(KEY_Updated, "0");
		initialValues.put(KEY_ALARM_ID, entity.alarmId);
		return initialValues;
	}

	/**
	 * @param c
	 *            Cursor
	 * @return CustomerEntity
	 */
	public CustomerEntity convertCursor2CustomerEntity(Cursor c) {
		// There is no try here, so a missing column (index -1) makes the read throw to the caller.
		// The cursor must be on a row. sex is read as an int and every other field as a string;
		// follow-up time is not read.
		CustomerEntity info = new CustomerEntity();
		info.name = c.getString(c.getColumnIndex(KEY_NAME));
		info.phone = c.getString(c.getColumnIndex(KEY_PHONE));
		info.sex = c.getInt(c.getColumnIndex(KEY_SEX));
		info.propertyType = c.getString(c.getColumnIndex(KEY_PropertyType));
		info.houseName = c.getString(c.getColumnIndex(KEY_HouseName));
		info.houseType = c.getString(c.getColumnIndex(KEY_HouseType));
		info.floor = c.getString(c.getColumnIndex(KEY_FLOOR));
		info.price_from = c.getString(c.getColumnIndex(KEY_PRICE_FROM));
		info.price_to = c.getString(c.getColumnIndex(KEY_PRICE_TO));
		info.note = c.getString(c.getColumnIndex(KEY_NOTE));
		info.createTime = c.getString(c.getColumnIndex(KEY_CreateTime));
		info.status = c.getString(c.getColumnIndex(KEY_STATUS));
		info.customerId = c.getString(c.getColumnIndex(KEY_CustomerId));
		info.updated = c.getString(c.getColumnIndex(KEY_Updated));
		info.alarmId = c.getString(c.getColumnIndex(KEY_ALARM_ID));
		return info;
	}
}
