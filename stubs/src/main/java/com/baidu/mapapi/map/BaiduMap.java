/*
 * Stand-in for the Baidu map SDK (not served; the map cannot be had here):  the map of a MapView: its view state, overlays and listeners. Nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapStatus mStatus = new MapStatus();
    private final List<MarkerOptions> mOverlays = new ArrayList<>();
    private OnMapStatusChangeListener mStatusListener;
    private final List<Marker> mMarkers = new ArrayList<>();
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private MyLocationData mMyLocation;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mLocationConfiguration;

    public MapStatus getMapStatus() {
        return mStatus;
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            mStatus.target = update.target;
        }
        if (update.zoom != null) {
            mStatus.zoom = update.zoom;
        }
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** The stand-in does not animate: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update);
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mLocationConfiguration;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocation = data;
    }

    /** Puts the marker on the map and hands it back (the stand-in keeps it in a list). */
    public Marker addOverlay(MarkerOptions options) {
        mOverlays.add(options);
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    void removeMarker(Marker marker) {
        mMarkers.remove(marker);
        mOverlays.remove(marker.mOptions);
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    /** A tap on a marker, as the map reports it to the marker listener; false when none listens. */
    public boolean performMarkerClick(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    /** A tap on the map at a position, as the map reports it to the click listener. */
    public void performMapClick(LatLng position) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(position);
        }
    }

    public List<MarkerOptions> getOverlays() {
        return mOverlays;
    }

    public void clear() {
        mOverlays.clear();
        mMarkers.clear();
    }

    public Projection getProjection() {
        return new Projection(mStatus);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
    }

    /** The stand-in map is loaded at once: the callback runs on the next turn of the main loop. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /** A picture of the map area: a blank bitmap of the area's size. */
    public void snapshotScope(Rect rect, SnapshotReadyCallback callback) {
        if (callback != null) {
            int w = rect == null ? 1 : Math.max(1, rect.width());
            int h = rect == null ? 1 : Math.max(1, rect.height());
            callback.onSnapshotReady(Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565));
        }
    }
}
