/*
 * Stand-in for the plug-in framework's event bus shared by host and plug-ins. All parts run in one
 * process here, and the host's bus (com.ke.eventbus.PluginEventBusIPC, the "main" binder that
 * PluginEventBusUtil names) is the same bus: an event posted on either reaches the subscribers of
 * both (subscribers use @Subscribe).
 */
package com.cydetec.i.eventbus;

import com.ke.eventbus.PluginEventBusIPC;

public class PluginEventBus {

    private static final String BINDER = "main";

    public static void init(String appId) {
    }

    public static void register(Object subscriber) {
        PluginEventBusIPC.register(BINDER, subscriber);
    }

    public static void unregister(Object subscriber) {
        PluginEventBusIPC.unregister(BINDER, subscriber);
    }

    public static void post(Object event) {
        PluginEventBusIPC.post(event);
    }
}
