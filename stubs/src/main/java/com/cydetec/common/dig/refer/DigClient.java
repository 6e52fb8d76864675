/*
 * Stand-in for the maker's analytics ("dig") SDK: the page-referrer tracker
 * (com.cydetec.common.dig.refer.DigClient). It keeps the last intent's data, and the "refer" extra
 * of the intent that last reached each screen.
 */
package com.cydetec.common.dig.refer;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

public class DigClient {
    private static String sLastIntentData;
    private static final Map<Activity, String> REFERS = new WeakHashMap<>();

    public static synchronized void onNewIntent(Activity activity, Intent intent) {
        sLastIntentData = intent == null ? null : intent.getDataString();
        if (activity != null && intent != null) {
            REFERS.put(activity, intent.getStringExtra("refer"));
        }
    }

    public static String lastIntentData() { return sLastIntentData; }

    public static synchronized String getRefer(Activity activity) {
        return REFERS.get(activity);
    }
}
