/*
 * Keeps one shared registry that holds each SharedPreferences change listener strongly, grouped by
 * the SharedPreferences object it was registered on. Registering adds the listener to that
 * object's list and to the object itself, but only once. Unregistering always detaches the
 * listener from the object, then removes it from the list and drops the list when it becomes
 * empty. Both methods lock on the single instance, so the map is only read or changed under that
 * lock.
 */
package com.cydetec.alliance.common.storage;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences 变化监听的登记处. SharedPreferences 只弱引用它的监听器, 这里持有它们,
 * 监听器因此在注销前不会被回收.
 */
public class SPDataChangeManger {

    private static final SPDataChangeManger INSTANCE = new SPDataChangeManger();

    private final Map<SharedPreferences, List<SharedPreferences.OnSharedPreferenceChangeListener>> mListeners = new HashMap<>();

    public static SPDataChangeManger getInstance() {
        return INSTANCE;
    }

    public synchronized void registerOnSPChangeListener(SharedPreferences sp, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // A null file or listener is ignored rather than stored, so the lists never hold null.
        if (sp == null || listener == null) {
            return;
        }
        List<SharedPreferences.OnSharedPreferenceChangeListener> list = mListeners.get(sp);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(sp, list);
        }
        // Without this check a second registration of the same listener would add a duplicate
        // entry, and a single unregister would remove only one of the two.
        if (!list.contains(listener)) {
            list.add(listener);
            sp.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    public synchronized void unRegisterOnSPChangeListener(SharedPreferences sp, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (sp == null || listener == null) {
            return;
        }
        // This runs even for a listener this registry never held, so it can detach listeners
        // registered elsewhere.
        sp.unregisterOnSharedPreferenceChangeListener(listener);
        List<SharedPreferences.OnSharedPreferenceChangeListener> list = mListeners.get(sp);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                mListeners.remove(sp);
            }
        }
    }
}
