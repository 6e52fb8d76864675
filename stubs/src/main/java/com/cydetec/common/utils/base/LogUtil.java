// Stand-in for the maker's com.cydetec.common.utils.base.LogUtil: logs to android.util.Log.
package com.cydetec.common.utils.base;

import android.util.Log;

public class LogUtil {
    private static boolean sDebug = true;
    private static final String TAG = "LogUtil";

    public static boolean isDebug() { return sDebug; }

    public static void setDebug(boolean debug) { sDebug = debug; }

    public static void d(String msg) { d(TAG, msg); }
    public static void d(String tag, String msg) { if (sDebug) Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg, Throwable t) { if (sDebug) Log.d(tag, String.valueOf(msg), t); }
    public static void i(String msg) { i(TAG, msg); }
    public static void i(String tag, String msg) { if (sDebug) Log.i(tag, String.valueOf(msg)); }
    public static void v(String msg) { v(TAG, msg); }
    public static void v(String tag, String msg) { if (sDebug) Log.v(tag, String.valueOf(msg)); }
    public static void w(String msg) { w(TAG, msg); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }
    public static void e(String msg) { e(TAG, msg); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
