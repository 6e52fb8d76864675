/*
 * Names the authority table and its columns, and holds the SQL that creates it. There is one row
 * per token, and inserting a token that already exists replaces its row.
 */
package com.cydetec.common.browser.authority;

/**
 * The table of page tokens and the bridge functions each may call.
 */
public final class AuthorityDbTable {
    public static final String TABLE_NAME = "authority";
    /**
     * Listed in the same order as the columns in SQL_CREATE.
     */
    public static final String[] COLUMNS = {"_id", "token", "authority_list", "invalid_time", "deletable_time"};

    static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "token TEXT UNIQUE ON CONFLICT REPLACE, "
            + "authority_list TEXT, "
            + "invalid_time INTEGER, "
            + "deletable_time INTEGER)";

    private AuthorityDbTable() {
    }
}
