/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here):  the position of an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    public LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
