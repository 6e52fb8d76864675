/*
 * The constructor builds the client and attaches its listener once; after that, start and stop
 * switch location updates on and off.
 */
package com.prirevio.flutter.base.plugins.statistics.lbs;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/** Locates the device with the location client and hands each fix to LocationServiceUtil. */
public class LocationService {
    private final LocationClient client;
    /**
     * Null fixes are ignored and never reach LocationServiceUtil.
     */
    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                LocationServiceUtil.setLocation(location);
            }
        }
    };

    public LocationService(Context context) {
        // The application context is used, so the client does not hold on to the caller's
        // activity.
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
