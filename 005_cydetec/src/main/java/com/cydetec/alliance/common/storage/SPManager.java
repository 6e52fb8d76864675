package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences of the library context, by file name; objects are kept as Gson JSON
 * (same rules as libcore's SPManager). The default file is the host's "config" file
 * (libcore BaseSharedPreferences): the login's agent, login flag, city, user name and auth state
 * stand there under the keys that the host and the new-house plug-in read.
 */
public class SPManager {
    public static final String DEFAULT_NAME = "config";
    private static final String TAG = "SPManager";
    private static SPManager sDefault;

    private final SharedPreferences sp;
    private final String spName;
    private final Gson mGson = new Gson();

    private SPManager(Context context, String name) {
        spName = name;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SPManager getInstance() {
        if (sDefault == null) {
            sDefault = new SPManager(LibConfig.getContext(), DEFAULT_NAME);
        }
        return sDefault;
    }

    /** The preference file of that name; null or empty gives the default file. */
    public static SPManager getInstance(String name) {
        if (TextUtils.isEmpty(name) || DEFAULT_NAME.equals(name)) {
            return getInstance();
        }
        return new SPManager(LibConfig.getContext(), name);
    }

    /** The keys stored in this file. */
    public java.util.Set<String> keys() {
        return new java.util.HashSet<>(sp.getAll().keySet());
    }

    public String getName() {
        return spName;
    }

    public boolean save(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean save(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean save(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public boolean save(String key, float value) {
        return sp.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0f);
    }

    public boolean save(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /** Any object (lists and maps too) is stored as JSON. */
    public boolean save(String key, Object ob) {
        return sp.edit().putString(key, mGson.toJson(ob)).commit();
    }

    public <T> T getObject(String key, Class<T> cls) {
        try {
            return mGson.fromJson(sp.getString(key, null), cls);
        } catch (Exception e) {
            LogUtil.w(TAG, "can not parse " + key + ": " + e.getMessage());
            return null;
        }
    }

    /** An empty list when nothing (or no JSON array) is stored. */
    public <T> List<T> getList(String key, Class<T> cls) {
        List<T> lst = new ArrayList<>();
        String result = sp.getString(key, null);
        if (result == null) {
            return lst;
        }
        try {
            JsonArray array = JsonParser.parseString(result).getAsJsonArray();
            for (JsonElement elem : array) {
                lst.add(mGson.fromJson(elem, cls));
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "can not parse result to json array" + result);
        }
        return lst;
    }

    public boolean delete(String key) {
        return sp.edit().remove(key).commit();
    }

    public boolean clearAll() {
        return sp.edit().clear().commit();
    }

    public boolean containsKey(String key) {
        return sp.contains(key);
    }
}
