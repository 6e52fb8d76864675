/*
 * Stand-in for the maker's log library entry. The real one uploads log files to the app's server;
 * here logs go to android.util.Log (Logg), and the settings the app gives are kept.
 */
package com.cydetec.common.log;

import android.content.Context;

import com.cydetec.common.log.dependency.LogDependency;

public class LogSdk {

    private static LogDependency sDependency;
    private static String sUcId;

    public static void init(Context context, LogDependency dependency) {
        sDependency = dependency;
    }

    public static LogDependency getDependency() {
        return sDependency;
    }

    public static void setUcId(String ucId) {
        sUcId = ucId;
    }

    public static String getUcId() {
        return sUcId;
    }
}
