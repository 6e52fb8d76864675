/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here):  a place found near a position.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String province;
    public String area;
    public LatLng location;
}
