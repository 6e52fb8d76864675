/*
 * Reads and writes one SharedPreferences file through a shared instance. Primitives are stored
 * directly, and objects, lists, sets and maps are stored as Gson JSON strings. getInstance caches
 * one instance and replaces it whenever a different file name is requested, so alternating names
 * recreate it each time while earlier references keep their own file. Each write uses a fresh
 * editor and commit(), which blocks until written and returns whether it succeeded. The collection
 * readers rebuild each element with the class they are given, since the element type is not
 * stored.
 */
package com.torneza.newlink.libcore.config.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.utils.base.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SPManager {
    /**
     * Holds the instance for the most recently requested name only.
     */
    private static SPManager mInstance;
    private SharedPreferences sp;
    private String spName;
    private Gson mGson = new Gson();
    private static final String TAG = "SPManager";

    private SPManager() {
    }

    // get instance of preference with specific name; a new instance is created when the name differs from the cached one
    public synchronized static SPManager getInstance(Context context, String name) {
        // Names are compared with TextUtils.equals. Replacing the instance does not change older
        // references, which still point at their previous file.
        if (mInstance == null || !TextUtils.equals(mInstance.spName, name)) {
            mInstance = new SPManager();        //only being assigned when created by here
            mInstance.sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            mInstance.spName = name;
        }
        return mInstance;
    }


    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////data save///////////////////////////////////
    public boolean save(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    @NonNull
    public String getString(String key, @Nullable String def) {
        // A null default is turned into "", so a missing key does not yield null.
        return sp.getString(key, def != null ? def : "");
    }

    public boolean save(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public int getInt(String key, int def) {
        // Both branches return the stored int, or def when the key is absent.
        if (def != 0) {
            return sp.getInt(key, def);
        } else {
            return sp.getInt(key, 0);
        }
    }

    public boolean save(String key, long value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * A missing key gives 0; there is no caller-supplied default.
     */
    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public boolean save(String key, float value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0);
    }

    public boolean getBoolean(String key, boolean def) {
        if (def) {
            return sp.getBoolean(key, true);
        }
        return sp.getBoolean(key, false);
    }

    public boolean save(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////ob save///////////////////////////////////

    public boolean save(String key, Object ob) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, mGson.toJson(ob));
        return editor.commit();
    }

    public <T> T getObject(String key, Class<T> cls) {
        //获取已经存储的json数据
        String obStr = sp.getString(key, null);
        // With no stored value obStr is null, and Gson.fromJson returns null for a null string.
        return mGson.fromJson(obStr, cls);
    }

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////list save///////////////////////////////////

    /**
     * 存储任意类型List
     *
     * @param key 对应list的key
     * @param lst list
     * @return 是否保存成功
     */
    public <T> boolean save(String key, List<T> lst) {
        // The cast to Object makes the call bind to save(String, Object). Without it, overload
        // resolution picks this method again and the call recurses without end.
        return save(key, (Object) lst);
    }

    /**
     * 从sp中读取List数据，支持获取任意类型
     */
    public <T> List<T> getList(String key, Class<T> cls) {
        List<T> lst = new ArrayList<>();
        final String result = sp.getString(key, null);
        if (result != null) {
            try {
                // If parsing or an element conversion throws JsonSyntaxException, the list built
                // so far is returned. That list is empty when the whole string fails to parse.
                JsonArray array = new JsonParser().parse(result).getAsJsonArray();
                for (JsonElement elem : array) {
                    lst.add(mGson.fromJson(elem, cls));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.i(TAG, "can not parse result to json array" + result);
            }
        } else {
            // A missing key returns an empty list rather than null.
            LogUtil.i(TAG, "can not find List<" + cls + "> value with key=" + key);
        }

        return lst;
    }

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////sets save///////////////////////////////////
    public <T> boolean save(String key, Set<T> value) {
        return save(key, (Object)value);
    }

    public <T> Set<T> getSet(String key, Class<T> cls) {
        // Elements that are equal after conversion collapse into one entry in the HashSet.
        Set<T> lst = new HashSet<>();
        final String result = sp.getString(key, null);
        if (result != null) {
            // There is no exception handling here, unlike getList, so a stored value that is not a
            // valid JSON array throws to the caller.
            JsonArray array = new JsonParser().parse(result).getAsJsonArray();
            for (JsonElement elem : array) {
                lst.add(mGson.fromJson(elem, cls));
            }
        } else {
            LogUtil.i(TAG, "can not find Set<" + cls + "> value with key=" + key);
        }

        return lst;
    }

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////maps save///////////////////////////////////


    public <T> boolean save(String key, Map<String,T> value){
        return save(key, (Object)value);
    }

    /**
     * 从sp获取map集合，map中key固定为String类型，value支持任意类型
     */
    public <T> Map<String, T> getMap(String key, Class<T> valueClz) {
        Map<String, T> map = new HashMap<>();
        final String result = sp.getString(key, null);
        if (result != null) {
            // The stored value must be a JSON object. Each property name becomes a map key, and
            // its value is converted with valueClz.
            final JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
            final Set<Map.Entry<String, JsonElement>> entrySet = obj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                map.put(entry.getKey(), mGson.fromJson(entry.getValue(), valueClz));
            }
        } else {
            LogUtil.i(TAG, "can not find Map<String," + valueClz + "> value with key=" + key);
        }

        // A missing key returns an empty map rather than null.
        return map;
    }

    /**
     * 删除SharedPreferences内容
     */
    public boolean delete(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 清除所有SharedPreferences内容
     */
    public boolean clearAll() {
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file, including keys not written through this class.
        editor.clear();
        return editor.commit();
    }

    /**
     * 是否包含有该key
     */
    public boolean containsKey(String key) {
        return sp.contains(key);
    }

}
