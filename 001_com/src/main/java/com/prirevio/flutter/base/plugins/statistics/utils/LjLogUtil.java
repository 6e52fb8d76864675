/*
 * Logs info, debug and error messages under the single tag "FlutterStatistics", so one logcat
 * filter shows them all.
 */
package com.prirevio.flutter.base.plugins.statistics.utils;

import android.util.Log;

public final class LjLogUtil {
    private static final String TAG = "FlutterStatistics";

    private LjLogUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
