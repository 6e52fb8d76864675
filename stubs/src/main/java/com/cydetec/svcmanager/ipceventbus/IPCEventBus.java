/*
 * Stand-in for the service registry's cross-process bus: one process here, so posts go to the
 * plug-in event bus.
 */
package com.cydetec.svcmanager.ipceventbus;

import android.content.Context;

import com.ke.eventbus.PluginEventBusIPC;

public class IPCEventBus {

    public static void init(Context context, String packageName, String coreProcessName) {
        PluginEventBusIPC.init();
    }

    public static void ipcPost(Object event) {
        PluginEventBusIPC.post(event);
    }
}
