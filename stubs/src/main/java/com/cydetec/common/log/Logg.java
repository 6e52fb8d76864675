// Stand-in for the maker's logger (com.cydetec.common.log.Logg): android.util.Log with printf-style messages.
package com.cydetec.common.log;

import android.util.Log;

public class Logg {
    private static String f(String msg, Object... args) {
        if (msg == null) return "null";
        if (args == null || args.length == 0) return msg;
        try { return String.format(msg, args); } catch (Exception e) { return msg; }
    }

    public static void v(String tag, String msg, Object... args) { Log.v(tag, f(msg, args)); }
    public static void d(String tag, String msg, Object... args) { Log.d(tag, f(msg, args)); }
    public static void i(String tag, String msg, Object... args) { Log.i(tag, f(msg, args)); }
    public static void w(String tag, String msg, Object... args) { Log.w(tag, f(msg, args)); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void e(String tag, String msg, Object... args) { Log.e(tag, f(msg, args)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
