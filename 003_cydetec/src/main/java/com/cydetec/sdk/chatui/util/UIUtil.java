/*
 * Reads a string, a dimension rounded to whole pixels, or a colour from the context's resources by
 * id.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;

public class UIUtil {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getDimens(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }
}
