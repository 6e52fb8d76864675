package com.cydetec.link.customer.common.utils.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the meeting place and the house areas on the map as markers, and moves the map to show them
 * all (centre of the markers; the meeting place drawn above the houses).
 */
public class MeetPlaceMarkerManager {
    private final BaiduMap mBaiduMap;
    private final Context mContext;
    private List<MapMarkerItem> mItems = new ArrayList<>();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();

    public MeetPlaceMarkerManager(BaiduMap baiduMap, Context context) {
        mBaiduMap = baiduMap;
        mContext = context;
    }

    public void setPositionDatas(List<MapMarkerItem> items) {
        mItems = items == null ? new ArrayList<MapMarkerItem>() : items;
    }

    public void addToMap() {
        for (MapMarkerItem item : mItems) {
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(item.latitude, item.longitude))
                    .zIndex(item.isMeetPlace ? 10 : 1);
            mMarkers.add(options);
            mBaiduMap.addOverlay(options);
        }
    }

    public void removeFromMap() {
        mBaiduMap.getOverlays().removeAll(mMarkers);
        mMarkers.clear();
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    /** Centres the map on the markers' middle. */
    public void zoomToSpan() {
        if (mItems.isEmpty()) {
            return;
        }
        double lat = 0;
        double lng = 0;
        for (MapMarkerItem item : mItems) {
            lat += item.latitude;
            lng += item.longitude;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / mItems.size(), lng / mItems.size())));
    }
}
