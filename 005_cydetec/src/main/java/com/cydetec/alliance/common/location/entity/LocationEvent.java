/*
 * Wraps one fix and reads its fields; when the wrapped location is null the latitude, longitude
 * and type getters give 0, so a 0 there can also mean no fix.
 */
package com.cydetec.alliance.common.location.entity;

import com.baidu.location.BDLocation;

/**
 * One location fix delivered by RxLocation.
 */
public class LocationEvent {
    private final BDLocation location;

    public LocationEvent(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public int getLocType() {
        return location == null ? 0 : location.getLocType();
    }
}
