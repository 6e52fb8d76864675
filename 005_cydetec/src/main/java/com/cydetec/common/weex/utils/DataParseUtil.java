/*
 * Wraps one shared Gson instance for JSON conversion, turning malformed JSON into a null result
 * instead of an exception.
 */
package com.cydetec.common.weex.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据格式类型相关工具类
 */
public class DataParseUtil {
    private static final String TAG = "DataUtil";

    public static final GsonBuilder mGsonBuilder = new GsonBuilder();
    public static final Gson mGson = mGsonBuilder.create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public static String toJson(Object object) {
        return mGson.toJson(object);
    }

    /**
     * Both "[]" and unparsable input return null, not an empty list, so callers must null-check.
     * Otherwise the array is copied into a new ArrayList that the caller can modify.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        T[] array = fromJson(json, clazz);
        if (array == null || array.length == 0) {
            return null;
        }
        List<T> list = new ArrayList<>();
        list.addAll(Arrays.asList(array));
        return list;
    }

}
