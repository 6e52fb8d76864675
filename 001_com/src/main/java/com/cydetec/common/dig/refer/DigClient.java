/*
 * Static entry point that hooks a single DigLifecycleCallback into the application's activity
 * lifecycle and forwards onNewIntent to it, ignoring forwards until init has run; it also stores a
 * sensors flag for other code to read.
 */
package com.cydetec.common.dig.refer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cydetec.common.dig.refer.lifecycle.DigLifecycleCallback;

public class DigClient {
    private static DigLifecycleCallback sLifecycleCallback = new DigLifecycleCallback();
    private static boolean sIsInit;
    private static boolean sHasSensors;

    public static void init(Context context, boolean hasSensors) {
        sHasSensors = hasSensors;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(sLifecycleCallback);
        sIsInit = true;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (!sIsInit) return;
        sLifecycleCallback.onNewIntent(activity, intent);
    }

    public static boolean getHasSensors() {
        return sHasSensors;
    }
}
