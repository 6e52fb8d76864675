/*
 * Wraps PluginEventBusIPC so callers subscribe, unsubscribe and post events under the fixed "main"
 * name; init sets up the bus and registers the "main" binder that the other calls name.
 */
package com.cydetec.alliance.util;

import com.ke.eventbus.PluginEventBusIPC;

public class PluginEventBusUtil {
    public static void init() {
        PluginEventBusIPC.init();
        PluginEventBusIPC.registerBinder("main");
    }

    public static void register(Object subscriber) {
        PluginEventBusIPC.register("main", subscriber);
    }

    public static void unregister(Object subscriber) {
        PluginEventBusIPC.unregister("main", subscriber);
    }

    public static void post(Object event) {
        // Unlike the other calls, post passes no "main" name to the bus.
        PluginEventBusIPC.post(event);
    }

    public static void postOnRegister(Object event) {
        PluginEventBusIPC.postOnRegister("main", event);
    }
}
