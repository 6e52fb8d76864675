/*
 * Wraps one shared Gson for writing and reading JSON. The three parse methods return null for
 * empty input or any parse failure, and getListData builds on getData to turn a JSON array into a
 * growable list.
 */
package com.torneza.newlink.libbase.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * JSON helpers over Gson, and the display form of a value that may be missing.
 */
public class DataUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T getData(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Any exception, from malformed JSON to a type mismatch, is swallowed, so callers cannot
        // tell a bad payload from an empty one.
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pass an array class such as Foo[].class. The result is never null: it is empty when getData
     * fails. Copying into a new ArrayList gives a list that can grow, unlike the fixed-size
     * Arrays.asList view.
     */
    public static <T> ArrayList<T> getListData(String json, Class<T[]> cls) {
        T[] arr = getData(json, cls);
        return arr == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(arr));
    }

    /** A missing value shows as "--". */
    public static String getFormatValue(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }
}
