// Stand-in for the maker's com.cydetec.common.ui.utils.UIUtil: reads resources of the given context.
package com.cydetec.common.ui.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class UIUtil {
    private UIUtil() {
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getString(Context context, int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static int[] getIntArray(Context context, int resId) {
        return context.getResources().getIntArray(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getDimens(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static AssetManager getAssets(Context context) {
        return context.getAssets();
    }
}
