/*
 * A plain holder of a place's longitude, latitude and name. The no-argument constructor leaves
 * both coordinates at 0 and the name null until the setters fill them.
 */
package com.torneza.newlink.ui.house.common;

/** A named place (longitude, latitude) a navigation starts from or goes to. */
public class LocationUtils {
    private double longitude;
    private double latitude;
    private String name;

    public LocationUtils() {
    }

    /**
     * Arguments come longitude first, then latitude.
     */
    public LocationUtils(double longitude, double latitude, String name) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
