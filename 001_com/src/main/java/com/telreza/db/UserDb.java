/*
 * Stores the signed-in user's profile in the SQLite table user_info. open() must run first: it
 * builds the helper, puts the writable database into mSQLiteDatabase and runs the helper's create
 * and upgrade steps, and every later query, insert and delete goes through that shared handle. The
 * three insertInfoData overloads share one upsert rule: update the row whose phone matches,
 * otherwise empty the table and insert, so new users replace the previous row rather than adding
 * to it. Reads order by _id descending and use the newest row, and close() releases both the
 * helper and the database.
 */
package com.telreza.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.bean.CWebData;
import com.telreza.common.util.L;

/**
 * @描述：用户信息操作数据库类
 */
public class UserDb {

	/**
	 * Must match the literal "user_info" that resertTables deletes from.
	 */
	public static final String TABLE_USER_INFO = "user_info";

	// table user_info
	public static final String KEY_ID = "_id";
	/**
	 * Column names of user_info; ContentValues passed to insertInfoData must use these same
	 * strings as keys for the values to reach their columns.
	 */
	public static final String KEY_PHONE = "phone";// 手机号
	public static final String KEY_NICKNAME = "nickname";// 昵称
	public static final String KEY_NAME = "name";// 姓名
	public static final String KEY_SEX = "sex";// 性别
	public static final String KEY_JOB = "job";// 职业
	public static final String KEY_MANAGER = "manager";// 经理
	public static final String KEY_MNGTEL = "mngTel";// 经理电话
	public static final String KEY_COMPANY = "distributor";// 所属公司
	public static final String KEY_CITY = "city";// 所属城市
	public static final String KEY_QRCODE_URL = "qrCode";// 二维码URL
	public static final String KEY_CARD_CODE_URL = "cardCode";// 名片二维码URL
	public static final String KEY_CARD_COUNT = "cardCount";// 名片数量
	public static final String KEY_SIGNAL = "signal";
	public static final String KEY_WXH = "wxhNum";// 微信号
	public static final String KEY_QQ = "qqNum";// QQ号
	public static final String KEY_ICONURL = "picUrl";//图像URL
	public static final String KEY_CREATE_TIME = "createTime";// 创建时间
	public static final String KEY_LASTEST_LOGIN_TIME = "lastestLoginTime";// 最后登陆时间

	public static final String KEY_AUTHORITY 		= "authority";// 权限
	public static final String KEY_AUTH_STATUS 	= "authStatus";// 权限状态

	private Context mContext = null;
	/**
	 * Null until open(). The ContentValues and ResponseData overloads of insertInfoData return 0
	 * while it is null; the other methods hit the null inside their try blocks and return false,
	 * null or an empty string from their catch paths.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	// 构造方法
	public UserDb(Context context) {
		this.mContext = context;
	}

	// 清除当前的数据表
	public void resertTables() {
		// Empties user_info inside a transaction; any failure, including a call made before
		// open(), is only logged.
		try {
			mSQLiteDatabase.beginTransaction();
			mSQLiteDatabase.execSQL("delete from user_info");
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		}
	}

	// 打开数据库，如果打开失败则抛出异常
	public void open() throws SQLException {
		this.mDatabaseHelper = new UserDBHelper(this.mContext);
		this.mSQLiteDatabase = this.mDatabaseHelper.getWritableDatabase();
		// Calls the helper's onCreate and then onUpgrade(1, 2) explicitly on each open, against
		// the handle getWritableDatabase just returned.
		mDatabaseHelper.onCreate(mSQLiteDatabase);
		mDatabaseHelper.onUpgrade(mSQLiteDatabase, 1, 2);
	}

	public void close() {
		// Both handles are null-checked, so close() before open() does nothing.
		if (this.mDatabaseHelper != null)
			this.mDatabaseHelper.close();
		if (this.mSQLiteDatabase != null)
			this.mSQLiteDatabase.close();
	}

	/**
	 * 插入单条个人信息数据
	 * 
	 * @param initialValues
	 * @return long 失败为-1
	 */
	@SuppressWarnings("finally")
	@SuppressLint("SimpleDateFormat")
	public long insertInfoData(ContentValues initialValues) {
		// Ends as the updated-row count on the update path or the new row id on the insert path,
		// where SQLiteDatabase.insert itself gives -1 on error; the catch also sets -1.
		long result = 0;

		if (mSQLiteDatabase == null) {
			return 0;
		}

		try {
			// A phone that already has a row is updated in place, e.g. returning 1 for one matched
			// row; with no phone key or a new phone, every row is deleted first so the inserted
			// row is the only one.
			if ((initialValues.containsKey(UserDb.KEY_PHONE)) && (isExist(initialValues.getAsString(KEY_PHONE)))) {
				result += this.mSQLiteDatabase.update(TABLE_USER_INFO, initialValues, KEY_PHONE + "=?", new String[] { initialValues.getAsString(KEY_PHONE) });
			} else {
				this.deleteAllData();
				result += this.mSQLiteDatabase.insert(TABLE_USER_INFO, KEY_ID, initialValues);
			}
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		} finally {
			// Returning from finally also discards anything thrown in the try, so callers only
			// ever see a number.
			return result;
		}
	}
	
