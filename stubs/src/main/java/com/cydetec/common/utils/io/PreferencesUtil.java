// Stand-in for the maker's com.cydetec.common.utils.io.PreferencesUtil: SharedPreferences by file name.
package com.cydetec.common.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    private static SharedPreferences sp(Context c, String name) { return c.getSharedPreferences(name, Context.MODE_PRIVATE); }

    public static String getString(Context c, String key, String def, String name) { return sp(c, name).getString(key, def); }
    public static void putString(Context c, String key, String value, String name) { sp(c, name).edit().putString(key, value).apply(); }
    public static long getLong(Context c, String key, long def, String name) { return sp(c, name).getLong(key, def); }
    public static void putLong(Context c, String key, long value, String name) { sp(c, name).edit().putLong(key, value).apply(); }
    public static int getInt(Context c, String key, int def, String name) { return sp(c, name).getInt(key, def); }
    public static void putInt(Context c, String key, int value, String name) { sp(c, name).edit().putInt(key, value).apply(); }
    public static boolean getBoolean(Context c, String key, boolean def, String name) { return sp(c, name).getBoolean(key, def); }
    public static void putBoolean(Context c, String key, boolean value, String name) { sp(c, name).edit().putBoolean(key, value).apply(); }
    public static void remove(Context c, String key, String name) { sp(c, name).edit().remove(key).apply(); }
}
