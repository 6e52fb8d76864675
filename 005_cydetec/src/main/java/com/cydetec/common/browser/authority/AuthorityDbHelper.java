/*
 * Creates the authority table the first time the database is opened. On a version change it drops
 * and recreates the table, so stored tokens are lost.
 */
package com.cydetec.common.browser.authority;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the token database of the web bridge.
 */
public class AuthorityDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "common_web_authority.db";
    private static final int DB_VERSION = 1;

    public AuthorityDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AuthorityDbTable.SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops first, because onCreate's CREATE TABLE would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + AuthorityDbTable.TABLE_NAME);
        onCreate(db);
    }
}
