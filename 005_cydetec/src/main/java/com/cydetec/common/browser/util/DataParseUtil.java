/*
 * Wraps one shared Gson, configured with IgnoreStrategy as its exclusion strategy, to convert
 * between JSON text and objects. Syntax errors during parsing are logged and returned as null
 * instead of thrown. fromJsonArray builds on fromJson: it parses into an array type and copies the
 * result into a list.
 */
package com.cydetec.common.browser.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.browser.gson.IgnoreStrategy;
import com.cydetec.common.utils.base.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述: 用Gson来处理json属性
 *
 */
public class DataParseUtil {

    private static final String TAG = "DataParseUtil";

    public final static GsonBuilder sGsonBuilder = new GsonBuilder()
            .setExclusionStrategies(new IgnoreStrategy());

    public final static Gson sGson = sGsonBuilder.create();

    /**
     * 用gson解析json
     *
     * @param json  json内容
     * @param clazz 类型
     * @return 解析完的内容，若解析失败返回空
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Only JsonSyntaxException is caught; any other exception from Gson reaches the
            // caller.
            return sGson.fromJson(json, clazz);
        } catch (JsonSyntaxException jsonException) {
            LogUtil.e(TAG, jsonException.toString());
            return null;
        }
    }

    /**
     * gson 转json
     *
     * @param src 对象
     * @return json string
     */
    public static String toJson(Object src) {
        return sGson.toJson(src);
    }

    /**
     * 解析json数组
     *
     * @param json json内容
     * @return 解析完的数组, 解析错误或为空返回null
     */
    public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        T[] list = fromJson(json, clazz);
        // A parse failure and an empty array such as "[]" both return null, so callers cannot tell
        // them apart.
        if (list == null || list.length == 0) {
            return null;
        }
        // Copying into an ArrayList gives a list that can grow, unlike the fixed-size view from
        // Arrays.asList.
        List<T> resList = new ArrayList<>();
        resList.addAll(Arrays.asList(list));
        return resList;
    }

}
