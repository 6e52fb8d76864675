/*
 * Lets the user pick a place on a Baidu map and returns it, with a PNG snapshot path and the zoom
 * level, as the activity result. A location fix from LocationClient reaches MyLocationListenner,
 * which centers the map and starts a reverse geocode. Map drags are debounced by 300 ms in
 * onMapStatusChange and run MapStatusRunnable, which geocodes the new center and moves the marker.
 * onGetReverseGeoCodeResult rebuilds the list with the current address first and nearby POIs after
 * it. The static lastLocation holds the current choice, and the isTouch flag decides whether map
 * movement and geocode results may replace it.
 */
package com.cydetec.sdk.chatui.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.UiConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地理位置界面
 */
public class ChooseLocationMapActivity extends ChatUiBaseActivity implements OnGetGeoCoderResultListener,
        ChooseLocationListAdapter.OnItemClickListener, BaiduMap.OnMapStatusChangeListener ,View.OnClickListener, BaiduMap.OnMapTouchListener {

    /**
     * Result-intent key for the chosen LocationBean, put by sendLocation.
     */
    public static final String EXTRA_LOCATION_BEAN = "extra_location_bean";

    /**
     * Result-intent key for the absolute path of the PNG map snapshot.
     */
    public static final String EXTRA_MAP_THUMBNAIL_PATH = "extra_map_thumbnail_path";

    /**
     * Result-intent key for the map zoom level, truncated to an int.
     */
    public static final String EXTRA_MAP_LEVEL = "extra_map_level";

    private MapView mMapView = null;

    private BaiduMap mBaiduMap;

    private BaiduSDKReceiver mBaiduReceiver;

    private LocationClient mLocClient;

    /**
     * Registered on mLocClient in initMap and unregistered in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    //当前地理位置描述信息
    static LocationBean lastLocation = null;

    //编码搜索
    private GeoCoder mSearch;
    /**
     * 列表数据
     */
    private List<LocationBean> datas = new ArrayList<>();

    /**
     * Screen point of the map target, read once in initMap after the zoom is set; searchPoi
     * projects it back to a LatLng.
     */
    private Point mCenterPoint = null;

    private RecyclerView recyclerview;

    private ImageView iv_re_location;

    private ProgressBar progress_bar;

    /**
     * Only a fix that arrives while this is true recenters the map and starts a reverse geocode;
     * the relocate button sets it again.
     */
    private boolean isFirstLoc = true;
    /**
     * True after a map touch or the relocate button, false after a list tap; while false, map
     * moves schedule no search and geocode results are ignored.
     */
    private boolean isTouch = true;

    TextView sendButton = null;

    private GridLayoutManager layoutManager;

    private ChooseLocationListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_choose_location);
        // Order matters: initData needs the views found by initView, and setListener needs the
        // adapter that initData creates.
        getData();
        initView();
        initData();
        setListener();
    }

    private void getData() {
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // Both actions are matched by BaiduSDKReceiver, which shows a toast for each.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);
        // Gives the geocode handler a bean to fill in before any fix has arrived.
        lastLocation = new LocationBean();
    }

    private void initView() {
        mMapView = (MapView) findView(R.id.bmapView);
        TextView title = (TextView) findView(R.id.base_title_center_title);
        title.setText(R.string.chatui_location_message);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        sendButton = (TextView) findView(R.id.base_title_right_text_btn);
        sendButton.setText(R.string.chatui_chat_send);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setTextColor(getResources().getColor(UiConstant.getMainColor()));
        sendButton.setOnClickListener(this);
        iv_re_location = (ImageView) findView(R.id.iv_location);
        recyclerview = (RecyclerView) findView(R.id.rv_location_list);
        progress_bar = (ProgressBar) findView(R.id.progress_bar);
    }

    private void initData() {
        // A span count of 1 makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(getBaseContext(), 1);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        sendButton.setVisibility(View.VISIBLE);
        initMap();
        adapter = new ChooseLocationListAdapter(this, datas);
        recyclerview.setAdapter(adapter);
    }

    private void setListener() {
        mMapView.setLongClickable(true);
        iv_re_location.setOnClickListener(this);
        adapter.setItemClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        //普通地图
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Hides the map's child at index 1, but only when it is an ImageView or ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //去掉百度logo和比例尺
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // The zoom is set before targetScreen is read, so mCenterPoint matches the status the map
        // starts with.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMapTouchListener(this);
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Although the scan span is 30 s, the listener stops the client after each new fix, so
        // each start usually gives one fix.
        option.setScanSpan(30 * 1000);//30s
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * Stops the map and location updates while the activity is not visible; onResume starts them
     * again.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        stopLocation();
        super.onPause();
        // lastLocation is static and is reset here. The geocode handler recreates it when it is
        // null, and the location listener makes a new one for each fix.
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        startLocation();
        super.onResume();
    }

    /**
     * mLocClient is created in initMap, so this guard only matters if the client was never set up.
     */
    private void startLocation() {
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
        // 退出时销毁定位
        stopLocation();
        // Drops any pending MapStatusRunnable so it cannot call the search or adapter after they
        // are torn down.
        mHandler.removeCallbacksAndMessages(null);
        mLocClient.unRegisterLocationListener(myListener);
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
    }


    /**
     * The snapshot covers the full screen width, from 72 dp down to halfway between that point and
     * the screen bottom. For example, on a 1920 px screen at density 3, the top is 216 px and the
     * bottom is 216 + (1920 − 216) / 2 = 1068 px.
     */
    public void sendLocation(View v) {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int mScreenWidth = point.x;
        int mapTop = DensityUtil.dip2px(this, 72);
        int mapBottom = (mapTop + (point.y - mapTop) / 2);
        //截取地图上 在此区域表示定位点的截图
        Rect snapRect = new Rect(0, mapTop, mScreenWidth, mapBottom);
        final Rect rect = snapRect;

        //快照完成回调
        BaiduMap.SnapshotReadyCallback snapshotReadyCallback = new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // Snapshots go into a "location" folder on external storage, and the folder is
                // created when it is missing.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/location/");
                //如果该地址不存在立即创建
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The file name is the current time in milliseconds plus ".png".
                File fileName = new File(file.getAbsolutePath().toString() + "/" + System.currentTimeMillis() + ".png");

                try {
                    FileOutputStream out = new FileOutputStream(fileName);
                    try {
                        // If compression fails, the method returns before any result is set, so
                        // the activity stays open; the finally block still closes the stream.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            return;
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    // The launching intent is reused as the result intent.
                    Intent intent = getIntent();
                    intent.putExtra(EXTRA_LOCATION_BEAN, lastLocation);
                    intent.putExtra(EXTRA_MAP_THUMBNAIL_PATH, fileName.getAbsolutePath());
                    // The cast truncates the zoom; for example, 18.7 becomes 18.
                    intent.putExtra(EXTRA_MAP_LEVEL, (int) mMapView.getMap().getMapStatus().zoom);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    // On any I/O or other exception, the error is logged and the activity stays
                    // open with no result set.
                    Logg.e(TAG, "snapshotScope", e);
                }
            }
        };
        mBaiduMap.snapshotScope(rect, snapshotReadyCallback);
    }

    /**
     * view点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.base_title_right_text_btn) {
            sendLocation(v);
        } else if (v.getId() == R.id.base_title_action_back) {
            finish();
        } else if (v.getId() == R.id.iv_location) {
            // Resetting both flags makes the next fix recenter the map and reload the list. The
            // client is started again because the listener stopped it after the previous fix.
            isTouch = true;
            isFirstLoc = true;
            startLocation();
        }
    }

    @Override
    public void onItemCLicked(int position, LocationBean bean) {
        isTouch = false;
        lastLocation = bean;
        adapter.setSelectSearchItemIndex(position);
        adapter.notifyDataSetChanged();
        mBaiduMap.clear();
        LatLng llStatus = new LatLng(bean.lat, bean.lng);
        addMarker(llStatus);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(llStatus);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llStatus));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult res) {
        // Forward geocode results are not used; only reverse geocoding is requested.
        if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    /**
     * 获取地址信息
     *
     * @param result
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On an error, the list is left unchanged and the progress bar stays visible.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // While isTouch is false after a list tap, the result is ignored so the tapped item stays
        // selected.
        if (!isTouch) {
            return;
        }
        String address = result.getAddress();
        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
        LatLng location = result.getLocation();
        // lastLocation is updated only when the location, address and city are all present;
        // otherwise it keeps its earlier values.
        if (location != null && !TextUtils.isEmpty(address)
                && addressDetail != null && !TextUtils.isEmpty(addressDetail.city)) {
            //编码正确
            if (lastLocation == null) {
                lastLocation = new LocationBean();
            }
            lastLocation.address = address;
            lastLocation.city = addressDetail.city;
            lastLocation.province = addressDetail.province;
            lastLocation.district = addressDetail.district;
            lastLocation.lat = location.latitude;
            lastLocation.lng = location.longitude;
            lastLocation.name = getString(R.string.chatui_now_address);
        }
        // The list is rebuilt from scratch, with the current-address entry first when an address
        // exists.
        datas.clear();
        if (!TextUtils.isEmpty(address) && lastLocation != null) {
            datas.add(lastLocation);
        }

        List<PoiInfo> poiInfoList = result.getPoiList();
        if (poiInfoList != null && poiInfoList.size() > 0) {
            for (int i = 0; i < poiInfoList.size(); i++) {
                PoiInfo poiInfo = poiInfoList.get(i);
                // A POI is skipped when it has no location, no address or no city.
                if (poiInfo.location != null && !TextUtils.isEmpty(poiInfo.address)) {
                    if (TextUtils.isEmpty(poiInfo.city)) {
                        continue;
                    }
                    LocationBean bean = new LocationBean();
                    bean.address = poiInfo.address;
                    bean.lat = poiInfo.location.latitude;
                    bean.lng = poiInfo.location.longitude;
                    bean.city = poiInfo.city;
                    bean.province = poiInfo.province;
                    bean.district = poiInfo.area;
                    bean.name = poiInfo.name;
                    // When a POI has the same address as the current location, its name replaces
                    // the current location's name.
                    if (lastLocation != null && TextUtils.equals(lastLocation.address, bean.address)) {
                        lastLocation.name = bean.name;
                    }
                    // Duplicates are judged by LocationBean's equals.
                    if (!datas.contains(bean)) {
                        datas.add(bean);
                    }
                }
            }
            // If the current entry still has the placeholder "now address" name, it takes the name
            // of the first POI returned, even if that POI was skipped above.
            if (lastLocation != null && TextUtils.equals(lastLocation.name, getString(R.string.chatui_now_address))) {
                lastLocation.name = poiInfoList.get(0).name;
            }
        }
        adapter.notifyDataSetChanged();
        // The progress bar is hidden only here, on a successful result.
        progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }


    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Each change cancels the pending runnable and posts a new one after 300 ms, so only the
        // last status in a pause runs. For example, changes at 0, 100 and 200 ms give one search
        // at 500 ms.
        if (isTouch) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new MapStatusRunnable(mapStatus), 300);
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map lets map movement drive the search again.
        isTouch = true;
    }

    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    /**
     * 开启POI检索
     */
    public void searchPoi() {
        // mCenterPoint is null until initMap has run.
        if (mCenterPoint == null) {
            return;
        }
        LatLng llStatus = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llStatus));
        progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * 定位SDK监听函数
     * 定位更新的时候会调用
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // A fix with exactly the same coordinates as lastLocation is ignored.
            if (lastLocation != null && lastLocation.lat == location.getLatitude()
                    && lastLocation.lng == location.getLongitude()) {
                return;
            }
            // A new bean for each fix, so the entry already in the list keeps its values.
            lastLocation = new LocationBean();
            Logg.d(TAG, "---定位成功:" + location.getAddrStr());
            lastLocation.address = location.getAddrStr();
            lastLocation.city = location.getCity();
            lastLocation.province = location.getProvince();
            lastLocation.district = location.getDistrict();
            lastLocation.name = location.getBuildingName();
            lastLocation.lat = location.getLatitude();
            lastLocation.lng = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            Double latitude = location.getLatitude();
            Double longitude = location.getLongitude();
            LatLng ll = new LatLng(latitude, longitude);
            // The client is stopped after each new fix; onResume or the relocate button starts it
            // again.
            stopLocation();
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            }
        }
    }

    /**
     * Clearing the overlays first keeps at most one marker on the map.
     */
    private void addMarker(LatLng llStatus) {
        mBaiduMap.clear();
        //定义Maker坐标点
        //构建Marker图标
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chatui_icon_my_location);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        MarkerOptions options = new MarkerOptions()
                .position(llStatus)
                .icon(bitmapDescriptor)
                .zIndex(4)
                .draggable(false)
                .animateType(MarkerOptions.MarkerAnimateType.none);
        mBaiduMap.addOverlay(options);
    }

    /**
     * Holds the map status captured when the change was posted, so the search uses that target.
     */
    private class MapStatusRunnable implements Runnable {
        private MapStatus mMapStatus;

        public MapStatusRunnable(MapStatus status) {
            this.mMapStatus = status;
        }

        @Override
        public void run() {
            progress_bar.setVisibility(View.VISIBLE);
            // The list is emptied before the search so stale entries disappear, and index 0 is
            // selected so the new head entry is highlighted.
            datas.clear();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(this.mMapStatus.target));
            adapter.setSelectSearchItemIndex(0);
            adapter.notifyDataSetChanged();
            addMarker(this.mMapStatus.target);
        }
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions registered in getData produce a toast; any other action is
            // ignored.
            String s = intent.getAction();
            String networkErrorText = getResources().getString(R.string.chatui_network_error);
            String pleaseCheckText = getResources().getString(R.string.chatui_please_check);
            if (s.equals("permission check error")) {
                ToastUtil.toast(context, pleaseCheckText);
            } else if (s.equals("network error")) {
                ToastUtil.toast(context, networkErrorText);
            }
        }
    }
}
