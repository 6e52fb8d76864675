package com.cydetec.alliance.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.alliance.common.LibConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Search histories kept in SharedPreferences: one preferences file per type, one JSON list per key,
 * newest first, an entry added again moves to the front, at most {@link #setLimit} entries.
 */
public class HistorySharePreference {

    private static int sLimit = 10;

    public static void setLimit(int limit) {
        sLimit = limit;
    }

    private static SharedPreferences sp(String type) {
        return LibConfig.getContext().getSharedPreferences("search_history_" + type, Context.MODE_PRIVATE);
    }

    /** The stored entries of type/key, newest first; an empty list when none. */
    public static <T> List<T> getSearchHistory(String type, String key, Class<T> cls) {
        String json = sp(type).getString(key, null);
        List<T> list = json == null ? null : GsonUtils.getListData(json, cls);
        return list == null ? new ArrayList<T>() : list;
    }

    /** Puts item first (removing an equal earlier entry, compared by its JSON) and keeps the limit. */
    public static <T> void addSearchHistory(String type, String key, T item, Class<T> cls) {
        if (item == null) {
            return;
        }
        List<T> list = getSearchHistory(type, key, cls);
        String itemJson = GsonUtils.toJson(item);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (itemJson.equals(GsonUtils.toJson(list.get(i)))) {
                list.remove(i);
            }
        }
        list.add(0, item);
        while (list.size() > sLimit) {
            list.remove(list.size() - 1);
        }
        sp(type).edit().putString(key, GsonUtils.toJson(list)).apply();
    }

    public static void clearAllHistory(String type, String key) {
        sp(type).edit().remove(key).apply();
    }
}
