/*
 * Global static access to the registered config's Context; setAppConfig must run before
 * getContext, or getContext throws NullPointerException.
 */
package com.prirevio.flutter.base.plugins.statistics.config;

import android.content.Context;

public class FlutterAppConfigHelper {
    private static FlutterAppConfig mAppConfig;

    public static void setAppConfig(FlutterAppConfig appConfig) {
        mAppConfig = appConfig;
    }

    public static Context getContext() {
        return mAppConfig.getContext();
    }
}
