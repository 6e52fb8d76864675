package com.torneza.newlink.libbase.config.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.torneza.newlink.libbase.util.DataUtil;

import java.util.Map;
import java.util.Set;

/**
 * Reads delegate to the wrapped preferences. Every put goes through one shared Editor and commits
 * at once.
 */
public class SharedPreferencesHelper implements SharedPreferences {
    private SharedPreferences mSP;
    private Editor mEditor;

    public static SharedPreferencesHelper create(Context context, String SPName) {
        return new SharedPreferencesHelper(context, SPName);
    }

    private SharedPreferencesHelper(Context context, String SPName) {
        mSP = context.getSharedPreferences(SPName, Context.MODE_PRIVATE);
        // This Editor is reused by all put calls. Changes staged through getEditor() are committed
        // by the next put.
        mEditor = mSP.edit();
    }

    public SharedPreferences getSharedPreferences() {
        return mSP;
    }

    public Editor getEditor() {
        return mEditor;
    }

    ////  存储相关数据类型
    public void put(String key, String value) {
        // commit is synchronous and its result is discarded.
        mEditor.putString(key, value).commit();
    }

    public void put(String key, Set<String> values) {
        mEditor.putStringSet(key, values).commit();
    }

    public void put(String key, int value) {
        mEditor.putInt(key, value).commit();
    }

    public void put(String key, long value) {
        mEditor.putLong(key, value).commit();
    }

    public void put(String key, float value) {
        mEditor.putFloat(key, value).commit();
    }

    public void put(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    public void put(String key, Object object) {
        // Stores the object as a JSON string. Values typed as String, Set, int, long, float or
        // boolean pick the typed overloads instead.
        put(key, DataUtil.toJson(object));
    }

    public void remove(String key) {
        mEditor.remove(key).commit();
    }

    public void clear() {
        // The editor applies clear before any puts staged in the same commit.
        mEditor.clear();
        mEditor.commit();
    }

    @Nullable
    public <T> T getObject(String key, Class<T> claz) {
        // A missing key passes null to DataParseUtil.fromJson.
        String data = getString(key, null);
        return DataUtil.getData(data, claz);
    }

    ////  取相关数据类型
    @Override
    public Map<String, ?> getAll() {
        return mSP.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return mSP.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return mSP.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mSP.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mSP.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return mSP.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mSP.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return mSP.contains(key);
    }

    @Override
    public Editor edit() {
        // Returns a fresh editor, separate from the shared mEditor.
        return mSP.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mSP.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mSP.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
