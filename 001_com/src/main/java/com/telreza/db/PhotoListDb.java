/*
 * Keeps the pictures, videos and 360 pictures of one house in its own table, named photolist_ plus
 * the key with hyphens changed to underscores, inside the database that UserDBHelper opens. Call
 * open before any other method: it creates the helper and the writable handle, and close needs
 * that helper. Inserts take ContentValues and tag each row with a media type: 0 for a picture, 1
 * for a video and 2 for a 360 picture. The fetch methods filter by media, property or video type,
 * or by layout, and return cursors the caller must close. Exceptions are caught and printed,
 * leaving 0, false or a null cursor.
 */
package com.telreza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telreza.common.util.F;

import java.util.List;

public class PhotoListDb {
	/**
	 * Static and not final: every constructor call overwrites it; each instance keeps its own
	 * table name in mTableName.
	 */
	public static String TABLE_PHOTO_LIST = "photolist";
	private String mTableName = TABLE_PHOTO_LIST;

	public static final int MEDIA_PIC = 0;
	public static final int MEDIA_VIDEO = 1;
	public static final int MEDIA_360PIC = 2;

	public static final String KEY_ID = "_id";// ID IMAGE_ID
	public static final String KEY_IMG = "url";// 图片地址
	public static final String KEY_Type = "propertyType";
	public static final String KEY_MEDIA_TYPE = "media_type";
	public static final String KEY_VIDEO_URL = "video_url";//视频地址
	public static final String KEY_VIDEO_ICON = "video_icon";//视频图标
	public static final String KEY_VIDEO_TYPE = "video_type";//视频类型
	public static final String KEY_VIDEO_DESC = "video_desc";//视频说明
	public static final String KEY_PANO_URL = "pano_url";//全景地址
	public static final String KEY_PANO_NAME = "pano_name";//全景名称
	public static final String KEY_PANO_PIC = "pano_pic";//全景图片
	public static final String KEY_PANO_LAYOUT = "pano_layout";//全景所属户型
	
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private UserDBHelper mDatabaseHelper = null;

	/**
	 * 每个房屋ID对应一张表
	 */
	public PhotoListDb(Context context, String key) {
		mContext = context;
		// Example: key a-b-c gives photolist_a_b_c. Because the static is shared, after this line
		// it names the table of the most recently built instance.
		TABLE_PHOTO_LIST = "photolist_" + key.replace("-", "_");
		mTableName = TABLE_PHOTO_LIST;
	}

	public void open() throws SQLException {
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// Resets the shared static to this instance's table name just before the helper's onCreate
		// and onUpgrade run, undoing any overwrite by a later constructor.
		TABLE_PHOTO_LIST = mTableName;
		// onCreate, then onUpgrade from version 1 to 2, run directly on every open, not only when
		// the database version changes.
		mDatabaseHelper.onCreate(mSQLiteDatabase);
		mDatabaseHelper.onUpgrade(mSQLiteDatabase, 1, 2);
	}

	public void close() {
		// open must have run first; otherwise the helper is null and this call throws.
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	// 添加数据
	public long insertInfoData(ContentValues initialValues) {
		// Returns 0 when there is no handle. Otherwise it returns what insert returns: the new row
		// id, or -1 on failure.
		long flag = 0;
		try {
			if (mSQLiteDatabase != null) {
				flag = mSQLiteDatabase.insert(mTableName, KEY_ID,
						initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	// 批量添加数据，图片地址加上中等尺寸后缀
	public long insertInfoData(List<ContentValues> listInitialValues,int media_type) {
		long flag = 0;
		try {
			if (mSQLiteDatabase != null) {
				for(ContentValues initialValues : listInitialValues){
					// The ContentValues passed in are changed in place. Each one gets the media
					// type, and its url, if present, is replaced with the F.AddMiddleSizeSuffix
					// form.
					initialValues.put(KEY_MEDIA_TYPE, media_type);
					if(initialValues.containsKey(KEY_IMG)){
						initialValues.put(KEY_IMG, F.AddMiddleSizeSuffix(initialValues.getAsString(KEY_IMG)));
					}
					// Rows are inserted one by one without a transaction. flag keeps only the last
					// insert's result, and a thrown error stops the loop while leaving earlier
					// rows stored.
					flag = mSQLiteDatabase.insert(mTableName, KEY_ID,
						initialValues);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	// 删除表中全部数据
	public boolean deleteData() {
		boolean isSuc = false;
		try {
			// True only when at least one row was removed, so an already empty table gives false.
			if (mSQLiteDatabase.delete(mTableName, null, null) > 0) {
				isSuc = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuc;
	}
	
	// 按媒体类型删除数据
	public boolean deleteDataByType(int media_type) {
		boolean isSuc = false;
		try {
			if (mSQLiteDatabase.delete(mTableName, KEY_MEDIA_TYPE + "=" + media_type, null) > 0) {
				isSuc = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuc;
	}

	// fetch data by media type
	public Cursor fetchAllDataByMediaType(int media_type) {
		Cursor c = null;
		try {
			// An empty column array selects every column. Null is returned if the query throws.
			c = mSQLiteDatabase.query(mTableName, new String[] {},KEY_MEDIA_TYPE + "="+media_type
					, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	
	// fetch data by property type
	public Cursor fetchDataByType(int type) {
		Cursor c = null;
		try {
			c = mSQLiteDatabase.query(mTableName, new String[] {},KEY_Type + "="+type
					, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	// fetch data by video type
		public Cursor fetchDataByVideoType(int type) {
			Cursor c = null;
			try {
				c = mSQLiteDatabase.query(mTableName, new String[] {},KEY_VIDEO_TYPE + "="+type
						, null, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}
		
		
		// fetch all 360 pictures
		public Cursor fetchDataByVideo360() {
			Cursor c = null;
			try {
				// The value 2 is MEDIA_360PIC.
				c = mSQLiteDatabase.query(mTableName, new String[] {},KEY_MEDIA_TYPE + "=2",
						null, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}
		
		// fetch 360 pictures by layout
		public Cursor fetchDataByVideo360LayoutId(String houseCode) {
			Cursor c = null;
			try {
				// The layout is bound as an argument; String.valueOf makes a null houseCode the
				// text null.
				c = mSQLiteDatabase.query(mTableName, new String[] {},KEY_MEDIA_TYPE + "=2 and "+ KEY_PANO_LAYOUT + "=?",
						new String[] { String.valueOf(houseCode) }, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

	/*
	 * 删除已存在的表
	 */
	public void deleteTable(String TABLE_NAME) {
		try {
			// Removes every row of the named table, which need not be this instance's table. The
			// table itself remains, and any failure is logged as the table not existing.
			String drop = "delete from " + TABLE_NAME;
			mSQLiteDatabase.execSQL(drop);
		} catch (Exception e) {
			Log.e("db", TABLE_NAME + "不存在");
		}

	}

}
