package com.telreza.fxb.util;

import android.util.Log;

import com.torneza.newlink.libcore.config.Config;

/**
 * The host's logger: android.util.Log, on only while Config.IS_LOG_ENABLE is set, errors always.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Config.IS_LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
