package com.cydetec.alliance.common.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.cydetec.alliance.common.BuildConfig;

/**
 * Reports a state that should not happen: a debug build throws it at once, a release build logs
 * it and sends it to the crash reporter without stopping the app.
 */
public class CrashUtil {
    private static final String TAG = "CrashUtil";

    public static void throwException(String message) {
        IllegalStateException e = new IllegalStateException(message);
        if (BuildConfig.DEBUG) {
            throw e;
        }
        Log.e(TAG, message, e);
        Crashlytics.logException(e);
    }
}
