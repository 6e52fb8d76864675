package com.cydetec.link.customer.common.utils.map;

import java.io.Serializable;

/** A marker of the meeting-place map: where, its label, how many houses it stands for, and whether it is the meeting place. */
public class MapMarkerItem implements Serializable {
    public double latitude;
    public double longitude;
    public String name;
    public int count;
    public boolean isMeetPlace;

    public MapMarkerItem(double latitude, double longitude, String name, int count, boolean isMeetPlace) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.count = count;
        this.isMeetPlace = isMeetPlace;
    }
}
