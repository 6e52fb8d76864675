/*
 * JSON helpers built around one shared static Gson instance. They serialize objects, parse a
 * string into a class, turn a JSON array into an ArrayList and read a JSON asset file into an
 * object. Parse failures are logged or printed and give null instead of throwing. getFormatValue
 * puts a placeholder in place of empty display text.
 */
package com.com.homelink.newlink.libbase.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.common.ui.utils.UIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class DataParseUtil {

    private static final String TAG = "DataParseUtil";
    public static Gson mGson = new Gson();

    public static String toJson(Object object) {
        return mGson.toJson(object);
    }

    public static <T> T fromJson(String result, Class<T> cls) {
        T o = null;
        try {
            // A null or empty result string makes Gson return null without raising an exception.
            o = mGson.fromJson(result, cls);
        } catch (Exception e) {
            LogUtil.e(TAG, "fromJson error msg is " + e.getMessage());
        }

        return o;
    }

    /**
     * 返回list数据
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> ArrayList<T> getListData(String json, Class<T[]> clazz) {

        T[] temp = fromJson(json, clazz);

        ArrayList<T> templist;
        // A failed parse and an empty array both give null rather than an empty list: "[]" returns
        // null, so callers must null-check.
        if (null == temp || temp.length == 0) {
            templist = null;
        } else {
            templist = new ArrayList<T>();
            templist.addAll(Arrays.asList(temp));
        }
        return templist;
    }

    public static <T> T getObjectFromAssets(Class<T> cls, String fileName) {
        T data = null;
        InputStream is = null;
        try {
            is = UIUtil.getAssets(LibConfig.getContext()).open(fileName);
            // The asset is decoded as UTF-8. Only IOException is caught: a Gson syntax error
            // reaches the caller, though the finally block still closes the stream.
            JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            data = mGson.fromJson(reader, cls);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 获取显示字段值
     *
     * @param value
     * @return
     */
    public static String getFormatValue(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

}
