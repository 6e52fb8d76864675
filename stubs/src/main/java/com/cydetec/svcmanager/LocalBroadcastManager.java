/*
 * Stand-in for the service registry's broadcast helper; hands on to the support library's
 * LocalBroadcastManager.
 */
package com.cydetec.svcmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * getInstance wraps the support library's LocalBroadcastManager in a new object on each call, and
 * every method passes straight through to it.
 */
public class LocalBroadcastManager {

    private final android.support.v4.content.LocalBroadcastManager mDelegate;

    private LocalBroadcastManager(Context context) {
        mDelegate = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mDelegate.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mDelegate.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return mDelegate.sendBroadcast(intent);
    }
}
