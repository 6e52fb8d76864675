package com.telreza.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telreza.common.util.F;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat enquiry conversations: one table a customer (named after its user id), and the
 * summary list under the key "MicroMsgChat" (one row a customer, the latest message). Values go
 * in as parameters; table names are quoted.
 */
public class MessageChatDB {
	public static final String DB_NAME = "microMsg.db";
	public static final String SUMMARY = "MicroMsgChat";

	private final Context mContext;
	private SQLiteDatabase db;

	public MessageChatDB(Context context) {
		mContext = context;
	}

	public void open() {
		if (db != null && db.isOpen()) {
			return;
		}
		File dir = new File(F.APP_PATH + "db/");
		dir.mkdirs();
		db = SQLiteDatabase.openOrCreateDatabase(new File(dir, DB_NAME), null);
	}

	/** Opens and makes sure userId's table exists. */
	public void open(String userId) {
		open();
		createTable(userId);
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	private static String table(String key) {
		return "\"_" + String.valueOf(key).replace("\"", "\"\"") + "\"";
	}

	/** Opens the database when a caller uses it closed (the older screens save without open()). */
	private void createTable(String key) {
		if (db == null || !db.isOpen()) {
			open();
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(key)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, agentId TEXT, userId TEXT, nickname TEXT, type INTEGER,"
				+ " time TEXT, msg TEXT, hash TEXT, userType INTEGER, sex INTEGER, iscome INTEGER, isNew INTEGER)");
	}

	/** Adds msg to key's conversation; under SUMMARY it replaces that customer's row. */
	public void saveMsg(String key, MessageChatEntity msg) {
		createTable(key);
		if (SUMMARY.equals(key)) {
			db.execSQL("DELETE FROM " + table(key) + " WHERE userId=?", new Object[]{msg.userId});
		}
		db.execSQL("INSERT INTO " + table(key)
				+ " (agentId, userId, nickname, type, time, msg, hash, userType, sex, iscome, isNew)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{msg.agentId, msg.userId, msg.nickname, msg.type, msg.time, msg.msg, msg.hash,
						msg.userType, msg.sex, msg.iscome, msg.isNew});
	}

	/** key's messages, oldest first (the summary: latest first). */
	public List<MessageChatEntity> getMsg(String key) {
		createTable(key);
		List<MessageChatEntity> list = new ArrayList<MessageChatEntity>();
		Cursor c = db.rawQuery("SELECT * FROM " + table(key) + " ORDER BY _id " + (SUMMARY.equals(key) ? "DESC" : "ASC"), null);
		try {
			while (c.moveToNext()) {
				MessageChatEntity m = new MessageChatEntity();
				m.agentId = c.getString(c.getColumnIndex("agentId"));
				m.userId = c.getString(c.getColumnIndex("userId"));
				m.nickname = c.getString(c.getColumnIndex("nickname"));
				m.type = c.getInt(c.getColumnIndex("type"));
				m.time = c.getString(c.getColumnIndex("time"));
				m.msg = c.getString(c.getColumnIndex("msg"));
				m.hash = c.getString(c.getColumnIndex("hash"));
				m.userType = c.getInt(c.getColumnIndex("userType"));
				m.sex = c.getInt(c.getColumnIndex("sex"));
				m.iscome = c.getInt(c.getColumnIndex("iscome"));
				m.isNew = c.getInt(c.getColumnIndex("isNew"));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Unread messages of userId's conversation. */
	public int getNewCount(String userId) {
		createTable(userId);
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(userId) + " WHERE isNew=1", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Unread conversations in the summary list. */
	public int getNewCount() {
		createTable(SUMMARY);
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(SUMMARY) + " WHERE isNew=1", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Replaces msg's customer's row in key's list with msg (adds it when there is none). */
	public void updateMessageItem(String key, MessageChatEntity msg) {
		createTable(key);
		db.execSQL("DELETE FROM " + table(key) + " WHERE userId=?", new Object[]{msg.userId});
		db.execSQL("INSERT INTO " + table(key)
				+ " (agentId, userId, nickname, type, time, msg, hash, userType, sex, iscome, isNew)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{msg.agentId, msg.userId, msg.nickname, msg.type, msg.time, msg.msg, msg.hash,
						msg.userType, msg.sex, msg.iscome, msg.isNew});
	}

	/** Marks userId's messages read. */
	public void clearNewCount(String userId) {
		createTable(userId);
		db.execSQL("UPDATE " + table(userId) + " SET isNew=0");
	}

	/** Removes userId's row from key's list (the summary: the conversation leaves the list). */
	public void deleteData(String key, String userId) {
		createTable(key);
		db.execSQL("DELETE FROM " + table(key) + " WHERE userId=?", new Object[]{userId});
	}

	/** Forgets userId's conversation and its summary row. */
	public void deleteMsg(String userId) {
		createTable(SUMMARY);
		db.execSQL("DROP TABLE IF EXISTS " + table(userId));
		db.execSQL("DELETE FROM " + table(SUMMARY) + " WHERE userId=?", new Object[]{userId});
	}
}
