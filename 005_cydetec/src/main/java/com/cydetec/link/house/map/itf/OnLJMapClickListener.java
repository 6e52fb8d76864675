package com.cydetec.link.house.map.itf;

import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.link.house.map.bean.LJMapPoi;

/**
 * Taps on the map: on an empty spot (its coordinate) or on a named place; true when the place tap
 * was handled.
 */
public interface OnLJMapClickListener {
    void onMapClick(Coordinate coord);

    boolean onMapPoiClick(LJMapPoi poi);
}
