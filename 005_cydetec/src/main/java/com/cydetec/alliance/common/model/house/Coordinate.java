package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

/**
 * A point on the map: latitude and longitude in degrees.
 */
public class Coordinate implements Serializable {
    public double latitude;
    public double longitude;

    public Coordinate() {
    }

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
