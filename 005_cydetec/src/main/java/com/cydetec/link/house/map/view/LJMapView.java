/*
 * Wraps one Baidu MapView made in the constructor and hands the app's listeners Coordinate,
 * LJMapStatus and LJMapPoi values in place of Baidu's LatLng, MapStatus and MapPoi. The host must
 * put getRealMapView into its layout and pass onResume, onPause and onDestroy on; onDestroy sets a
 * flag that makes late status, load and location callbacks be dropped. Map spans and the
 * screen-to-map conversion rest on the same zoom-based degrees-per-pixel estimate, and the painted
 * area is kept as a LatLng list that isInPaintArea tests places against.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.link.house.map.bean.LJMapPoi;
import com.cydetec.link.house.map.bean.LJMapStatus;
import com.cydetec.link.house.map.itf.OnLJMapClickListener;
import com.cydetec.link.house.map.itf.OnLJMapLoadedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The house map: wraps the Baidu map view (getRealMapView goes into the screen's layout) and speaks
 * in the app's Coordinate. It also finds the user's place, turns screen points into map places (a
 * flat projection round the centre at the current zoom) and keeps the area drawn in paint mode.
 */
public class LJMapView {

    /** The user's place was found. */
    public interface OnReceiverLocationListener {
        void onReceiveLocation(Coordinate coordinate);
    }

    /** The map stopped moving: its new centre and zoom. */
    public interface OnLJMapStatusChangeListener {
        void onMapStatusChangeFinish(LJMapStatus status);
    }

    private final Context mContext;
    private final MapView mMapView;
    private final BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private OnReceiverLocationListener mLocationListener;
    private OnLJMapStatusChangeListener mStatusChangeListener;
    private List<LatLng> mPaintArea;
    private boolean mIsDestroy;

