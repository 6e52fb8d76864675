// Stand-in for the maker's com.cydetec.common.utils.device.DensityUtil: dp/px conversion.
package com.cydetec.common.utils.device;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {
    private static float density(Context context) {
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) { return (int) (dp * density(context) + 0.5f); }

    public static int dip2px(float dp) { return dip2px(null, dp); }

    public static int px2dip(Context context, float px) { return (int) (px / density(context) + 0.5f); }

    public static int sp2px(Context context, float sp) {
        float scaled = (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().scaledDensity;
        return (int) (sp * scaled + 0.5f);
    }
}
