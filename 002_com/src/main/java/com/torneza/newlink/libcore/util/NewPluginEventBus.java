package com.torneza.newlink.libcore.util;

import android.util.Log;

import com.cydetec.i.eventbus.PluginEventBus;

/**
 * The new-house plug-in's side of the plug-in event bus shared with the host.
 */
public class NewPluginEventBus {

    private static final String TAG = "NewPluginEventBus";
    public static final String APP_ID = "newlink";

    public static void init() {
        PluginEventBus.init(APP_ID);
    }

    /** Objects without subscriber methods are not registered (the bus refuses them); that is logged. */
    public static void register(Object subscriber) {
        try {
            PluginEventBus.register(subscriber);
        } catch (RuntimeException e) {
            Log.w(TAG, "not registered: " + subscriber.getClass().getName() + ": " + e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        try {
            PluginEventBus.unregister(subscriber);
        } catch (RuntimeException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public static void post(Object event) {
        PluginEventBus.post(event);
    }
}
