package com.cydetec.alliance.common.util;

import com.ke.eventbus.PluginEventBusIPC;

/**
 * The bus shared by the host and the plug-ins, addressed through the "main" binder as the host's
 * com.cydetec.alliance.util.PluginEventBusUtil does.
 */
public class PluginEventBusUtil {
    private static final String BINDER = "main";

    public static void init() {
        PluginEventBusIPC.init();
        PluginEventBusIPC.registerBinder(BINDER);
    }

    public static void register(Object subscriber) {
        PluginEventBusIPC.register(BINDER, subscriber);
    }

    public static void unregister(Object subscriber) {
        PluginEventBusIPC.unregister(BINDER, subscriber);
    }

    /** Reaches the subscribers of every binder. */
    public static void post(Object event) {
        PluginEventBusIPC.post(event);
    }

    /** Sticky: a subscriber that registers later still gets it. */
    public static void postOnRegister(Object event) {
        PluginEventBusIPC.postOnRegister(BINDER, event);
    }
}