    private final BDLocationListener mBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix (no coordinates) is dropped.
            if (location == null || mIsDestroy || (location.getLatitude() == 0d && location.getLongitude() == 0d)
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation
                    && location.getLocType() != BDLocation.TypeCacheLocation)) {
                return;
            }
            // Reached only for a fix of GPS, network, offline or cache type while the view lives;
            // it moves the map's own-location dot, with the fix radius as accuracy, and then
            // reaches the listener as a Coordinate.
            mBaiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                    .longitude(location.getLongitude()).accuracy(location.getRadius()).build());
            if (mLocationListener != null) {
                mLocationListener.onReceiveLocation(new Coordinate(location.getLatitude(), location.getLongitude()));
            }
        }
    };

    public LJMapView(Context context) {
        mContext = context;
        mMapView = new MapView(context);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Only the end of a move is forwarded, as the new centre and zoom; the start and
                // the changes in between are ignored.
                if (mStatusChangeListener != null && !mIsDestroy) {
                    mStatusChangeListener.onMapStatusChangeFinish(new LJMapStatus(toCoordinate(status.target), status.zoom));
                }
            }
        });
    }

    public View getRealMapView() {
        return mMapView;
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    public void setLocationIcon() {
        // Turns on the own-location layer that setMyLocationData in the location listener draws
        // into.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    public void setOnMapLoadedCallback(final OnLJMapLoadedCallback callback) {
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (callback != null && !mIsDestroy) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnLJMapClickListener(final OnLJMapClickListener listener) {
        // A null listener removes the Baidu click handler; otherwise taps and place taps are
        // converted, and the place-tap result is whatever the listener returns.
        mBaiduMap.setOnMapClickListener(listener == null ? null : new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng position) {
                listener.onMapClick(toCoordinate(position));
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return listener.onMapPoiClick(new LJMapPoi(poi.getName(), toCoordinate(poi.getPosition())));
            }
        });
    }

    public void setOnMapStatusChangeListener(OnLJMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
        mBaiduMap.setOnMarkerClickListener(listener);
    }

    public void setOnReceiverLocationListener(OnReceiverLocationListener listener) {
        mLocationListener = listener;
    }

    /** Starts finding the user's place; the listener hears of it. */
    public void initLocation() {
        // The client and its listener registration are made once, so calling this again does not
        // register the listener twice.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            // bd09ll is Baidu's own latitude/longitude system, the one the map draws in, so fixes
            // need no conversion before being shown.
            option.setCoorType("bd09ll");
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(mBDLocationListener);
        }
        // A started client is asked for one more fix; a stopped one is started.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    public void animateMapStatus(Coordinate coordinate, float zoom) {
        // Ignored for a null place and after onDestroy.
        if (coordinate == null || mIsDestroy) {
            return;
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(toLatLng(coordinate), zoom));
    }

    public void animateMapStatus(Coordinate coordinate, float zoom, int durationMs) {
        if (coordinate == null || mIsDestroy) {
            return;
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(toLatLng(coordinate), zoom), durationMs);
    }

    public float getCurrentMapLevel() {
        return mBaiduMap.getMapStatus().zoom;
    }

    public LatLng getCenter() {
        return mBaiduMap.getMapStatus().target;
    }

    /** Degrees of longitude across the map view at the current zoom. */
    public double getLongitudeSpan() {
        // Example: at zoom 15 each pixel spans 360 / (256 × 32768) ≈ 0.0000429 degrees, so a
        // 1080-pixel-wide view spans about 0.046 degrees of longitude.
        return width() * degreesPerPixel();
    }

    /** Degrees of latitude from top to bottom of the map view at the current zoom. */
    public double getLatitudeSpan() {
        // Example at zoom 15 with the centre at latitude 40: 1920 pixels × 0.0000429 × cos 40° (≈
        // 0.766) ≈ 0.063 degrees of latitude. With no centre the scale falls back to 1.
        return height() * degreesPerPixel() * latitudeScale(getCenter());
    }

    /** Degrees of latitude per degree of longitude that a pixel spans near center (Mercator). */
    private static double latitudeScale(LatLng center) {
        return center == null ? 1d : Math.cos(Math.toRadians(center.latitude));
    }

    private double degreesPerPixel() {
        // Web-map tiles are 256 px wide; the world (360 degrees) spans 2^zoom tiles.
        return 360d / (256d * Math.pow(2, getCurrentMapLevel()));
    }

    private int width() {
        // Before layout the view's width is 0, so the screen width stands in; the floor of 1 keeps
        // spans and conversions from collapsing to zero.
        int w = mMapView.getWidth();
        if (w <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            w = dm.widthPixels;
        }
        return Math.max(1, w);
    }

    private int height() {
        // Same fallback as width(), with the screen height.
        int h = mMapView.getHeight();
        if (h <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            h = dm.heightPixels;
        }
        return Math.max(1, h);
    }

    /** Screen points of the map view to map places. */
    public List<LatLng> convertPointToLatLng(List<Point> points) {
        List<LatLng> list = new ArrayList<>();
        LatLng center = getCenter();
        // Null points or a map without a centre give an empty list rather than null.
        if (points == null || center == null) {
            return list;
        }
        // Points are pixels of the map view, and the middle of the view is taken as the map
        // centre. Screen y grows downwards, so a point above the middle gets a larger latitude.
        // Example: on a 1080 × 1920 view the top-left corner (0, 0) lands 540 pixels' worth of
        // longitude west and 960 pixels' worth of latitude north of the centre.
        double dpp = degreesPerPixel();
        double latitudeScale = latitudeScale(center);
        for (Point p : points) {
            list.add(new LatLng(center.latitude + (height() / 2d - p.y) * dpp * latitudeScale,
                    center.longitude + (p.x - width() / 2d) * dpp));
        }
        return list;
    }

    /** Keeps the drawn area (it stands on the map until the map is cleared). */
    public void addPaintIntoMap(List<Point> points) {
        // Replaces any earlier area; null points store an empty list.
        mPaintArea = convertPointToLatLng(points);
    }

    public List<LatLng> getPaintArea() {
        return mPaintArea;
    }

    /** Whether a place lies inside the polygon (ray casting; a polygon of under 3 points holds nothing). */
    public boolean isInPaintArea(List<LatLng> polygon, LatLng point) {
        if (polygon == null || polygon.size() < 3 || point == null) {
            return false;
        }
        boolean inside = false;
        // j trails i by one, starting at the last point, so every edge is tested, including the
        // closing one from last to first; latitude serves as y and longitude as x.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            // The division is reached only when a and b lie on opposite sides of the point's
            // latitude, so their latitudes differ and it never divides by zero. Each edge crossed
            // by a ray from the point towards larger longitude flips inside; an odd number of
            // crossings means inside.
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Puts a marker with a picture at a place, carrying extra data for the click. */
    public Marker addMarker(Coordinate coordinate, BitmapDescriptor icon, Bundle extraInfo, int zIndex) {
        // The coordinate must not be null, as toLatLng reads its fields; the extra data lets a
        // marker click listener tell markers apart.
        Marker marker = mBaiduMap.addOverlay(new MarkerOptions().position(toLatLng(coordinate)).icon(icon).zIndex(zIndex));
        marker.setExtraInfo(extraInfo);
        return marker;
    }

    public List<Marker> getMarkers() {
        return mBaiduMap.getMarkers();
    }

    /** Takes every marker and the drawn area off the map. */
    public void clear() {
        // Removes all overlays from the Baidu map and forgets the painted area, so getPaintArea
        // returns null afterwards.
        mBaiduMap.clear();
        mPaintArea = null;
    }

    public boolean isMapDestroy() {
        return mIsDestroy;
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onDestroy() {
        // The flag is set first so that callbacks arriving while the client and map shut down are
        // dropped; the listener is unregistered before the client stops.
        mIsDestroy = true;
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
        mMapView.onDestroy();
    }

    public static LatLng toLatLng(Coordinate coordinate) {
        return new LatLng(coordinate.latitude, coordinate.longitude);
    }

    public static Coordinate toCoordinate(LatLng latLng) {
        // Null maps to null, so a map callback without a target passes null on.
        return latLng == null ? null : new Coordinate(latLng.latitude, latLng.longitude);
    }
}
