/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here):  a marker to put on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    public enum MarkerAnimateType { none, drop, grow, jump }

    public LatLng position;
    public BitmapDescriptor icon;
    public int zIndex;
    public boolean draggable;
    public MarkerAnimateType animateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions animateType(MarkerAnimateType type) { this.animateType = type; return this; }
}
