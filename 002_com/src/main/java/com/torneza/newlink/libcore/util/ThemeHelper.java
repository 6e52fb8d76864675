/*
 * Resolves theme attributes to colours, strings and drawables. When the resource is missing it
 * falls back to DEFAULT_COLOR, DEFAULT_STRING or a placeholder drawable. Every lookup first passes
 * the context through convertContextNecessary, which wraps a context whose class is named
 * PluginContext in a ContextThemeWrapper. That wrapper uses the theme getCurrentAppTheme picks
 * from CurrentAppConfig.
 */
package com.torneza.newlink.libcore.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.CurrentAppConfig;

public class ThemeHelper {

    public static final int ERROR_RESOURCE = -1;
    /**
     * These fallbacks are public and non-final, so assigning them changes what every later failed
     * lookup returns.
     */
    public static String DEFAULT_STRING = "";
    public static int DEFAULT_COLOR = Color.parseColor("#ffffff");

    @SuppressLint("ResourceType")
    public static int getColor(@NonNull Context context, int colorAttr) {
        context = convertContextNecessary(context);
        Resources res = context.getResources();

        int color;
        try {
            // An attribute the theme does not resolve to a resource yields ERROR_RESOURCE (-1),
            // which makes getColor throw NotFoundException, so DEFAULT_COLOR is returned.
            color = res.getColor((getResIdByAttr(context, colorAttr)));
        } catch (Resources.NotFoundException e) {
            color = DEFAULT_COLOR;
        }
        return color;
    }

    @SuppressLint("ResourceType")
    public static String getString(@NonNull Context context, int colorAttr) {
        context = convertContextNecessary(context);
        Resources res = context.getResources();

        String color;
        try {
            color = res.getString((getResIdByAttr(context, colorAttr)));
        } catch (Resources.NotFoundException e) {
            color = DEFAULT_STRING;
        }
        return color;
    }

    @SuppressLint("ResourceType")
    public static Drawable getDrawable(@NonNull Context context, int colorAttr) {
        context = convertContextNecessary(context);
        Resources res = context.getResources();
        Drawable drawable;
        try {
            drawable = res.getDrawable(getResIdByAttr(context, colorAttr));
        } catch (Resources.NotFoundException e) {
            drawable = res.getDrawable(R.drawable.icon_gridview_picture_placeholder);
        }
        return drawable;
    }

    @IdRes
    public static int getResIdByAttr(@NonNull Context context, int attr) {
        context = convertContextNecessary(context);
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int resId = ta.getResourceId(0, ERROR_RESOURCE);
        // recycle hands the TypedArray back for reuse, so resId has to be read before this call.
        ta.recycle();
        return resId;
    }

    private static Context convertContextNecessary(Context context) {
        // The check compares only the simple class name, so any class called PluginContext is
        // wrapped whatever its package; other contexts pass through unchanged.
        if ("PluginContext".equals(context.getClass().getSimpleName())) {
            context = getPluginThemeWrappedContext(context);
        }
        return context;
    }

    public static Context getPluginThemeWrappedContext(Context context) {
        return new ContextThemeWrapper(context, getCurrentAppTheme());
    }

    public static LayoutInflater getPluginThemeWrappedInflater(Context context) {
        Context newContext = getPluginThemeWrappedContext(context);
        // Cloning the inflater into the themed context makes views inflated through it resolve
        // attributes against the app theme.
        return LayoutInflater.from(context).cloneInContext(newContext);
    }

    public static int getCurrentAppTheme() {
        // AppTheme_Link is also the result for any app value the switch does not list.
        int resId = R.style.AppTheme_Link;
        switch (CurrentAppConfig.getCurrentApp()) {
            case LINK:
                resId = R.style.AppTheme_Link;
                break;
            case DEYOU:
                resId = R.style.AppTheme_DeYou;
                break;
            case BAICHUAN:
                resId = R.style.AppTheme_BaiChuan;
                break;
            case FJH:
                resId = R.style.AppTheme_fjh;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * @return dialog theme
     */
    public static int getCurrentAppDialogTheme() {
        // FJH has no case here, so it and any other unlisted value get DialogTheme_Link.
        int resId = R.style.DialogTheme_Link;
        switch (CurrentAppConfig.getCurrentApp()) {
            case LINK:
                resId = R.style.DialogTheme_Link;
                break;
            case DEYOU:
                resId = R.style.DialogTheme_DeYou;
                break;
            case BAICHUAN:
                resId = R.style.DialogTheme_BaiChuan;
                break;
            default:
                break;
        }
        return resId;
    }
}
