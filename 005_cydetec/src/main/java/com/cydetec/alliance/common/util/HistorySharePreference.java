package com.cydetec.alliance.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Search histories kept in the preferences file of a type (e.g. "house") under a key (e.g. the
 * deal type and city): newest first, an entry searched again moves to the front (items equal by
 * equals()), at most the limit (10 unless set).
 */
public final class HistorySharePreference {
    private static int sLimit = 10;

    private HistorySharePreference() {
    }

    public static void setLimit(int limit) {
        sLimit = limit;
    }

    private static SharedPreferences prefs(String type) {
        return LibConfig.getContext().getSharedPreferences("search_history_" + type, Context.MODE_PRIVATE);
    }

    public static <T> List<T> getSearchHistory(String type, String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = prefs(type).getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                T item = GsonUtils.getInstance().fromJson(element, cls);
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (RuntimeException e) {
            prefs(type).edit().remove(key).apply();
        }
        return list;
    }

    public static <T> void addSearchHistory(String type, String key, T item, Class<T> cls) {
        if (item == null) {
            return;
        }
        List<T> list = getSearchHistory(type, key, cls);
        list.remove(item);
        list.add(0, item);
        while (list.size() > sLimit) {
            list.remove(list.size() - 1);
        }
        prefs(type).edit().putString(key, GsonUtils.getInstance().toJson(list)).apply();
    }

    public static void clearAllHistory(String type, String key) {
        prefs(type).edit().remove(key).apply();
    }
}
