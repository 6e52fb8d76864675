/*
 * Stores chat messages in a separate SQLite file, message.db. Each user id gets its own table, and
 * one shared msg_history table holds the latest message summary per user. Every public method that
 * takes a user id first creates that user's table if it does not exist, so callers need no setup.
 * saveMsg writes the message and, for non-zero types, replaces that user's history row. The getMsg
 * variants, new-count queries and update methods all work on the same per-user table.
 * getHistoryMsg looks up building details for each history row to pick an icon.
 */
package com.telreza.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telreza.app.PushApplication;
import com.telreza.common.util.F;
import com.telreza.listadapter.BuildingDetailEntity;
import com.telreza.listadapter.MessageEntity;
import com.telreza.listadapter.MessageHistoryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息保存数据库类
 */
public class MessageDB {

	private static final String HISTORY_TABLE_NAME = "msg_history";

	public static final String MSG_DBNAME = "message.db";
	
	private SQLiteDatabase db;

	/**
	 * The database sits under F.APP_PATH + "db/" plus the id from the app's SpUtil. Any failure is
	 * only printed, which leaves db null, so later calls fail inside their own catch blocks.
	 */
	public MessageDB(Context context) {
		try {
			String dbPATH = F.APP_PATH + "db/"
					+ PushApplication.getInstance().getSpUtil().getId() + "/";
			File dirWork = new File(dbPATH);
			if (!dirWork.exists())
				dirWork.mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(dbPATH + "message.db",
					null); // 创建或打开数据库
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * dbPATH is used as a directory prefix and must end with a separator: "a/b/" opens
	 * a/b/message.db, while "a/b" would open a/bmessage.db.
	 */
	public MessageDB(String dbPATH) {
		try {
			File dirWork = new File(dbPATH);
			if (!dirWork.exists())
				dirWork.mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(dbPATH + "message.db",
					null); // 创建或打开数据库
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 用户消息表名 _[userId]
	private static String userTable(String userId) {
		// Builds a quoted SQL identifier: the id gets an underscore prefix and any double quote is
		// doubled, so user id 12"3 becomes "_12""3". A null id gives the table "_null".
		return "\"_" + String.valueOf(userId).replace("\"", "\"\"") + "\"";
	}

	// 创建数据库表 [userId]
	private void createTable(String userId) {
		try {
			db.execSQL("CREATE table IF NOT EXISTS "
					+ userTable(userId)
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER, value TEXT, path TEXT,time TEXT, isCome INTEGER,isNew INTEGER)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 插入消息
	public void saveMsg(String userId, MessageEntity messageItem) {
		createTable(userId); // 表不存在就创建
		try {
			String sql = "insert into " + userTable(userId)
					+ " (name, type,value,path,time,isCome,isNew)"
					+ " values(?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { messageItem.name, messageItem.type,
					messageItem.value, messageItem.path, messageItem.time, messageItem.isCome, messageItem.isNew });
			// Type 0 messages are stored but never touch the history list.
			if (messageItem.type != 0){
				createHistoryTable();
				String sValue = messageItem.value;
				// Types 5 and 2 show in history as an image placeholder, and types 6 and 3 as a
				// voice placeholder. Every other type shows its value text.
				if (messageItem.type == 5 || messageItem.type == 2)
					sValue = "[图片]";
				else if (messageItem.type == 6 || messageItem.type == 3)
					sValue = "[语音]";
				// Deleting before inserting keeps one history row per user and gives it the newest
				// _id, which getHistoryMsg's descending order puts first.
				db.execSQL("delete from " + HISTORY_TABLE_NAME + " where userId=?",
						new Object[] { userId });
				db.execSQL("insert into " + HISTORY_TABLE_NAME
						+ " (userId,name,date,content,icon)"
						+ " values(?,?,?,?,?)",
						new Object[] { userId, messageItem.name,
								messageItem.time, sValue, "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取消息 [userId]_pager[第几页]
	public List<MessageEntity> getMsg(String userId, int pager) {
		List<MessageEntity> list = new ArrayList<MessageEntity>();
		// The page always ends at the newest row and grows back: pager 0 returns up to the 10
		// latest rows, pager 2 up to 30, oldest first. Pager -1 gives LIMIT 0 and an empty list.
		// Below -1 the limit is negative, which SQLite treats as no limit.
		int start = (pager + 1) * 10;
		createTable(userId); // 表不存在就创建
		try {
			String sql = "SELECT * from " + userTable(userId) + " ORDER BY _id DESC LIMIT ?";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(start) }); // 查询所有列
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));// 用户名
				int type = cursor.getInt(cursor.getColumnIndex("type"));// 消息类型
				String value = cursor.getString(cursor.getColumnIndex("value"));// 消息内容
				String path = cursor.getString(cursor.getColumnIndex("path"));// 文件路径
				String time = cursor.getString(cursor.getColumnIndex("time"));// 时间
				int isCome = cursor.getInt(cursor.getColumnIndex("isCome"));// 是不是我发的消息
				int isNew = cursor.getInt(cursor.getColumnIndex("isNew"));// 是不是新消息
				MessageEntity item = new MessageEntity(userId, name, type,
						value, path, time, isCome, isNew);
				list.add(item);
			}
			cursor.close();
			// The DESC query yields the newest row first, and reversing makes the returned page
			// read from oldest to newest.
			Collections.reverse(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns every row whose isNew flag equals bNew, newest first, with no paging and no
	 * reversal.
	 */
	public List<MessageEntity> getMsg(String userId, boolean bNew) {
		List<MessageEntity> list = new LinkedList<MessageEntity>();
		createTable(userId); // 表不存在就创建
		try {
			String sql = "SELECT * from " + userTable(userId) + " where isNew="
					+ (bNew ? 1 : 0) + " ORDER BY _id DESC ";
			Cursor cursor = db.rawQuery(sql, null); // 查询所有列
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));// 用户名
				int type = cursor.getInt(cursor.getColumnIndex("type"));// 消息类型
				String value = cursor.getString(cursor.getColumnIndex("value"));// 消息内容
				String path = cursor.getString(cursor.getColumnIndex("path"));// 文件路径
				String time = cursor.getString(cursor.getColumnIndex("time"));// 时间
				int isCome = cursor.getInt(cursor.getColumnIndex("isCome"));// 是不是我发的消息
				int isNew = cursor.getInt(cursor.getColumnIndex("isNew"));// 是不是新消息
				MessageEntity item = new MessageEntity(userId, name, type,
						value, path, time, isCome, isNew);
				list.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public int getNewCount(String userId) {
		int nCount = 0;
		createTable(userId); // 表不存在就创建
		try {
			// Counts by fetching the matching rows and reading the cursor size.
			String sql = "SELECT isNew from " + userTable(userId) + " where isNew=1";
			Cursor cursor = db.rawQuery(sql, null);
			nCount = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nCount;
	}
	
	public int getNewCount(String userId, int type) {
		int nCount = 0;
		createTable(userId); // 表不存在就创建
		try {
			// Same count, limited to one message type. type is an int, so it is appended directly.
			String sql = "SELECT isNew from " + userTable(userId) + " where isNew=1 and type=" + type;
			Cursor cursor = db.rawQuery(sql, null);
			nCount = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nCount;
	}

	public void updateMessageItem(String userId, MessageEntity messageItem, boolean isNew) {
		createTable(userId); // 表不存在就创建
		try {
			// Only the row whose _id equals messageItem.id is changed, and only if it is still
			// new.
			String sql = "update " + userTable(userId)
					+ " set isNew=0"
					+ " where isNew=1 and _id=?";
			db.execSQL(sql, new Object[] { messageItem.id });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearNewCount(String userId) {
		createTable(userId); // 表不存在就创建
		try {
			String sql = "update " + userTable(userId)
					+ " set isNew=0"
					+ " where isNew=1";
			// Marks every message of this user as read.
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 关闭数据库
	public void close() {
		if (db != null) {
			db.close();
		}
	}

	private void createHistoryTable() {
		try {
			db.execSQL("CREATE table IF NOT EXISTS "
					+ HISTORY_TABLE_NAME
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, name TEXT, date TEXT, content TEXT, icon TEXT)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns history rows newest first, or null if anything throws, which differs from the empty
	 * list returned when there are no rows.
	 */
	public ArrayList<MessageHistoryEntity> getHistoryMsg(Context ctx) {
		ArrayList<MessageHistoryEntity> list = null;
		try {
			list = new ArrayList<MessageHistoryEntity>();
			createHistoryTable();
			String sql = "SELECT * from " + HISTORY_TABLE_NAME
					+ " ORDER BY _id DESC ";
			Cursor cursor = db.rawQuery(sql, null); // 查询所有列
			while (cursor.moveToNext()) {
				String userId = cursor.getString(cursor.getColumnIndex("userId"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				String icon = cursor.getString(cursor.getColumnIndex("icon"));

				// A BuildingDetailDb is opened and closed for every history row. The user id, with
				// underscores turned into hyphens, is used as the house id, and the first found
				// row's manager_icon replaces the stored icon.
				BuildingDetailDb mBuildingDetailDb = new BuildingDetailDb(ctx);
				mBuildingDetailDb.open();
				Cursor mCursor = mBuildingDetailDb.fetchDataByHouseId(userId.replace("_", "-"));
				
				if(mCursor!=null && mCursor.moveToNext()){
					BuildingDetailEntity entity = mBuildingDetailDb.convertCursor2BuildingDetailEntity(mCursor, false);
					if(entity!=null){
						icon = entity.manager_icon;
					}
				}
				if (mCursor != null)
					mCursor.close();
				mBuildingDetailDb.close();
				MessageHistoryEntity item = new MessageHistoryEntity(userId,
						name, date, content, icon, 0);
				list.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
