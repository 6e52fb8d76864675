/*
 * Wraps the building_detail table of the database reached through UserDBHelper: a caller
 * constructs it with a Context, calls open() to get a writable connection, then inserts, looks up,
 * counts or deletes rows, and finally calls close(). Every query and delete goes through the
 * shared mSQLiteDatabase field, so open() must run before any of them. Inserts first remove
 * earlier rows with the same building number, so rows written through insertInfoData stay one per
 * building. convertCursor2BuildingDetailEntity turns the current cursor row into a
 * BuildingDetailEntity, building several multi-line display strings and a styled commission text
 * whose end date is coloured red while it is still after today.
 */
package com.telreza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.telreza.common.util.L;
import com.telreza.common.util.TimeUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.BuildingDetailEntity;

/**
 * 楼盘详情
 */
public class BuildingDetailDb {
	/** 上下文 */
	private Context mContext = null;
	/** 数据库类 */
	private SQLiteDatabase mSQLiteDatabase = null;
	/** 数据库辅助类 */
	private UserDBHelper mDatabaseHelper = null;
	/** 楼盘详情表的表名 */
	public static final String TABLE_BUILDING_DETAIL = "building_detail";
	/** 楼盘详情表的列名 表id */
	public static final String KEY_ID = "_id";
	/** 楼盘详情表的 列名 楼盘编号 */
	public static final String KEY_HouseId = "premiseId";
	/** 楼盘详情表的 列名 物业类型:多层,高层 */
	public static final String KEY_PropertyType = "propertyType";
	/** 楼盘详情表的 列名 首图地址 */
	public static final String KEY_IMGURL = "picture";
	/** 楼盘详情表的 列名 图组 图片数量 */
	public static final String KEY_IMGCOUNT = "picCount";
	/** 楼盘详情表的 列名 戒律 */
	public static final String KEY_Ruler = "ruler";
	/** 楼盘详情表的 列名 佣金政策 */
	public static final String KEY_COMPOLI = "comPoli";
	/** 楼盘详情表的 列名 佣金政策类型 */
	public static final String KEY_PROPERTYID = "propertyId";
	/** 楼盘详情表的 列名 佣金政策说明 */
	public static final String KEY_ACTIVITY = "activity";
	/** 楼盘详情表的 列名 佣金政策使用开始日期 */
	public static final String KEY_PolicyDateS = "policyDateS";
	/** 楼盘详情表的 列名 佣金政策使用结束日期 */
	public static final String KEY_PolicyDateE = "policyDateE";
	/** 楼盘详情表的 列名 佣金政策结束类型 */
	public static final String KEY_ENDTYPE = "endType";
	/** 楼盘详情表的 列名 佣金政策结束日期 */
	public static final String KEY_EndDate = "endDate";
	/** 楼盘详情表的 列名 楼盘特征 */
	public static final String KEY_Feature = "feature";
	/** 楼盘详情表的 列名 折扣详情 */
	public static final String KEY_Discount = "discount";
	/** 楼盘详情表的 列名 楼盘动态 */
	public static final String KEY_News = "news";
	/** 楼盘详情表的 列名 卖点 */
	public static final String KEY_SellPoint = "sellPoint";
	/** 楼盘详情表的 列名 目标客户 */
	public static final String KEY_Target = "target";
	/** 楼盘详情表的 列名 销售技巧 */
	public static final String KEY_Extend = "extend";
	/** 楼盘详情表的 列名 支持 */
	public static final String KEY_Support = "support";

	/** 楼盘详情表的 列名 城市 */
	public static final String KEY_City = "city";
	/** 楼盘详情表的 列名 楼盘均价 */
	public static final String KEY_Price = "price";
	/** 楼盘详情表的 列名 开盘时间 */
	public static final String KEY_OpenTime = "openTime";
	/** 楼盘详情表的 列名 在售房源套数 */
	public static final String KEY_Sales = "sales";
	/** 楼盘详情表的 列名 预售 */
	public static final String KEY_PreSell = "presell";

