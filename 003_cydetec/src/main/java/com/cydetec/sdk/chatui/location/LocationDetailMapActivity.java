/*
 * Shows a location received through the launch extras on a Baidu map, with a marker, name and
 * address, and lets the user recenter on their own position or open navigation from it. onCreate
 * runs getData, initView, initData and setListener in that order, and each step uses fields set by
 * the ones before it. The location client is started in onResume and stopped in onPause. The
 * listener also stops it after each fix and stores the device position in fromLat, fromLng and
 * fromAddress for navigation. The isManualLoc flag, shared by the click handler and the listener,
 * decides whether a fix also pans the map.
 */
package com.cydetec.sdk.chatui.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;

/**
 * 位置详情界面
 */
public class LocationDetailMapActivity extends ChatUiBaseActivity implements View.OnClickListener {

    /**
     * Bundle keys written by buildIntentExtras and read back in getData, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_MAP_LEVEL = "extra_map_level";
    private static final String EXTRA_MAP_LOCATION = "extra_map_location";

    /**
     * Set from the extras, or 19 when the level extra is absent.
     */
    private int level;// 地图缩放级别
    private double latitude;// 传来的位置，纬度
    private double longtitude;// 传来的位置，经度
    private String address;// 传来的位置，地址字符串

    /**
     * These stay 0 and null until the first fix reaches the listener.
     */
    private double fromLat;// 当前系统的位置（由Baidu定位得来），纬度
    private double fromLng;// 当前系统的位置（由Baidu定位得来），经度
    private String fromAddress;// 当前系统的位置（由Baidu定位得来），地址字符串

    private LocationClient mLocClient;
    /**
     * Registered with the location client in initData and unregistered in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    private TextView tv_name, tv_address, btn_nagivation;
    private ImageView iv_re_location;
    private MapView mapview;
    private BaiduMap mBaiduMap;
    private LocationBean locationBean = null;
    private BaiduSDKReceiver mBaiduReceiver;
    /**
     * Set only by the relocate button and cleared by the listener after one pan.
     */
    private boolean isManualLoc;
    private LatLng mLoactionLatLng;

