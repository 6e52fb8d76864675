/*
 * Stand-in for the plug-in framework's event bus shared by host and plug-ins. All parts run in one
 * process here, so it is one greenrobot EventBus (subscribers use @Subscribe).
 */
package com.cydetec.i.eventbus;

import org.greenrobot.eventbus.EventBus;

public class PluginEventBus {

    private static final EventBus BUS = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    public static void init(String appId) {
    }

    public static void register(Object subscriber) {
        if (!BUS.isRegistered(subscriber)) {
            BUS.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