	/** 楼盘详情表的 列名 楼盘别名 */
	public static final String KEY_Alias = "alias";
	/** 楼盘详情表的 列名 楼盘名称 */
	public static final String KEY_BuildName = "buildName";
	/** 楼盘详情表的 列名 楼盘地址 address */
	public static final String KEY_Address = "address";
	/** 楼盘详情表的 列名 开发商名称 develop */
	public static final String KEY_Develop = "develop";
	/** 楼盘详情表的 列名 入住时间 inTime */
	public static final String KEY_InTime = "inTime";
	/** 楼盘详情表的 列名 物业 property */
	public static final String KEY_Property = "property";
	/** 楼盘详情表的 列名 建筑类别 buildType */
	public static final String KEY_BuildType = "buildType";
	/** 楼盘详情表的 列名 装修情况 decoration */
	public static final String KEY_Decoration = "decoration";
	/** 楼盘详情表的 列名 售楼处地址 saleAdress */
	public static final String KEY_SaleAdress = "saleAdress";
	/** 楼盘详情表的 列名 产权年限 ageLimit */
	public static final String KEY_AgeLimit = "ageLimit";
	/** 楼盘详情表的 列名 物业公司 propertyCom */
	public static final String KEY_PropertyCom = "propertyCom";
	/** 楼盘详情表的 列名 物业费 propertyCost */
	public static final String KEY_PropertyCost = "propertyCost";
	/** 楼盘详情表的 列名 规划面积 floorArea */
	public static final String KEY_FloorArea = "floorArea";
	/** 楼盘详情表的 列名 建筑面积 buildArea */
	public static final String KEY_BuildArea = "buildArea";
	/** 楼盘详情表的 列名 容积率 plotRatio */
	public static final String KEY_PlotRatio = "plotRatio";
	/** 楼盘详情表的 列名 车位配比 parking */
	public static final String KEY_Parking = "parking";
	/** 楼盘详情表的 列名 绿化率 afforest */
	public static final String KEY_Afforest = "afforest";
	/** 楼盘详情表的 列名 水 water */
	public static final String KEY_Water = "water";
	/** 楼盘详情表的 列名 电 power */
	public static final String KEY_Power = "power";
	/** 楼盘详情表的 列名 监理公司 supervis */
	public static final String KEY_Supervis = "supervis";
	/** 楼盘详情表的 列名 厌恶设施 disgust */
	public static final String KEY_Disgust = "disgust";
	/** 楼盘详情表的 列名 户型总数 */
	public static final String KEY_MainCount = "mainCount";
	/** 楼盘详情表的 列名 主营类型 */
	public static final String KEY_MainType = "mainType";
	/** 楼盘详情表的 列名 分享连接 */
	public static final String KEY_ShareUrl = "shareUrl";
	/** 楼盘详情表的 列名 楼盘二维码连接 */
	public static final String KEY_QrCodeUrl = "codeUrl";
	/** 楼盘详情表的 列名 项目经理照片地址 */
	public static final String KEY_Manage_ICON = "managerPic";
	/** 楼盘详情表的 列名 项目经理Id */
	public static final String KEY_ManagerId = "managerId";
	/** 楼盘详情表的 列名 是否免盘在售 */
	public static final String KEY_Online = "online";
	/** 楼盘详情表的 列名 楼盘是否可售 */
	public static final String KEY_CANSELL = "canSell";
	/** 楼盘详情表的 列名 楼盘的GPS坐标 */
	public static final String KEY_GPS = "gps";
	
	/** 楼盘详情表的 列名 楼盘经理 managerPhone */
	public static final String KEY_MANAGERPHONE = "managerPhone";

	/** 楼盘详情表的 列名 项目经理电话*/
	public static final String KEY_ServiceTel = "serviceTel";
	/** 楼盘详情表的 列名 项目经理名字 */
	public static final String KEY_ServiceName = "serviceName";

	/** 楼盘详情表的 列名 项目的 当前状态 */
	public static final String KEY_CURRENTPROPERTY = "currentproperty";

	/**
	 * <p>
	 * 功能描述:楼盘详情 表 的构造函数
	 * </p>
	 * 
	 * @param context
	 *            上下文
	 */
	public BuildingDetailDb(Context context) {
		// Only keeps the context; no connection exists until open() creates the helper and the
		// writable database.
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
		// A new helper is created on every open(), so calling open() twice without close()
		// replaces the previous helper and connection references.
		mDatabaseHelper = new UserDBHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		// The helper's onCreate is called on every open(), not only when the database file is
		// first created, so the table setup it performs runs each time.
		mDatabaseHelper.onCreate(mSQLiteDatabase);
	}

