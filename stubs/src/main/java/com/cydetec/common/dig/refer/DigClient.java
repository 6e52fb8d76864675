/*
 * Stand-in for the maker's analytics ("dig") SDK: the page-referrer tracker. It remembers the
 * "refer" extra of the intent that last reached each screen, for the records of that screen.
 */
package com.cydetec.common.dig.refer;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

public class DigClient {

    private static final Map<Activity, String> REFERS = new WeakHashMap<>();

    public static synchronized void onNewIntent(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            REFERS.put(activity, intent.getStringExtra("refer"));
        }
    }

    public static synchronized String getRefer(Activity activity) {
        return REFERS.get(activity);
    }
}
