/*
 * Passes messages to android.util.Log only after enable(true); the switch is static and off by
 * default. String.valueOf turns a null message into "null".
 */
package com.cydetec.common.android.lib_webview.util;

import android.util.Log;

/** Log of the web view library; silent until enabled. */
public class LogUtil {

    private static boolean sEnable;

    public static void enable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
