// Stand-in for the maker's com.cydetec.common.utils.base.LogUtil: writes to android.util.Log.
package com.cydetec.common.utils.base;

import android.util.Log;

public final class LogUtil {
    private static boolean sDebug;

    private LogUtil() {
    }

    /** Whether debug-only output (toasts, extra logs) is on; off unless the app turns it on. */
    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
