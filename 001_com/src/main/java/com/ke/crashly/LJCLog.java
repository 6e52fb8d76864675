/*
 * Both log methods format through format(): a null format logs an empty string, and with no
 * arguments the text is logged as is, so "100%" needs no escaping. With arguments, String.format
 * applies and throws on a mismatched pattern.
 */
package com.ke.crashly;

import android.util.Log;

/**
 * Crashly's log: printf-style messages written to logcat under one tag.
 */
public final class LJCLog {
    public static final String TAG = "LJCrashly";

    private LJCLog() {
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
