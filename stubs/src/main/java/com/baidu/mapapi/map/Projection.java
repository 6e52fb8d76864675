/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here):  screen points to map positions (a flat map round the current centre).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus mStatus;

    Projection(MapStatus status) {
        mStatus = status;
    }

    public LatLng fromScreenLocation(Point point) {
        return mStatus.target != null ? mStatus.target : new LatLng(0, 0);
    }
}
