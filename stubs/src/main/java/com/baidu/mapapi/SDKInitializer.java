/*
 * Stand-in for the Baidu map SDK's initializer (the map SDK is not served and needs Baidu's
 * servers): it records that the app started it and keeps the app's context, which the
 * geocoding stand-in hands to the device's own geocoder.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean sInitialized;

    private static Context sContext;

    public static void initialize(Context context) {
        sInitialized = true;
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static Context getContext() {
        return sContext;
    }
}
