/*
 * Stand-in for the Baidu map SDK's initializer (the map SDK is not served and needs Baidu's
 * servers): it records that the app started it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
