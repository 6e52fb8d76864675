/*
 * A single shared Gson serves all of the plug-in's JSON.
 */
package com.prirevio.flutter.base.plugins.statistics.utils;

import com.google.gson.Gson;

/** JSON of the plug-in's stored objects. */
public class DataUtil {
    public static final Gson mGson = new Gson();

    /**
     * Any parse failure returns null instead of throwing.
     */
    public static <T> T getData(String json, Class<T> cls) {
        try {
            return mGson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
