/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here): a marker put on the map
 * (BaiduMap.addOverlay hands it back); it keeps its place, picture and extra data. Nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap mMap;
    final MarkerOptions mOptions;
    private Bundle mExtraInfo;
    private boolean mRemoved;

    Marker(BaiduMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public void setPosition(LatLng position) {
        mOptions.position = position;
    }

    public BitmapDescriptor getIcon() {
        return mOptions.icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mOptions.icon = icon;
    }

    public int getZIndex() {
        return mOptions.zIndex;
    }

    public void setZIndex(int zIndex) {
        mOptions.zIndex = zIndex;
    }

    public void setToTop() {
        mOptions.zIndex = Integer.MAX_VALUE;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            mMap.removeMarker(this);
        }
    }
}