	/**
	 * <p>
	 * 方法描述:close()功能：关闭创建或打开的数据库， 返回值：无
	 * </p>
	 */
	public void close() {
		// The helper is closed first, then the database reference itself; both were set by open().
		mDatabaseHelper.close();
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
		}
	}

	/**
	 * <p>
	 * 方法描述:添加楼盘详情数据（先删除同一楼盘编号的旧数据）
	 * </p>
	 * 
	 * @param initialValues
	 *            参数数据值
	 * @return long 返回值id，数据库未打开时为 -1
	 */
	public long insertInfoData(ContentValues initialValues) {
		// Returns -1 without touching anything when open() has not run. A caller can tell this
		// apart from 0, which is returned when an exception is thrown during the delete or insert.
		if (mSQLiteDatabase == null) {
			return -1;
		}
		long rowId = 0;
		try {
			// The building number is read from the same values that are about to be inserted, so
			// the delete below removes exactly the rows the new one replaces.
			String houseId = initialValues.getAsString(KEY_HouseId);
			// Deleting before inserting is what keeps one row per building number; without it,
			// each refresh of the same building would add a duplicate row.
			deleteDataByHouseId(houseId);
			// Passing KEY_ID as the null-column hack lets SQLite insert a row even if
			// initialValues is empty. The result is the new row id, or -1 if SQLite rejects the
			// row.
			rowId = mSQLiteDatabase.insert(TABLE_BUILDING_DETAIL, KEY_ID,
					initialValues);
		} catch (Exception e) {
			e.printStackTrace();
			L.e("\u697c\u76d8\u8be6\u60c5\u6dfb\u52a0\u5931\u8d25");
		}
		return rowId;
	}

	/**
	 * <p>
	 * 方法描述:删除数据（根据楼盘编号）
	 * </p>
	 * 
	 * @param houstId
	 *            楼盘编号
	 * @return boolean
	 */
	public boolean deleteDataByHouseId(String houstId) {
		boolean flag = false;
		try {
			// The id is passed as a bound argument, not concatenated into the SQL. The result is
			// true only when at least one row was removed, so it is false both for an unknown id
			// and when the delete throws.
			if (mSQLiteDatabase.delete(TABLE_BUILDING_DETAIL, KEY_HouseId
					+ "=?", new String[] { houstId }) > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * <p>
	 * 方法描述:查询所用数据
	 * </p>
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllData() {
		Cursor cursor = null;
		try {
			// An empty column array selects every column. Sorting by _id descending puts the most
			// recently inserted row first. The caller owns the returned cursor, and it is null if
			// the query throws.
			cursor = mSQLiteDatabase.query(TABLE_BUILDING_DETAIL, new String[] {},
					null, null, null, null, KEY_ID + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}

	/**
	 * <p>
	 * 方法描述:按名称或电话查询
	 * </p>
	 * 
	 * @param str
	 *            名称或电话
	 * @return Cursor
	 */
	public Cursor fetchDataByNameOrPhone(String str) {
		Cursor cursor = null;
		try {
			// The selection names the columns name and phone, and the same string is bound to both
			// placeholders so one value matches either column.
			String select = " name = ? or phone=?";
			String[] selectionArgs = { str, str };
			cursor = mSQLiteDatabase.query(TABLE_BUILDING_DETAIL, new String[] {},
					select, selectionArgs, null, null, KEY_ID + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}

	/**
	 * <p>
	 * 方法描述:查询楼盘
	 * </p>
	 * 
	 * @param houseId
	 *            楼盘编号
	 * @return Cursor
	 */
	public Cursor fetchDataByHouseId(String houseId) {
		Cursor cursor = null;
		try {
			// Because insertInfoData removes older rows for the same building number first, this
			// cursor normally holds at most one row. With the descending sort, the newest row
			// comes first if there are more.
			String select = KEY_HouseId + "=?";
			String[] selectionArgs = { houseId };
			cursor = mSQLiteDatabase.query(TABLE_BUILDING_DETAIL, new String[] {},
					select, selectionArgs, null, null, KEY_ID + " desc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}

	/**
	 * <p>
	 * 方法描述:判断该电话在数据库中是否存在 <br>
	 * </p>
	 * 
	 * @param phone
	 *            电话
	 * @return boolean
	 */
	public boolean isExist(String phone) {
		// The cursor is used only for its row count and is closed before returning. Any exception,
		// including one from the query, gives false rather than propagating.
		int nCount = 0;
		try {
			String select = "phone=?";
			String[] selectionArgs = { phone };
			Cursor cursor = mSQLiteDatabase.query(TABLE_BUILDING_DETAIL,
					new String[] {}, select, selectionArgs, null, null, KEY_ID
							+ " desc");
			if (cursor != null) {
				nCount = cursor.getCount();
				cursor.close();
				if (nCount > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * <p>
	 * 方法描述:判断该楼盘在数据库中是否存在 <br>
	 * </p>
	 * 
	 * @param houseId
	 *            楼盘编号
	 * @return boolean
	 */
	public boolean isExistByHouseId(String houseId) {
		// Same counting pattern as isExist, keyed on the building number column; true means at
		// least one row matched.
		int nCount = 0;
		try {
			String select = KEY_HouseId + "=?";
			String[] selectionArgs = { houseId };
			Cursor cursor = mSQLiteDatabase.query(TABLE_BUILDING_DETAIL,
					new String[] {}, select, selectionArgs, null, null, KEY_ID
							+ " desc");
			if (cursor != null) {
				nCount = cursor.getCount();
				cursor.close();
				if (nCount > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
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
		// Removes every row of whatever table name is passed but keeps the table itself. A
		// failure, such as a missing table, is logged with the name instead of being thrown.
		try {
			String sql = "delete from " + tableName;
			mSQLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			Log.e("db", tableName + "\u4e0d\u5b58\u5728");
		}
	}

	/**
	 * <p>
	 * 方法描述:删除表所有内容
	 * </p>
	 */
	public void resertTables() {
		// The delete runs inside a transaction. setTransactionSuccessful is called before
		// endTransaction, so ending the transaction commits the emptied table.
		try {
			// 开启事务, 执行删除数据库
			mSQLiteDatabase.beginTransaction();
			// 删除楼盘详情数据
			mSQLiteDatabase.execSQL("delete from " + TABLE_BUILDING_DETAIL);
			// 设置成功标识
			mSQLiteDatabase.setTransactionSuccessful();
			// 提交事务
			mSQLiteDatabase.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "\u5220\u9664\u6240\u6709\u8868\u64cd\u4f5c\u5931\u8d25\uff01");
		}
	}

	/**
	 * <p>
	 * 方法描述:cursor 转 楼盘详情Entity: 楼盘详情列表
	 * </p>
	 * 
	 * @param cursor
	 *            游标
	 * @param isShowYjzc
	 *            是否显示佣金政策
	 * @return BuildingDetailEntity 楼盘详细信息
	 */
	public BuildingDetailEntity convertCursor2BuildingDetailEntity(Cursor cursor,
			boolean isShowYjzc) {
		// The cursor must already be positioned on a row. If any read throws, for example because
		// a column is missing, the fields set before that point keep their values and the partly
		// filled entity is still returned.
		BuildingDetailEntity entry = new BuildingDetailEntity();
		try {
			entry.managerPhone = cursor.getString(cursor
					.getColumnIndex(KEY_MANAGERPHONE));// 楼盘经理电话
			entry.propertyType = cursor.getString(cursor
					.getColumnIndex(KEY_PropertyType));// 物业类型:多层,高层
			entry.imgUrl = cursor.getString(cursor.getColumnIndex(KEY_IMGURL));// 首图地址
			entry.imgCount = cursor.getString(cursor
					.getColumnIndex(KEY_IMGCOUNT));
			entry.comPoli = cursor.getString(cursor.getColumnIndex(KEY_COMPOLI));
			entry.propertyId = cursor.getString(cursor
					.getColumnIndex(KEY_PROPERTYID));
			entry.activity = cursor.getString(cursor
					.getColumnIndex(KEY_ACTIVITY));
			// 有效期
			entry.isEmptyPolicyDate = TextUtils.isEmpty(cursor
					.getString(cursor.getColumnIndex(KEY_PolicyDateS)));//判断佣金政策是否为空
			// s1 joins a label, the start date, a separator, the end date, a line break, the end
			// type and a trailing colon. Columns are concatenated as-is, so a null value appears
			// as the text null.
			String s1 = "\u6709\u6548\u671f:"
					+ cursor.getString(cursor.getColumnIndex(KEY_PolicyDateS))
					+ "\u81f3"
					+ cursor.getString(cursor.getColumnIndex(KEY_PolicyDateE))
					+ "\n"
					+ cursor.getString(cursor.getColumnIndex(KEY_ENDTYPE))
					+ "\uff1a";
			String s2 = cursor.getString(cursor.getColumnIndex(KEY_EndDate));
			String s2_1 = "";
			// The commission policy line is included only when isShowYjzc is true; otherwise s2_1
			// stays empty and adds nothing to the text.
			if (isShowYjzc) {
				s2_1 = "\n" + entry.comPoli;
			}
			String s3 = "\n"
					+ cursor.getString(cursor.getColumnIndex(KEY_Ruler));
			// The display text is s1 + s2 + s2_1 + s3. That order is what lets the span below find
			// s2 using only s1's length.
			SpannableString ss = new SpannableString(s1 + s2 + s2_1 + s3);

			System.out.println("\u697c\u76d8\u8be6\u60c5======s1" + s1 + "=====s2======" + s2
					+ "=====s2_1======" + s2_1 + "=====s3======" + s3);

			try {
				// Both dates have their dashes removed so they can be compared as whole numbers.
				// This only orders them correctly when both strings share the same field layout.
				String currentDate = TimeUtil.getDate(System
						.currentTimeMillis()).replace("-", "");
				String endDate;
				if (VerificationUtil.verificationIsEmptyStr(s2)) {
					endDate = "";
				} else {
					endDate = s2.replace("-", "");
				}

				// 结束日期未到时，结束日期标红
				if (!VerificationUtil.verificationIsEmptyStr(endDate)) {// 若不为空
					// Long.valueOf throws if either string still has non-digit characters. The
					// inner catch then logs the error, and the text is kept without the red span.
					long long1 = Long.valueOf(currentDate);
					long long2 = Long.valueOf(endDate);

					// Red is applied only while today is strictly before the end date. On the end
					// date itself, or after it, the text stays uncoloured.
					if (long1 < long2) {
						// The span covers exactly s2's characters in the combined text. For
						// example, if s1 is 20 characters and s2 is 10, the range is 20 to 30.
						// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted
						// at either edge.
						ss.setSpan(
								new ForegroundColorSpan(Color.RED),
								s1.length(),
								(s1.length() + s2.length()),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			} catch (Exception e) {
				L.e(e.toString());
			}

			entry.yongjinzhengce = ss;
			entry.tesebiaoqian = cursor.getString(cursor
					.getColumnIndex(KEY_Feature));// 特色标签
			entry.discount_detail = cursor.getString(cursor
					.getColumnIndex(KEY_Discount));
			entry.building_trends = cursor.getString(cursor
					.getColumnIndex(KEY_News));
			entry.salling_points = cursor.getString(cursor
					.getColumnIndex(KEY_SellPoint));
			entry.targe_customer = cursor.getString(cursor
					.getColumnIndex(KEY_Target));
			entry.sale_skills = cursor.getString(cursor
					.getColumnIndex(KEY_Extend));
			entry.sale_support = cursor.getString(cursor
					.getColumnIndex(KEY_Support));
			// The price is read once to decide whether to show it. When it is null, the whole
			// average-price line, including its line break and label, is left out of the overview.
			String temp_price = cursor.getString(cursor.getColumnIndex(KEY_Price));

			entry.project_overview = ("\u6240\u5c5e\u533a\u53bf\uff1a"+cursor.getString(cursor
					.getColumnIndex(KEY_City)))+
					(temp_price == null ? "":"\n\u5747\u4ef7\uff1a"+ cursor.getString(cursor
							.getColumnIndex(KEY_Price)))
					+ "\n\u5f00\u76d8\u65f6\u95f4\uff1a"
					+ cursor
							.getString(cursor.getColumnIndex(KEY_OpenTime))
					+ "\n\u5728\u552e\u623f\u6e90\u5957\u6570\uff1a"
					+ cursor
							.getString(cursor.getColumnIndex(KEY_Sales));

			// This shorter detail string repeats the opening time, move-in time, property and
			// disliked-facilities columns that also appear in project_detail_expand below.
			entry.project_detail = "\u5f00\u76d8\u65f6\u95f4\uff1a"
					+ cursor.getString(cursor.getColumnIndex(KEY_OpenTime))
					+ "\n\u5165\u4f4f\u65f6\u95f4\uff1a"
					+ cursor.getString(cursor.getColumnIndex(KEY_InTime))
					+ "\n\u7269\u4e1a\u7c7b\u578b\uff1a"
					+ cursor.getString(cursor.getColumnIndex(KEY_Property))
					+ "\n\u5acc\u6076\u8bbe\u65bd\uff1a"
					+ cursor.getString(cursor.getColumnIndex(KEY_Disgust));

			// Each field is preceded by a line break and its own label. The floor area and build
			// area are followed by a unit suffix, the green ratio by a percent sign, and water and
			// power share one line.
			entry.project_detail_expand = "\u9879\u76ee\u540d\u79f0:"
					+ cursor.getString(cursor.getColumnIndex(KEY_BuildName))
					+ "\n\u9879\u76ee\u522b\u540d:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Alias))
					+ "\n\u697c\u76d8\u5730\u5740:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Address))
					+ "\n\u5f00\u53d1\u5546\u540d\u79f0:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Develop))
					+ "\n\u5f00\u76d8\u65f6\u95f4:"
					+ cursor.getString(cursor.getColumnIndex(KEY_OpenTime))
					+ "\n\u4ea4\u623f\u65f6\u95f4:"
					+ cursor.getString(cursor.getColumnIndex(KEY_InTime))
					+ "\n\u7269\u4e1a\u7c7b\u578b:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Property))
					+ "\n\u5efa\u7b51\u7c7b\u578b:"
					+ cursor.getString(cursor.getColumnIndex(KEY_BuildType))
					+ "\n\u88c5\u4fee\u60c5\u51b5:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Decoration))
					+ "\n\u5f00\u53d1\u5546\u552e\u697c\u5904\u5730\u5740:"
					+ cursor.getString(cursor.getColumnIndex(KEY_SaleAdress))
					+ "\n\u4ea7\u6743\u5e74\u9650:"
					+ cursor.getString(cursor.getColumnIndex(KEY_AgeLimit))
					+ "\n\u7269\u4e1a\u516c\u53f8:"
					+ cursor.getString(cursor.getColumnIndex(KEY_PropertyCom))
					+ "\n\u7269\u4e1a\u8d39:"
					+ cursor.getString(cursor.getColumnIndex(KEY_PropertyCost))
					+ "\n\u89c4\u5212\u9762\u79ef:"
					+ cursor.getString(cursor.getColumnIndex(KEY_FloorArea))
					+ "\u5e73\u7c73"
					+ "\n\u5efa\u7b51\u9762\u79ef:"
					+ cursor.getString(cursor.getColumnIndex(KEY_BuildArea))
					+ "\u5e73\u7c73\n\u8f66\u4f4d\u914d\u6bd4:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Parking))
					+ "\n\u7eff\u5316\u7387:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Afforest))
					+ "%\n\u6c34\u7535\u60c5\u51b5:\u6c34"
					+ cursor.getString(cursor.getColumnIndex(KEY_Water))
					+ "\uff1b \u7535"
					+ cursor.getString(cursor.getColumnIndex(KEY_Power))
					+ "\n\u76d1\u7406\u516c\u53f8:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Supervis))
					+ "\n\u5acc\u6076\u8bbe\u65bd:"
					+ cursor.getString(cursor.getColumnIndex(KEY_Disgust));

			entry.houseType_main_count = cursor.getInt(cursor // 户型总数
					.getColumnIndex(KEY_MainCount));
			entry.manager_id = cursor.getString(cursor
					.getColumnIndex(KEY_ManagerId));
			entry.shareUrl = cursor.getString(cursor
					.getColumnIndex(KEY_ShareUrl));
			entry.qrcodeUrl = cursor.getString(cursor
					.getColumnIndex(KEY_QrCodeUrl));
			entry.manager_icon = cursor.getString(cursor
					.getColumnIndex(KEY_Manage_ICON));//项目经理的头像
			// Boolean.valueOf gives true only for the text true, ignoring case; null or any other
			// stored value gives false.
			entry.bOnline = Boolean.valueOf(cursor.getString(cursor
					.getColumnIndex(KEY_Online)));
			// Parsed the same way as online, so the column must hold the text true for the
			// building to count as sellable.
			entry.bCanSell = Boolean.valueOf(cursor.getString(cursor
					.getColumnIndex(KEY_CANSELL)));//楼盘是否可售
			entry.address = cursor.getString(cursor
					.getColumnIndex(KEY_Address));//楼盘的地址

			entry.serviceTel = cursor
					.getString(cursor.getColumnIndex(KEY_ServiceTel));//楼盘经理的电话
			entry.serviceName = cursor.getString(cursor
					.getColumnIndex(KEY_ServiceName));//楼盘经理的名字

			
			// Read last. An exception in any earlier read skips this assignment, and
			// currentProperty keeps its default.
			entry.currentProperty = cursor.getString(cursor
					.getColumnIndex(KEY_CURRENTPROPERTY));//楼盘当前状态
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entry;
	}
}
