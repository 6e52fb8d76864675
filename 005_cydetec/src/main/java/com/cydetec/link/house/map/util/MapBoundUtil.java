package com.cydetec.link.house.map.util;

import com.baidu.mapapi.model.LatLng;
import com.cydetec.link.house.map.bean.LJMapBound;
import com.cydetec.link.house.map.view.LJMapView;

import java.util.List;

/**
 * The rectangle of the map to ask the server about.
 */
public class MapBoundUtil {

    /**
     * The visible rectangle of the map, grown (scale above 1) or shrunk round its centre; null while
     * the map has no centre.
     */
    public static LJMapBound getBound(LJMapView mapView, double scale) {
        if (mapView == null) {
            return null;
        }
        LatLng center = mapView.getCenter();
        if (center == null) {
            return null;
        }
        double halfLng = mapView.getLongitudeSpan() * scale / 2;
        double halfLat = mapView.getLatitudeSpan() * scale / 2;
        LJMapBound bound = new LJMapBound();
        bound.setMinLongitude((float) (center.longitude - halfLng));
        bound.setMaxLongitude((float) (center.longitude + halfLng));
        bound.setMinLatitude((float) (center.latitude - halfLat));
        bound.setMaxLatitude((float) (center.latitude + halfLat));
        return bound;
    }

    /** The smallest rectangle holding every point; null for no points. */
    public static LJMapBound getBoundFromLatLng(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        LJMapBound bound = new LJMapBound();
        bound.setMinLatitude((float) minLat);
        bound.setMaxLatitude((float) maxLat);
        bound.setMinLongitude((float) minLng);
        bound.setMaxLongitude((float) maxLng);
        return bound;
    }
}