	/**
	 * 插入单条个人信息结果数据
	 * 
	 * @param data
	 * @param authStatus
	 * @return long 失败为-1
	 */
	@SuppressWarnings("finally")
	@SuppressLint("NewApi")
	public long insertInfoData(ResponseData data, int authStatus) {
		long result = 0;

		if (mSQLiteDatabase == null) {
			return 0;
		}

		try {
			// Fields come from the response; the phone saved in shared preferences is added only
			// when the response carried none and the stored value is non-empty.
			ContentValues initialValues = CWebData.convertResultData2ContentValues(data);
			CWebData.convertResponseData2ContentValues(data);
			// 电话号码如果不存在，则从存储中获取
			String phone = PushApplication.getInstance().getSpUtil().getUserPhone();
			if(!phone.isEmpty() && !initialValues.containsKey(KEY_PHONE)){
				initialValues.put(KEY_PHONE, phone);
			}
			
			// Any mobile entry is dropped before the write; the row is matched and stored through
			// KEY_PHONE.
			if (initialValues.containsKey("mobile")) {
				initialValues.remove("mobile");
			}
			initialValues.put(KEY_AUTH_STATUS, authStatus);

			// 修改性别
			if (initialValues.containsKey(UserDb.KEY_SEX)) {
				if (initialValues.getAsString(UserDb.KEY_SEX).equals("女")) {
					initialValues.remove(UserDb.KEY_SEX);
					initialValues.put(UserDb.KEY_SEX, "2");
				} else if (initialValues.getAsString(UserDb.KEY_SEX).equals("男")) {
					initialValues.remove(UserDb.KEY_SEX);
					initialValues.put(UserDb.KEY_SEX, "1");
				}
			}

			// Same upsert as the ContentValues overload; authStatus is written on both paths.
			if ((initialValues.containsKey(UserDb.KEY_PHONE)) && (isExist(initialValues.getAsString(KEY_PHONE)))) {
				result += this.mSQLiteDatabase.update(UserDb.TABLE_USER_INFO, initialValues, KEY_PHONE + "=?", new String[] { initialValues.getAsString(KEY_PHONE) });
			} else {
				this.deleteAllData();
				result += this.mSQLiteDatabase.insert(UserDb.TABLE_USER_INFO, KEY_ID, initialValues);
			}
		} catch (Exception e) {
			result = -1;
			L.e(e.toString());
		} finally {
			return result;
		}
	}
	
