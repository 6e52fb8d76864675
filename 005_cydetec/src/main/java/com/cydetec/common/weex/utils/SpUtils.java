/*
 * Stores strings in one private SharedPreferences file. On top of that it saves JsBundleInfo
 * objects as Gson JSON keyed by the bundle's URL, so a bundle written with putJsBundleInfo is read
 * back by passing that same URL to getJsBundleInfo.
 */
package com.cydetec.common.weex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.common.weex.bean.JsBundleInfo;

public class SpUtils {
    private static final String DEFAULT_SP_NAME = "lib_weex_sp";

    private static String getKey(JsBundleInfo jsBundleInfo) {
        return jsBundleInfo.getUrl();
    }

    public static void putJsBundleInfo(Context context, JsBundleInfo jsBundleInfo) {
        String jsBundleInfoString = new Gson().toJson(jsBundleInfo);
        putString(context, getKey(jsBundleInfo), jsBundleInfoString);
    }

    /**
     * A missing key, an empty stored string, or JSON that Gson cannot parse all yield null.
     */
    public static JsBundleInfo getJsBundleInfo(Context context, String key) {
        String jsBundleInfoJson = getString(context, key, null);
        if (TextUtils.isEmpty(jsBundleInfoJson)) {
            return null;
        } else {
            try {
                return new Gson().fromJson(jsBundleInfoJson, JsBundleInfo.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * The entry is removed by the URL key alone, so any JsBundleInfo with that URL clears it.
     */
    public static void removeJsBundleInfo(Context context, JsBundleInfo jsBundleInfo) {
        remove(context, getKey(jsBundleInfo));
    }

    public static void remove(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // following getString already sees the change.
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

}
