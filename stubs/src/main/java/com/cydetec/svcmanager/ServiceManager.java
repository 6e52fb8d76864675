/*
 * Stand-in for the maker's cross-process service registry: one process here, so a map of binders.
 */
package com.cydetec.svcmanager;

import android.content.Context;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {

    private static final ConcurrentHashMap<String, IBinder> SERVICES = new ConcurrentHashMap<>();

    public static void addService(Context context, String name, IBinder service) {
        SERVICES.put(name, service);
    }

    public static IBinder getService(Context context, String name) {
        return SERVICES.get(name);
    }
}
