/*
 * Keeps one BroadcastReceiver for connectivity changes and passes each change on to registered
 * callbacks. init registers the receiver once, the receiver stores the latest no-connectivity flag
 * and notifies every callback, and unInit unregisters it and drops all callbacks; callbacks can
 * only be added between init and unInit.
 */
package com.cydetec.sdk.chatui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cydetec.common.log.Logg;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络变化事件广播
 */

public class ConnectivityChangeReceiverManager {
    private static final String TAG = "ConnectivityChangeReceiverManager";

    protected BroadcastReceiver mConnectivityChangeReceiver;
    private static ConnectivityChangeReceiverManager instance;
    private Context mContext;
    private Set<ConnectivityChangeCallback> mCallbacks = new HashSet<>();
    /**
     * Last value seen from a broadcast; false until the first one arrives.
     */
    private boolean isNoConnectivity = false;

    private ConnectivityChangeReceiverManager() {
    }

    public static ConnectivityChangeReceiverManager getInstance() {
        if (instance == null) {
            instance = new ConnectivityChangeReceiverManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (mConnectivityChangeReceiver != null) {
            Logg.i(TAG, "has inited");
            return;
        }
        mContext = context;
        mConnectivityChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // The extra is true only when the device has no network at all; a missing
                    // extra is read as false.
                    isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    Logg.i(TAG, "connectivityChange, isNoConnectivity: " + isNoConnectivity);
                    onConnectivityChange(isNoConnectivity);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The context passed to init is kept, since unInit must unregister through the same
        // context.
        mContext.registerReceiver(mConnectivityChangeReceiver, intentFilter);

    }

    private void onConnectivityChange(boolean isNoConnectivity) {
        for (ConnectivityChangeCallback callback : mCallbacks) {
            callback.connectivityChanged(isNoConnectivity);
        }
    }

    public void unInit() {
        if (mConnectivityChangeReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mConnectivityChangeReceiver);
        }
        // Clearing the receiver reference also turns later addConnectivityChangeCallback calls
        // into no-ops until init runs again.
        mConnectivityChangeReceiver = null;
        mContext = null;
        if (mCallbacks != null) {
            mCallbacks.clear();
        }
    }

    public void addConnectivityChangeCallback(ConnectivityChangeCallback callback) {
        // A callback added before init is silently dropped; once added it is told the current
        // state at once, and since the set is a HashSet, adding the same callback twice still
        // notifies it once per change.
        if (mConnectivityChangeReceiver != null) {
            mCallbacks.add(callback);
            callback.connectivityChanged(isNoConnectivity);
        }
    }

    public void removeConnectivityChangeCallback(ConnectivityChangeCallback callback) {
        mCallbacks.remove(callback);
    }

    public interface ConnectivityChangeCallback {
        void connectivityChanged(boolean isNoConnectivity);
    }
}
