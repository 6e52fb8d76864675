// Stand-in for Baidu's location client (com.baidu.location.LocationClient). There is no location service here:
// a client reports the fix given with setMockLocation (tests do so), otherwise, as the real SDK does when it gets
// no fix, a location of type TypeServerError without coordinates; it is delivered on the main thread after
// start() or requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile BDLocation sMockLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setMockLocation(BDLocation location) { sMockLocation = location; }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public LocationClientOption getLocOption() { return option; }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() { started = false; }

    public boolean isStarted() { return started; }

    public int requestLocation() {
        if (!started) return 1;
        deliver();
        return 0;
    }

    private void deliver() {
        BDLocation mock = sMockLocation;
        if (mock == null) {
            mock = new BDLocation();
            mock.setLocType(BDLocation.TypeServerError);
        }
        final BDLocation loc = mock;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
            }
        });
    }
}
