package com.cydetec.link.platform.web.model;

/** A place picked on the map for a page: longitude, latitude and its address. */
public class CoordEdit {
    public String lng;
    public String lat;
    public String locationInfo;

    public CoordEdit(String lng, String lat, String locationInfo) {
        this.lng = lng;
        this.lat = lat;
        this.locationInfo = locationInfo;
    }
}
