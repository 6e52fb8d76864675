/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here):  where the map looks (centre, zoom, centre on screen).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public LatLng target;
    public float zoom = 12f;
    public Point targetScreen = new Point();

    /** Builds a status of a centre and a zoom. */
    public static final class Builder {
        private final MapStatus mStatus = new MapStatus();

        public Builder target(LatLng target) {
            mStatus.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mStatus.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return mStatus;
        }
    }
}
