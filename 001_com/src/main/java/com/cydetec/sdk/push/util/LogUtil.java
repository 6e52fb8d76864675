/*
 * Forwards to android.util.Log with the tag prefixed, e.g. tag "Net" logs as "Push_Net";
 * String.valueOf turns a null message into "null", so Log never receives null.
 */
package com.cydetec.sdk.push.util;

import android.util.Log;

/** Log of the push SDK, tag prefixed with "Push_". */
public class LogUtil {
    private static final String PREFIX = "Push_";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
