package com.telreza.db;

import android.content.Context;

/**
 * Wraps the hot_city table in the database reached through UserDBHelper: the same rows and
 * queries as LvJTHotCityDb's table, kept apart. open() must be called first.
 */
public class HotCityDb extends LvJTHotCityDb {

	public static final String TABLE_HOT_CITY = "hot_city";

	public HotCityDb(Context context) {
		super(context, TABLE_HOT_CITY);
	}
}
