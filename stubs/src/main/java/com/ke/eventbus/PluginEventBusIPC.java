/*
 * Stand-in for the maker's cross-process event bus. Every part runs in the one process here, so
 * each named binder is a greenrobot EventBus; post reaches the subscribers of every binder.
 */
package com.ke.eventbus;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginEventBusIPC {

    private static final Map<String, EventBus> BINDERS = new LinkedHashMap<>();

    public static void init() {
    }

    public static synchronized void registerBinder(String name) {
        binder(name);
    }

    private static synchronized EventBus binder(String name) {
        EventBus bus = BINDERS.get(name);
        if (bus == null) {
            bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
            BINDERS.put(name, bus);
        }
        return bus;
    }

    public static void register(String name, Object subscriber) {
        EventBus bus = binder(name);
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(String name, Object subscriber) {
        binder(name).unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus[] buses;
        synchronized (PluginEventBusIPC.class) {
            buses = BINDERS.values().toArray(new EventBus[0]);
        }
        for (EventBus bus : buses) {
            bus.post(event);
        }
    }

    /** Sticky post: subscribers that register later on that binder still get it. */
    public static void postOnRegister(String name, Object event) {
        binder(name).postSticky(event);
    }
}
