/*
 * Creates Baidu location clients on the application context and runs a single location request on
 * them; getBDLocation and destroy are the paired calls for one listener.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Starts and stops a Baidu location client with the plug-ins' usual options (high accuracy, gcj02,
 * with address).
 */
public class BDLocationUtil {

    public static LocationClient newInstance(Context context) {
        // Falls back to the given context only when it has no application context.
        return new LocationClient(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    public static LocationClientOption defaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A scan span of 0 asks the client for one fix instead of periodic updates.
        option.setScanSpan(0);
        return option;
    }

    /** Registers the listener and starts the client (one fix). */
    public static void getBDLocation(LocationClient client, BDLocationListener listener) {
        if (client == null) {
            return;
        }
        client.setLocOption(defaultOption());
        client.registerLocationListener(listener);
        // A client that is already running needs requestLocation for a new fix, since start() only
        // begins it.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public static void destroy(LocationClient client, BDLocationListener listener) {
        if (client == null) {
            return;
        }
        client.unRegisterLocationListener(listener);
        client.stop();
    }
}
