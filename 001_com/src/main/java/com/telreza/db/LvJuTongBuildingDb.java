/*
 * Keeps a local copy of the building overview list in the lvjutong_overview SQLite table and turns
 * its rows back into BuildingEntity objects. open() must run before anything else: it sets the
 * database handle and also applies the helper's onCreate and onUpgrade(1, 2) each time. Server
 * data arrives as a ResponseData and is split into ContentValues by CWebData. Its img_s column is
 * rewritten before the rows are stored, either as a full replacement or page by page. Lookups by
 * house id, name or phone return raw Cursors that the caller closes. convertCursor2BuildingEntity
 * reads one positioned row into an entity.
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
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.BuildingEntity;

import java.util.List;

public class LvJuTongBuildingDb {

	private Context mContext = null;
	
	private SQLiteDatabase mSQLiteDatabase = null;
	
	private UserDBHelper mDatabaseHelper = null;
	
	/**
	 * 表名
	 */
	public static final String TABLE_BUILDING_OVERVIEW = "lvjutong_overview";
	
	public static final String KEY_ID = "_id";
	
	public static final String KEY_HouseId = "premisesId";
	
	public static final String KEY_HouseName = "houseName";//楼盘名称
	
	public static final String KEY_ADDR = "addr";
	
	public static final String KEY_AREA = "area";
	
	public static final String KEY_SUPCHECK = "supCheck";
	
	public static final String KEY_CARACTIVITYID = "carActivityId";
	
	public static final String KEY_CARLOOK = "carLook"; //带看次数

	public static final String KEY_BROKERSUPPORT = "brokerSupport";
	
	public static final String KEY_SALE_TAG = "sale_tag";
	
	public static final String KEY_Activity = "activity";
	
	public static final String KEY_DISCOUNT = "discount";
	
	public static final String KEY_IsOnLine = "isOnline";
	
	public static final String KEY_GPS = "gps";
	
	public static final String KEY_ISSUPPORT = "isSupport";
	
	public static final String KEY_HasVideo = "hasVideo"; //是否有视频
	
	public static final String KEY_Has360Video = "has360Video"; //是否有360视频
	
	/**
	 * 缩略图
	 */
	public static final String KEY_IMG = "img_s";
	
	public static final String KEY_ADDRESS = "deadlines"; //楼盘地址
	
	public static final String KEY_PHONE = "phonenumber";
	
	public static final String KEY_Price = "price";
	
	public static final String KEY_MainType = "mainType";
	
	/**
	 * 物业名称
	 */
	public static final String KEY_PropertyName = "propertyName";
	
	public static final String KEY_DataType = "dateType";
	
	public static final String KEY_FileUrl = "fileUrl";
	
	public static final String KEY_FileMd5 = "fileMd5";
	
	public static final String KEY_FileSize = "fileSize";
	
	public static final String KEY_ISPART = "isPart"; 
	
	public static final String KEY_IsTop = "isTop";
	
	public static final String KEY_PropertyType = "propertyType";

	public LvJuTongBuildingDb(Context context){
		mContext = context;
	}
	
	/**
	 * 打开/生成数据库
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		 mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	     mDatabaseHelper.onCreate(mSQLiteDatabase);
	     // Runs the helper's step from version 1 to 2 on every open, not only when the stored
	     // version changes.
	     mDatabaseHelper.onUpgrade(mSQLiteDatabase, 1, 2);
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
        // This overload replaces the whole table: old rows are removed before any new row is
        // written, so a conversion that throws leaves the table empty.
        deleteAllData();

        try {
            List<ContentValues> lstInitialValues = CWebData.convertResponseData2ContentValues(responseData);
            for (ContentValues initialValues : lstInitialValues) {
            	/**
            	 * 楼盘小图
            	 */
            	if(initialValues.containsKey(KEY_IMG)){
            		// The containsKey guard leaves rows without an img_s entry untouched.
            		String imgS = initialValues.getAsString(KEY_IMG);
                	// Only the img_s value changes: it is replaced with what F.AddSmallSizeSuffix
                	// returns for the stored string.
                	String imgSRight = F.AddSmallSizeSuffix(imgS);
                	initialValues.put(KEY_IMG, imgSRight);
            	}
            	
                // Counts only inserts that did not return -1. For example, 5 rows with one
                // rejected return 4. An exception stops the loop and returns the count so far.
                if (mSQLiteDatabase.insert(TABLE_BUILDING_OVERVIEW, KEY_ID, initialValues) != -1) {
                    lResult++;
                }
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
			int nCount = mSQLiteDatabase.delete(TABLE_BUILDING_OVERVIEW, null, null);

			// Returns false for an already empty table as well as on error.
			if (nCount > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}
	
	/**
	 * 根据电话删除对应数据
	 * @param phoneNum
	 * @return
	 */
	public boolean deleteData(String phoneNum) {
	    boolean isSuccess = false;
	
	    try {
	    	String where = KEY_PHONE + "=?";
	    	
	        // The phone column is matched exactly through a bound argument, and every row with
	        // that number is removed.
	        int nCount = mSQLiteDatabase.delete(TABLE_BUILDING_OVERVIEW, where, new String[] { phoneNum });
	        if (nCount > 0) {
	            isSuccess = true;
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	
	    return isSuccess;
	}
	
	/**
	 * 查询所有楼盘
	 * @return
	 */
	public Cursor fetchAllData() {
        Cursor cursor = null;
        try {

            // Returns every column of every row, in table order, or null if the query throws.
            cursor = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW, new String[] {}, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }
	
	/**
     * 根据id查询楼盘
     * @return
     */
    public Cursor fetchDataByHouseId(String houseId) {
        Cursor cursor = null;
        try {
            String selection = KEY_HouseId + "=?";
            String[] selectionArgs = new String[] { houseId };
            String sortOrder = KEY_ID + " desc";
            // The empty projection selects every column, which convertCursor2BuildingEntity needs.
            // Ordering by _id desc puts the most recently inserted match first.
            cursor = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW, new String[] {}, selection, selectionArgs, null,
                    null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }
    
    /**
     * 根据楼盘名称和电话查询楼盘
     * @return
     */
    public Cursor fetchDataByNameOrPhone(String param) {
        Cursor cursor = null;
        try {
        	//查询名称或者电话
            String selection = " " + KEY_HouseName + " = ? or " + KEY_PHONE + "=?";
            // The same value is bound to both placeholders, so a row matches if either its house
            // name or its phone equals param exactly.
            String[] selectionArgs = new String[] { param,param };
            String sortOrder = KEY_ID + " desc";
            cursor = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW, new String[] {}, selection, selectionArgs, null,
                    null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }
    
    // 是否存在该电话对应的楼盘
    public boolean isExist(String phone) {
        boolean bExist = false;
        try {
            String selection = KEY_PHONE + "=?";
            String[] selectionArgs = new String[] { phone };
            String sortOrder = KEY_ID + " desc";
            Cursor cursor = mSQLiteDatabase.query(TABLE_BUILDING_OVERVIEW, new String[] {}, selection, selectionArgs,
                    null, null, sortOrder);
            
            // The cursor is closed here after its count is read, so callers only get the boolean.
            if (cursor != null) {
                int nCount = cursor.getCount();
                cursor.close();
                if (nCount > 0) {
                    bExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bExist;
    }
    
    public void deleteTable(String tableName){
		
		try {
			
			String sql = "delete from "+tableName;
			// Every exception from this DELETE is logged as the table not existing and swallowed,
			// so callers get no signal of failure.
			mSQLiteDatabase.execSQL(sql);
			
		} catch (Exception e) {
			
			Log.e("db", tableName+"不存在");
			
		}
	}
    
    /**
     * Empties the overview table inside a transaction. Errors are printed and logged rather than
     * thrown.
     */
    public void resertTables(){
		try {
			mSQLiteDatabase.beginTransaction();//开启事务
			mSQLiteDatabase.execSQL("delete from "+TABLE_BUILDING_OVERVIEW);
			mSQLiteDatabase.setTransactionSuccessful();//设置事务处理成功，不设置会自动回滚不提交
			mSQLiteDatabase.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "删除所有表操作失败！");//删除失败
		}
	}
    
    /**
     * 将Cursor转化为实体类
     * 
     * @param cursor
     * @return
     */
    public BuildingEntity convertCursor2BuildingEntity(Cursor cursor) {
    	// Reads the row the cursor is currently on, so the caller must move it to a row first. A
    	// missing column or a read error is caught, which leaves the fields set so far and
    	// defaults for the rest.
    	BuildingEntity entity = new BuildingEntity();
        
        try {
        	//楼盘id
        	entity.houseId = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_HouseId)));
        	//楼盘名称
        	entity.houseName = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_HouseName)));
        	//销售标签
        	entity.saleTag = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_SALE_TAG)));
        	//折扣
        	entity.discount = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_DISCOUNT)));
        	//楼盘地址
        	entity.address = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS)));
        	//电话
        	entity.phone = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
        	//是否在线
        	entity.bOnline = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_IsOnLine))).equals("true");
        	//gps
        	entity.gps = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_GPS)));
        	//图片地址
        	entity.imageBuildingId = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_IMG)));
        	//文件md5
        	entity.fileMd5 = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_FileMd5)));
        	//文件url
        	entity.fileUrl = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_FileUrl)));
        	//文件大小
        	entity.fileSize = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_FileSize)));
        	
        	//价格
        	entity.price = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_Price)));
        	//主要类型
        	entity.mainType = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_MainType)));
        	//物业名称
        	entity.propertyName = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_PropertyName)));
        	//时间类型
        	entity.dateType = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_DataType)));
        	
        	entity.hasVideo = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_HasVideo)));
        	
        	entity.has360Video = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_Has360Video)));
        	
        	entity.activity = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_Activity)));
        	
        	entity.isSupport = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_ISSUPPORT)));
        	
        	// isTop, isPart, brokerSupport and bOnline become true only for the exact lowercase
        	// string "true".
        	entity.isTop = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_IsTop))).equals("true");
        	
        	entity.isPart = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_ISPART))).equals("true");
        	
        	entity.addr = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_ADDR)));
        	
        	// carLook is read without F.getValidString, and a value that fails the number check
        	// leaves the entity's default count.
        	String carLook = cursor.getString(cursor.getColumnIndex(KEY_CARLOOK));
        	
        	if(VerificationUtil.verificationIsNumber(carLook)){
        		entity.carLook = Integer.parseInt(carLook);
        	}
        	
        	// supCheck uses "1" as its true value, unlike the flags compared with "true".
        	entity.isSupCheck = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_SUPCHECK))).equals("1");
        	
        	entity.carActivityId = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_CARACTIVITYID)));
        	
        	entity.brokerSupport = F.getValidString(cursor.getString(cursor.getColumnIndex(KEY_BROKERSUPPORT))).equals("true");
            
        } catch (Exception e) {
        	L.e("ConvertCursor2CustomerEntity失败");
        }
        return entity;
    }
    
    /**
     * Page loader: page 1 (startIndex == 1) clears the table first and later pages append. The
     * result is the number of converted entries, not of successful inserts. For example, a page of
     * 20 where two inserts fail still returns 20, and a conversion exception returns 0.
     */
    public int insertInfoData(ResponseData responseData, int startIndex) {
        int rCount = 0;
        if (mSQLiteDatabase == null) {
            return rCount;
        }

        // Any startIndex other than 1, including 0, keeps the existing rows.
        if (startIndex == 1)
            deleteAllData();

        try {
            List<ContentValues> lstInitialValues = CWebData.convertResponseData2ContentValues(responseData);
            rCount = lstInitialValues.size();
            for (ContentValues initialValues : lstInitialValues) {
                /**
            	 * 楼盘小图
            	 */
            	if(initialValues.containsKey(KEY_IMG)){
            		// Same img_s rewrite as the full-replace insert, applied to each page.
            		String imgS = initialValues.getAsString(KEY_IMG);
                	String imgSRight = F.AddSmallSizeSuffix(imgS);
                	initialValues.put(KEY_IMG, imgSRight);
            	}
            	
            	// The insert result is ignored here, so a rejected row does not change the
            	// returned count.
            	mSQLiteDatabase.insert(TABLE_BUILDING_OVERVIEW, KEY_ID, initialValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    
        return rCount;
    }
}