    /**
     * Callers attach this bundle to the launch intent.
     */
    public static Bundle buildIntentExtras(final int level, final LocationBean locBean) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAP_LEVEL, level);
        bundle.putParcelable(EXTRA_MAP_LOCATION, locBean);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_location_detail);
        // getData must come first, because initData reads level, the coordinates and address that
        // it fills.
        getData();
        initView();
        initData();
        setListener();
    }

    private void getData() {
        // The receiver is registered before the extras are checked, so it is registered even when
        // the activity finishes below. onDestroy unregisters it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);

        level = getIntent().getIntExtra(EXTRA_MAP_LEVEL, 19);
        locationBean = getIntent().getParcelableExtra(EXTRA_MAP_LOCATION);
        // The return only leaves getData. finish() just schedules closing, so the rest of onCreate
        // still runs.
        if (locationBean == null) {
            finish();
            return;
        }
        latitude = locationBean.lat;
        longtitude = locationBean.lng;
        address = locationBean.address;
        // A coordinate exactly equal to 0, or an empty address, makes the location count as
        // unusable.
        if (latitude == 0 || longtitude == 0 || TextUtils.isEmpty(address)) {
            finish();
        }
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_location_name);
        tv_address = (TextView) findViewById(R.id.tv_location_address);
        btn_nagivation = (TextView) findViewById(R.id.btn_navigation);
        iv_re_location = (ImageView) findViewById(R.id.iv_location);
        mapview = (MapView) findViewById(R.id.bmapView);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_location_message);
        findView(R.id.base_title_action_back).setOnClickListener(this);
    }

    private void initData() {
        mBaiduMap = mapview.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapview.setPadding(10,0, 0, 10);
        // 隐藏缩放控件，隐藏比例尺
        View child = mapview.getChildAt(1);
        // Index 1 is checked by type, so a different view at that position is left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapview.showScaleControl(false);
        mapview.showZoomControls(false);

        // The zoom is applied before showMap animates to the target, so the pan happens at the
        // requested level.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(level);
        mBaiduMap.setMapStatus(msu);

        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Interval of 30000 ms between requests while started. The listener stops the client after
        // the first fix anyway.
        option.setScanSpan(30000);
        option.setIsNeedAddress(true); // 获取地址信息
        mLocClient.setLocOption(option);
        // Turns on the my-location layer that the listener feeds through setMyLocationData.
        mBaiduMap.setMyLocationEnabled(true);
        showMap(latitude, longtitude);

        // The title uses the name unless it is empty or equal to the "now address" string
        // resource. Example: with an empty name and address "A", both text views show "A".
        String name = locationBean != null ? locationBean.name : null;
        tv_name.setText(TextUtils.isEmpty(name)
                || getString(R.string.chatui_now_address).equals(name) ? address : name);
        tv_address.setText(address);
    }

    private void showMap(double latitude, double longtitude) {
        // Kept so the target point stays available after the map is shown. addMarker clears every
        // overlay first, so only one marker exists.
        mLoactionLatLng = new LatLng(latitude, longtitude);
        addMarker(mLoactionLatLng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
        mBaiduMap.animateMapStatus(u);
    }

    private void setListener() {
        iv_re_location.setOnClickListener(this);
        btn_nagivation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and none of the branches
        // below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.btn_navigation) {
            // 跳转到导航界面
            startLocation();
            // The requested fix arrives asynchronously. This call uses the previous fix, or 0 and
            // null if none has arrived yet.
            MapUtils.goToNavigation(this, fromLat, fromLng, fromAddress, latitude, longtitude, address);
        } else if (v.getId() == R.id.base_title_action_back) {
            finish();
        } else if (v.getId() == R.id.iv_location) {
            // Set before starting, so the listener pans to the next fix.
            isManualLoc = true;
            startLocation();
        }
    }

    @Override
    protected void onPause() {
        // Stopping here and restarting in onResume means each return to the foreground requests a
        // fresh fix.
        mapview.onPause();
        stopLocation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapview.onResume();
        startLocation();
        super.onResume();
    }

    private void startLocation() {
        // The null check covers calls that come before initData creates the client.
        if (mLocClient != null) {
            mLocClient.start();
        }
    }

    private void stopLocation() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown reverses setup: stop and detach the client, turn off the location layer,
        // destroy the map, then drop the receiver.
        stopLocation();
        mLocClient.unRegisterLocationListener(myListener);
        mBaiduMap.setMyLocationEnabled(false);
        mapview.onDestroy();
        unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
    }

    private void addMarker(LatLng point) {
        // Removes every overlay, so repeated calls leave a single marker.
        mBaiduMap.clear();
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.chatui_icon_my_location);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(b);
        b.recycle();
        // add new marker
        MarkerOptions ooA = new MarkerOptions().position(point).icon(bd)
                .zIndex(4).draggable(true);
        mBaiduMap.addOverlay(ooA);
    }

    public class MyLocationListenner implements BDLocationListener {

        public void onReceiveLocation(BDLocation location) {
            // On a null fix, or if the map view is missing, only a failure toast is shown. The
            // client is not stopped and fromLat and fromLng keep their old values.
            if (location == null || mapview == null) {
                ToastUtil.toast(getBaseContext(), R.string.chatui_location_failed);
                return;
            }

            // Draws the device position, with its accuracy radius, on the layer enabled in
            // initData.
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(data);

            fromLat = location.getLatitude();
            fromLng = location.getLongitude();
            fromAddress = location.getAddrStr();
            Logg.d(TAG, "------定位成功:" + fromAddress);

            LatLng fromLatLng = new LatLng(fromLat, fromLng);
            // Stopping after one fix keeps the 30-second scan span from repeating while the screen
            // is open.
            stopLocation();
            // Only a relocate click pans to the device. Fixes started from onResume or navigation
            // leave the map on the target.
            if (isManualLoc) {
                isManualLoc = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(fromLatLng);
                mBaiduMap.animateMapStatus(msu);
            }
        }
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compared against the same two action strings registered in getData. Any other action
            // is ignored.
            String s = intent.getAction();
            String network = getResources().getString(R.string.chatui_network_error);
            String check = getResources().getString(R.string.chatui_please_check);
            if (s.equals("permission check error")) {
                ToastUtil.toast(context, check);
            } else if (s.equals("network error")) {
                ToastUtil.toast(context, network);
            }
        }
    }
}
