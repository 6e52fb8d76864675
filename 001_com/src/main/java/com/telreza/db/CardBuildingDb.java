/*
 * Caches building cards from a server response in the building_card SQLite table and reads them
 * back as cursors or CardBuildingEntity objects. open must be called first because it creates the
 * helper and the writable database that the other methods share through mSQLiteDatabase. close
 * releases both. insertInfoData wipes the table and refills it from the response, and
 * convertCursor2CardBuildingEntity turns the current cursor row into an entity.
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
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.listadapter.CardBuildingEntity;

import java.util.List;

public class CardBuildingDb {
	public static final String KEY_ID = "_id";
	public static final String KEY_CARDID = "cardId";; // 卡片id

	public static final String KEY_PROPERTYTYPE = "propertyType"; // 物业类型
	public static final String KEY_HasVideo = "hasVideo"; // 是否有视频
	public static final String KEY_Activity = "activity"; //活动
	public static final String KEY_HouseId = "premisesId"; // 楼盘id
	public static final String KEY_HouseName = "houseName"; // 楼盘名称
	public static final String KEY_SALE_TAG = "sale_tag"; // 销售标签
	public static final String KEY_DISCOUNT = "discount"; // 打折
	/**
	 * The address value lives in the column named deadlines, so writes, queries and the cursor
	 * conversion should all use this constant.
	 */
	public static final String KEY_ADDRESS = "deadlines"; // 地址
	public static final String KEY_Price = "price"; // 价格
	public static final String KEY_PropertyName = "propertyName"; // 物业名称
	public static final String KEY_IMG = "img_s"; // 图片id
	public static final String KEY_SHARE_URL = "shareUrl"; // 添加的楼盘分享的地址
	
	public static final String KEY_DMID = "dmid";

	public static final String TABLE_BUILDING_CARD = "building_card";

	private Context mContext = null;
	/**
	 * Stays null until open succeeds. Before that, the query and delete methods fail inside their
	 * catch blocks and insertInfoData returns 0.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	public CardBuildingDb(Context context) {
		mContext = context;
	}

	/**
	 * Database Initializing
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// The helper's onCreate and then its onUpgrade from version 1 to 2 run on every open, not
		// only on first creation or a version change. Whatever they set up is applied before any
		// other call.
		mDatabaseHelper.onCreate(mSQLiteDatabase);
		mDatabaseHelper.onUpgrade(mSQLiteDatabase, 1, 2);
	}

	/**
	 * Database Closing
	 */
	public void close() {
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * Replaces all data in the table with the rows of the response.
	 * 
	 * @param mResponseData
	 * @return the sum of the inserted row ids, or 0 if nothing was inserted
	 */
	public long insertInfoData(ResponseData mResponseData) {
		long totalCount = 0;
		if (mSQLiteDatabase == null) {
			return totalCount;

		}

		// The wipe runs before the try and without a transaction. If converting the response or an
		// insert throws, the removed rows stay removed.
		deleteAllData();
		try {
			List<ContentValues> lstInitialValues = CWebData
					.convertResponseData2ContentValues(mResponseData);
			for(ContentValues initialValues:lstInitialValues){
				// Only rows that carry an image value have it passed through F.AddSmallSizeSuffix.
				// Other rows are inserted unchanged.
				if (initialValues.containsKey(KEY_IMG))
				{
					initialValues.put(KEY_IMG, F.AddSmallSizeSuffix(initialValues.getAsString(KEY_IMG)));
				}
				
				// insert returns the new row id, or -1 on failure, so the total is a sum of ids
				// and not a row count. For example, ids 1, 2 and 3 give 6.
				totalCount += mSQLiteDatabase.insert(TABLE_BUILDING_CARD,
						KEY_ID, initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalCount;
	}

	/**
	 * Query all datas
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllData() {
		Cursor mCursor = null;
		try {
			// An empty column array selects every column. No order is given, so rows come back in
			// SQLite's own order.
			mCursor = mSQLiteDatabase.query(TABLE_BUILDING_CARD,
					new String[] {}, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}
	
	
	/**
	 * Query by house id
	 * 
	 * @return Cursor
	 */
	public Cursor fetchDataByHouseId(String houseid) {
		Cursor mCursor = null;
		try {
			String selections = KEY_HouseId + "=?";
			String[] selectionsArgs = new String[] { houseid };
			// Binds the building id as an argument for an exact match and lists the highest _id
			// first.
			mCursor = mSQLiteDatabase.query(TABLE_BUILDING_CARD,
					new String[] {}, selections, selectionsArgs, null, null, KEY_ID
							+ " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/****
	 * 删除单独的表
	 * 
	 * @param strTableName
	 */
	public void deleteTable(String strTableName) {
		try {
			// Removes every row of the named table but keeps the table. Any SQL error, such as an
			// unknown name, is only logged.
			String sql_table = "delete from " + strTableName;
			mSQLiteDatabase.execSQL(sql_table);
		} catch (Exception e) {
			Log.e("db", strTableName + "不存在");
		}
	}

	/**
	 * 删除表内所有数据 只保留表结构  
	 */
	public void resertTables() {
		try {
			// The delete is committed because the transaction is marked successful before
			// endTransaction.
			mSQLiteDatabase.beginTransaction(); 
			mSQLiteDatabase.execSQL("delete from " + TABLE_BUILDING_CARD);
			mSQLiteDatabase.setTransactionSuccessful(); 

			mSQLiteDatabase.endTransaction();  
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");
		}
	}
	
	
	/**
	 * Delete all
	 * 
	 * @return boolean
	 */
	public boolean deleteAllData() {
		boolean isSuceess = false;
		try {
			int result = mSQLiteDatabase.delete(TABLE_BUILDING_CARD, null,
					null);
			// An already empty table deletes zero rows, so it reports false just as a failure
			// does.
			if (result > 0) {
				isSuceess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuceess;
	}

	/**
	 * @param c
	 *            Cursor
	 * @return CardBuildingEntity
	 */
	public CardBuildingEntity convertCursor2CardBuildingEntity(Cursor c) {
		CardBuildingEntity cardBuilding = new CardBuildingEntity();
		// All reads share one try. If a column is missing, getColumnIndex gives -1 and getString
		// throws, so the later fields keep their defaults and the partly filled entity is still
		// returned. The cursor must already be on a row.
		try {
			cardBuilding.houseId = F.getValidString(c.getString(c
					.getColumnIndex(KEY_HouseId)));
			cardBuilding.houseName = F.getValidString(c.getString(c
					.getColumnIndex(KEY_HouseName)));
			cardBuilding.saleTag= F.getValidString(c.getString(c
					.getColumnIndex(KEY_SALE_TAG)));
			cardBuilding.discount = F.getValidString(c.getString(c
					.getColumnIndex(KEY_DISCOUNT)));
			cardBuilding.address = F.getValidString(c.getString(c
					.getColumnIndex(KEY_ADDRESS)));
			cardBuilding.imageBuildingId = F.getValidString(c.getString(c
					.getColumnIndex(KEY_IMG)));
			cardBuilding.price = F.getValidString(c.getString(c
					.getColumnIndex(KEY_Price)));
			cardBuilding.propertyName = F.getValidString(c.getString(c
					.getColumnIndex(KEY_PropertyName)));
			cardBuilding.activity = F.getValidString(c.getString(c
					.getColumnIndex(KEY_Activity)));
			cardBuilding.shareUrl= F.getValidString(c.getString(c
					.getColumnIndex(KEY_SHARE_URL)));
			cardBuilding.hasVideo = F.getValidString(c.getString(c
					.getColumnIndex(KEY_HasVideo)));
			cardBuilding.dmId = F.getValidString(c.getString(c
					.getColumnIndex(KEY_DMID)));
		} catch (Exception e) {
			L.e("ConvertCursor2CustomerEntity失败");
		}

		return cardBuilding;
	}
}
