// Stand-in for the maker's refer-tracking client (com.cydetec.common.dig.refer.DigClient): keeps the last intent's data.
package com.cydetec.common.dig.refer;

import android.app.Activity;
import android.content.Intent;

public class DigClient {
    private static String sLastIntentData;

    public static void onNewIntent(Activity activity, Intent intent) {
        sLastIntentData = intent == null ? null : intent.getDataString();
    }

    public static String lastIntentData() { return sLastIntentData; }
}
