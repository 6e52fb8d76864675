package com.cydetec.recyclerview.utils;

import android.content.Context;

/** Screen measures for the list widgets. */
public class UIUtils {

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
