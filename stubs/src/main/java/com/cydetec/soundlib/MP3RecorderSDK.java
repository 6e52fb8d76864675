/*
 * Stand-in for the maker's MP3 recording library (com.cydetec.soundlib).
 */
package com.cydetec.soundlib;

import android.content.Context;

public class MP3RecorderSDK {
    private static Context sContext;

    public static void init(Context context, boolean debug) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
