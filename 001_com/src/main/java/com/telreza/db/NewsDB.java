/*
 * Stores pushed message records in the SQLite file message.db under F.APP_PATH plus db/fjh/, with
 * one table per id, named by an underscore followed by the id. The constructor opens or creates
 * the file. Every read or write first runs createTable, so the id's table exists before it is
 * touched. Rows carry a type, text, image URL, time and an isNew flag of 1 or 0. The count, update
 * and clear methods work on that flag to track unread messages, and each method catches its own
 * failures and returns a default result instead of throwing.
 */
package com.telreza.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telreza.app.PushApplication;
import com.telreza.bean.NewsItem;
import com.telreza.common.util.F;
import com.telreza.common.util.L;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息记录数据库保存类
 */
public class NewsDB {

	public static final String MSG_DBNAME = "message.db";
	/**
	 * Computed once when the class loads, from the id returned by the application's preference
	 * helper, with every hyphen removed.
	 */
	public static String MSG_TABLE = PushApplication.getInstance()
			.getSpUtil().getId().replace("-", "");

	/**
	 * Stays null if the constructor fails to open the file. Each method's own catch then turns the
	 * failure into its default result, and open does nothing.
	 */
	private SQLiteDatabase db;

	public NewsDB(Context c) {
		try {
			String p = F.APP_PATH + "db/fjh/";
			File dirWork = new File(p);
			if (!dirWork.exists()) {
				dirWork.mkdirs();
			}
			db = SQLiteDatabase.openOrCreateDatabase(p + MSG_DBNAME, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called at the start of every public query and update, so a table for a new id appears on
	 * first use. IF NOT EXISTS makes repeat calls harmless.
	 */
	private void createTable(String id) {
		try {
			db.execSQL("CREATE table IF NOT EXISTS _"
					+ id
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER, message TEXT,imgUrl TEXT, date TEXT,isNew INTEGER)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveMsg(String id, NewsItem entity) {
		try {
			createTable(id);
			// Values are bound in the order of the column list, so entity.time goes into date and
			// entity.isNew into isNew.
			db.execSQL(
					"insert into _"
							+ id
							+ " (type,message,imgUrl, date,isNew) values(?,?,?,?,?)",
					new Object[] { entity.type, entity.message, entity.imgUrl,
							entity.time, entity.isNew });
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	public List<NewsItem> getMsg(String id, int pager) {
		List<NewsItem> list = null;
		try {
			list = new LinkedList<NewsItem>();
			// Each page adds ten rows and includes the earlier pages: pager 0 gives the newest 10
			// rows, and pager 2 gives the newest 30.
			int num = (pager + 1) * 10;
			createTable(id);
			Cursor c = db.rawQuery("SELECT * from _" + id
					+ " ORDER BY _id DESC LIMIT " + num, null);
			while (c.moveToNext()) {
				int _id = c.getInt(c.getColumnIndex("_id"));
				int type = c.getInt(c.getColumnIndex("type"));
				long time = c.getLong(c.getColumnIndex("date"));
				String content = c.getString(c.getColumnIndex("message"));
				String imgUrl = c.getString(c.getColumnIndex("imgUrl"));
				int isNew = c.getInt(c.getColumnIndex("isNew"));
				NewsItem entity = new NewsItem(_id, type, content, imgUrl,
						time, isNew);
				list.add(entity);
			}
			c.close();
			// Rows come back newest first, and reversing puts them oldest to newest. A failure
			// returns null, not an empty list.
			Collections.reverse(list);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public List<NewsItem> getMsg(String id, boolean bNew) {
		List<NewsItem> list = new LinkedList<NewsItem>();
		try {
			createTable(id);
			int nNew = bNew ? 1 : 0;
			Cursor c = db.rawQuery(
					"SELECT * from _" + id + " where isNew=" + nNew, null);
			while (c.moveToNext()) {
				int _id = c.getInt(c.getColumnIndex("_id"));
				int type = c.getInt(c.getColumnIndex("type"));
				long time = c.getLong(c.getColumnIndex("date"));
				String content = c.getString(c.getColumnIndex("message"));
				String imgUrl = c.getString(c.getColumnIndex("imgUrl"));
				int isNew = c.getInt(c.getColumnIndex("isNew"));
				NewsItem entity = new NewsItem(_id, type, content, imgUrl,
						time, isNew);
				list.add(entity);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("============" + e.toString());
		}
		// Unlike the paged overload, a failure returns whatever was built so far, possibly an
		// empty list, and never null.
		return list;
	}

	public int getNewCount(String id) {
		int count = 0;
		try {
			createTable(id);

			Cursor c = db.rawQuery("SELECT isNew from _" + id + " where isNew=1", null);

			// The cursor's row count is the number of unread rows; no matching rows gives 0.
			count = c.getCount();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public int getNewCount(String id, int type) {
		int count = 0;
		try {
			createTable(id);

			Cursor c = db
					.rawQuery("SELECT isNew from _" + id + " where isNew=1 and type=" + type,
							null);

			count = c.getCount();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public void updateMessageItem(String id, NewsItem messageItem,
			boolean isNew) {
		try {
			createTable(id);
			// Only the row whose _id equals messageItem.id is changed, and only while its flag is
			// still 1.
			String sql = "update _" + id + " set isNew=0 where isNew=1 and _id="
					+ messageItem.id;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearNewCount(String id) {
		try {
			createTable(id);
			db.execSQL("update _" + id + " set isNew=0 where isNew=1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteData(String id, int type) {
		try {
			createTable(id);
			// The type is written as quoted text. It still matches, because SQLite converts it to
			// a number when comparing against the INTEGER type column.
			db.execSQL("delete from _" + id + " where type='" + type + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteData(String id) {
		try {
			createTable(id);
			db.execSQL("delete from _" + id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteData(String id, int type, String content, String time) {
		try {
			createTable(id);
			// Message and date must both equal the given strings. String.valueOf turns a null
			// argument into the text null, so a null matches only that text.
			db.execSQL("delete from _" + id + " where type=" + type
					+ " and message=? and date=?",
					new Object[] { String.valueOf(content), String.valueOf(time) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void open() {
		// Reopens only when a handle exists but has been closed. An open handle, or one that was
		// never created, is left as it is.
		if (db != null && !db.isOpen()) {
			try {
				String p = F.APP_PATH + "db/fjh/";
				File dirWork = new File(p);
				if (!dirWork.exists()) {
					dirWork.mkdirs();
				}
				db = db.openDatabase(p + MSG_DBNAME, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
