// Stand-in for the maker's non-fatal error reporter (com.ke.non_fatal_error.CustomerError): there is no
// report server here, so each report is written to the log.
package com.ke.non_fatal_error;

import android.util.Log;

public class CustomerError {
    private static final String TAG = "CustomerError";

    public static void upload(int sort, String method, String fileName, String errorMsg, String extra) {
        Log.w(TAG, sort + " " + method + " " + fileName + " " + errorMsg + " " + extra);
    }

    public static void upload(int sort, String method, String fileName, String errorMsg, String extra, Throwable t) {
        Log.w(TAG, sort + " " + method + " " + fileName + " " + errorMsg + " " + extra, t);
    }

    public static void upload(int sort, String method, String fileName, String extra, Throwable t) {
        Log.w(TAG, sort + " " + method + " " + fileName + " " + extra, t);
    }
}
