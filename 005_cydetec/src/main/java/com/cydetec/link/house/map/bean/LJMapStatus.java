package com.cydetec.link.house.map.bean;

import com.cydetec.alliance.common.model.house.Coordinate;

/**
 * Where the map looks: its centre and zoom level.
 */
public class LJMapStatus {
    public Coordinate target;
    public float zoom;

    public LJMapStatus(Coordinate target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
