package com.torneza.newlink.libcore.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Measures how long a screen takes from creation to its first data, and logs it.
 */
public class BootTimeUtil {

    private static final String TAG = "BootTime";
    private static final Map<Object, Long> START = new WeakHashMap<>();
    /** Pages named by a string (their class name) are kept by name, not weakly. */
    private static final Map<Object, Long> START_BY_NAME = new HashMap<>();

    private static Map<Object, Long> mapOf(Object page) {
        return page instanceof String ? START_BY_NAME : START;
    }

    public static void logStartTime(Object page) {
        mapOf(page).put(page, SystemClock.elapsedRealtime());
    }

    /** Logs the time since logStartTime for the page once; later calls do nothing. Returns -1 then. */
    public static long logEndTime(Object page) {
        Long start = mapOf(page).remove(page);
        if (start == null) {
            return -1;
        }
        long cost = SystemClock.elapsedRealtime() - start;
        Log.d(TAG, (page instanceof String ? page : page.getClass().getSimpleName()) + " " + cost + "ms");
        return cost;
    }
}
