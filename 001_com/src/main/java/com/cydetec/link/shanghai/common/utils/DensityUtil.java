package com.cydetec.link.shanghai.common.utils;

import android.content.Context;

/** dp to px for the HR screens (the common library's DensityUtil). */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return com.cydetec.common.utils.device.DensityUtil.dip2px(context, dp);
    }
}
