/*
 * Wraps one static Gson so that all serializing and parsing share it. Parse failures become null,
 * or a list that may be partial, instead of exceptions. The assets overloads open the file, read
 * it as UTF-8 and parse it in one step.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared Gson, and parsing helpers that answer null (or an empty list) on bad JSON.
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so every caller can share this single default instance.
     */
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T getData(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed JSON or a type mismatch throws inside Gson and is caught below, so the
            // caller gets null.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> getListData(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            // getAsJsonArray throws when the top level is not an array, so a JSON object or scalar
            // yields an empty list.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : array) {
                list.add(GSON.fromJson(e, cls));
            }
        } catch (Exception e) {
            // A bad element stops the loop, but the elements parsed before it stay in the list.
            // For three items with a bad third, two come back.
            LogUtil.w("GsonUtils", "bad json list: " + e.getMessage());
        }
        return list;
    }

    public static <T> T getObjectFromAssets(Context context, String fileName, Class<T> cls) {
        // try-with-resources closes the asset stream even when parsing fails. A missing file or
        // bad JSON yields null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return GSON.fromJson(new InputStreamReader(in, "UTF-8"), cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** The object a JSON file of the app's assets holds; null when it is missing or bad. */
    public static <T> T getObjectFromAssets(Class<T> cls, String fileName) {
        return getObjectFromAssets(com.cydetec.alliance.common.LibConfig.getContext(), fileName, cls);
    }
}
