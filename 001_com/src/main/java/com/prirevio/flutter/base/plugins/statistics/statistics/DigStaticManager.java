/*
 * All actions live as one JSON array under a single preference key. Every method is synchronized
 * on the singleton, so saveData's read-modify-write and takeSavedData's read-then-remove never
 * interleave.
 */
package com.prirevio.flutter.base.plugins.statistics.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.prirevio.flutter.base.plugins.statistics.bean.DigActionBean;
import com.prirevio.flutter.base.plugins.statistics.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plug-in's analytics actions (as maps) in its preferences until they are taken for
 * upload. Actions saved before init are dropped.
 */
public class DigStaticManager {
    private static final String PREFS = "flutter_dig";
    private static final String KEY_EVENTS = "events";
    private static final DigStaticManager INSTANCE = new DigStaticManager();
    /**
     * Null until init gets a context; while it is null, saves are ignored and reads give an empty
     * list.
     */
    private SharedPreferences sp;

    private DigStaticManager() {
    }

    public static DigStaticManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first call with a non-null context takes effect.
        if (sp == null && context != null) {
            sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public synchronized void saveData(DigActionBean bean) {
        if (sp == null || bean == null) {
            return;
        }
        // The whole stored list is read, the new map appended and the array written back, so one
        // saved action plus a save gives two.
        List<Map<String, String>> events = getSavedData();
        events.add(DigActionWrapper.getActionMap(bean));
        sp.edit().putString(KEY_EVENTS, DataUtil.mGson.toJson(events)).apply();
    }

    public synchronized List<Map<String, String>> getSavedData() {
        String json = sp == null ? null : sp.getString(KEY_EVENTS, null);
        List<Map<String, String>> events = json == null ? null
                : DataUtil.mGson.<List<Map<String, String>>>fromJson(json, new TypeToken<List<Map<String, String>>>() { }.getType());
        // A missing key, or no init yet, yields a new empty list that callers can add to.
        return events == null ? new ArrayList<Map<String, String>>() : events;
    }

    /** Returns the saved actions and forgets them. */
    public synchronized List<Map<String, String>> takeSavedData() {
        List<Map<String, String>> events = getSavedData();
        if (sp != null) {
            sp.edit().remove(KEY_EVENTS).apply();
        }
        return events;
    }
}
