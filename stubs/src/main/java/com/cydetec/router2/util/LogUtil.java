/* Stand-in for the router library's logger: android.util.Log under the router's tags. */
package com.cydetec.router2.util;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
