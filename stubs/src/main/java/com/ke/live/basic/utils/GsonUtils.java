// Stand-in for com.ke.live.basic.utils.GsonUtils (the maker's live SDK, not served): JSON with Gson.
package com.ke.live.basic.utils;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
