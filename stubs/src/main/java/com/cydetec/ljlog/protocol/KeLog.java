// Stand-in for the maker's log-report SDK (com.cydetec.ljlog.protocol.KeLog): release(...) reports a
// caught problem in release builds; here it goes to the Android log.
package com.cydetec.ljlog.protocol;

import android.util.Log;

public class KeLog {
    private static final String TAG = "KeLog";

    public static void release(Throwable t) {
        Log.w(TAG, "release", t);
    }

    public static void release(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void release(String tag, String msg) {
        Log.w(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
