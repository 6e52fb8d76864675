/*
 * Converts between dp and pixels using the display density, rounding positive values to the
 * nearest integer. At density 1.5, dip2px(10) gives 15; at density 3, px2dip(16) gives 5.
 */
package com.cydetec.alliance.common.view.pickerview.lib;

import android.content.Context;

/**
 * dp/px conversion for the picker views.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
