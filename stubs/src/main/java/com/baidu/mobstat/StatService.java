// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService; Baidu SDKs are not served):
// no analytics server here; it keeps the page and event counts in memory.
package com.baidu.mobstat;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatService {
    private static final Map<String, Integer> EVENTS = new LinkedHashMap<String, Integer>();
    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) resumed--;
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        String key = eventId + "/" + label;
        Integer n = EVENTS.get(key);
        EVENTS.put(key, n == null ? 1 : n + 1);
    }

    public static synchronized int eventCount(String eventId, String label) {
        Integer n = EVENTS.get(eventId + "/" + label);
        return n == null ? 0 : n;
    }
}