	//只修改手机号码， 权限状态 
	public boolean insertInfoData(String phone, int authStatus) {
		boolean isSuccess = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put(KEY_AUTH_STATUS, authStatus);
			cv.put(KEY_PHONE, phone);
			
			//判断否存在
			if (isExist(phone)) {
				if (mSQLiteDatabase.update(UserDb.TABLE_USER_INFO, cv, KEY_PHONE + "=?", new String[] { phone }) > 0) {
					isSuccess = true;
				}
			} else {
				this.deleteAllData();
				if (mSQLiteDatabase.insert(UserDb.TABLE_USER_INFO, KEY_ID, cv) != -1) {
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isSuccess;
	}

	/**
	 * 删除单条数据
	 * 
	 * @param rowId
	 * @return
	 */
	public boolean deleteSingleInfoData(long rowId) {
		boolean isSuccess = false;
		try {
			// The id is concatenated into the where clause; true only when a row with that _id was
			// removed.
			if (this.mSQLiteDatabase.delete(UserDb.TABLE_USER_INFO, KEY_ID + "=" + rowId, null) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 删除所有表数据
	 * 
	 * @return
	 */
	public boolean deleteAllData() {
		boolean isSuccess = false;
		try {
			// Returns false both on error and when the table was already empty, because delete
			// then reports 0 rows; the insert paths ignore this result.
			if (mSQLiteDatabase.delete(UserDb.TABLE_USER_INFO, null, null) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 返回所有个人信息记录集
	 * 
	 * @return 返回记录集
	 */
	public Cursor fetchAllUserInfoData() {
		Cursor mCursor = null;
		try {
			// An empty column array makes the query select all columns, newest _id first; the
			// caller owns the returned cursor and must close it, and it is null on failure.
			mCursor = this.mSQLiteDatabase.query(UserDb.TABLE_USER_INFO, new String[] {}, null, null, null, null, KEY_ID + " desc");
		} catch (Exception e) {
			mCursor = null;
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * 返回城市信息
	 * 
	 * @return 城市名称
	 */
	public String getCity() {
		String strCity = "";
		try {
			// Reads the city of the row with the highest _id; with no row, a null column or an
			// error the method returns the empty string.
			Cursor mCursor = this.mSQLiteDatabase.query(UserDb.TABLE_USER_INFO, new String[] { KEY_CITY }, null, null, null, null, KEY_ID + " desc");
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					strCity = mCursor.getString(mCursor.getColumnIndex(KEY_CITY));
				}
				mCursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (strCity == null) {
			strCity = "";
		}
		return strCity;
	}

	/**
	 * 更新个人信息数据
	 * 
	 * @param phone
	 * @param name
	 * @param company
	 * @param authStatus
	 * @return
	 */
	public boolean updateInfoData(String phone, String name, String company, String authStatus) {
		boolean isSuccess = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put(KEY_NAME, name);
			cv.put(KEY_COMPANY, company);
			// authStatus is put as a String here, while the insertInfoData overloads put an int.
			cv.put(KEY_AUTH_STATUS, authStatus);
			// Only updates: a phone with no matching row changes nothing and the method returns
			// false.
			if (this.mSQLiteDatabase.update(TABLE_USER_INFO, cv, KEY_PHONE + "=?", new String[] { phone }) > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 删除数据表
	 * 
	 * @param tablename
	 *            ：数据表的表名
	 */
	public void deleteTable(String tablename) {
		try {
			// Deletes every row of the named table while keeping the table; any failure is logged
			// as the table not existing.
			String sqlString = "delete from " + tablename;
			mSQLiteDatabase.execSQL(sqlString);
		} catch (Exception e) {
			Log.e("db", tablename + "不存在");
		}
	}

	/**
	 * 判断表中是否存在相同数据
	 * 
	 * @param field
	 *            ：手机号码
	 */
	public boolean isExist(String field) {
		try {
			String where = KEY_PHONE + "=?";
			String[] whereValue = { field };
			// Counts rows whose phone equals field; any exception, including a call before open(),
			// yields false.
			Cursor pCur = mSQLiteDatabase.query(UserDb.TABLE_USER_INFO, new String[] {}, where, whereValue, null, null, KEY_ID + " desc");
			if (pCur != null) {
				int nCount = pCur.getCount();
				pCur.close();
				return nCount > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
