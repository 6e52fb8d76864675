package com.cydetec.link.house.map.bean;

import com.cydetec.alliance.common.model.house.Coordinate;

/**
 * A named place on the map that the user tapped.
 */
public class LJMapPoi {
    public String name;
    public Coordinate coordinate;

    public LJMapPoi(String name, Coordinate coordinate) {
        this.name = name;
        this.coordinate = coordinate;
    }
}
