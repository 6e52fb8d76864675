/*
 * Hosts a Baidu MapView and draws a list of place markers through MeetPlaceMarkerManager. The
 * first drawing happens in onMapLoaded, using the last list passed to notifyMarkers. After that,
 * each notifyMarkers call redraws at once. The map view receives resume, pause and destroy from
 * the fragment. onDestroyView drops the manager and clears the loaded flag, so a recreated view
 * builds a fresh manager for its new map.
 */
package com.cydetec.link.customer.common.utils.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.link.customer.R;

import java.util.List;

/**
 * 在地图上显示地点标记
 */
public class MeetPlaceMapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback{
    private BaiduMap mBaiduMap;
    private MapView mMapView;

    private MeetPlaceMarkerManager mMarkerManager;
    private List<MapMarkerItem> datas;

    public static MeetPlaceMapFragment newInstance() {
        MeetPlaceMapFragment fragment = new MeetPlaceMapFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cu_fragment_map, container, false);
        mMapView = (MapView) view.findViewById(R.id.baidu_map);
        mMapView.showZoomControls(false);   // 隐藏放大缩小按钮
        mMapView.showScaleControl(false);   // 不显示比例尺

        mBaiduMap = mMapView.getMap();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);

        // The marker manager is created for each new view's map.
        if (mMarkerManager == null) {
            // Together with the reset in onDestroyView, this ties each manager to the map of the
            // current view.
            mMarkerManager = new MeetPlaceMarkerManager(mBaiduMap, getContext());
        }
        return view;
    }

    /**
     * Set only in onMapLoaded and cleared in onDestroyView; until it is set, notifyMarkers only
     * stores the list.
     */
    boolean isLoaded = false;
    @Override
    public void onMapLoaded() {
        // Uses whatever list notifyMarkers stored before the map finished loading, which may be
        // none.
        mMarkerManager.setPositionDatas(datas);
        mMarkerManager.addToMap();
        mMarkerManager.zoomToSpan();
        isLoaded = true;
    }

    public void notifyMarkers(List<MapMarkerItem> datas) {
        this.datas = datas;
        if (isLoaded) {
            // Old markers are removed before the new ones are added, so repeated calls do not
            // stack markers.
            mMarkerManager.removeFromMap();
            mMarkerManager.setPositionDatas(datas);
            mMarkerManager.addToMap();
            mMarkerManager.zoomToSpan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Nulling the manager makes the next onCreateView build one for the new view's map.
        mMarkerManager = null;
        isLoaded = false;
    }
}
