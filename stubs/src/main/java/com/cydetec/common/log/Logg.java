/*
 * Stand-in for the maker's log library (com.cydetec.common.log): writes to android.util.Log.
 * Extra arguments format the message (String.format).
 */
package com.cydetec.common.log;

import android.util.Log;

public class Logg {

    private static String text(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void v(String tag, String msg, Object... args) { Log.v(tag, text(msg, args)); }
    public static void d(String tag, String msg, Object... args) { Log.d(tag, text(msg, args)); }
    public static void i(String tag, String msg, Object... args) { Log.i(tag, text(msg, args)); }
    public static void w(String tag, String msg, Object... args) { Log.w(tag, text(msg, args)); }
    public static void e(String tag, String msg, Object... args) { Log.e(tag, text(msg, args)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
}
