/*
 * Lets the user pick a meeting place on a Baidu map and returns it to the caller. The place can be
 * the device's current location, a result from the search screen, or an entry from a list of
 * recently chosen places kept in SPManager. onCreate reads the previous place from the extras,
 * binds views, sets up the map and starts location, and initDatas loads the history queue and
 * preselects the entry whose name matches the previous place. The location callback, list clicks,
 * the current-location row and the search result each update the shared selection flags, resultPoi
 * and mLocation, which the title bar's right button reads to build the result. onDestroy writes
 * the queue back, dropping the oldest entry once ten are held.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.MapHistoryLocationAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Iterator;
import java.util.LinkedList;

public class MapSelectPlaceActivity extends PluginBaseActivity implements BDLocationListener,
        OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, OnItemClickListener<PoiInfo>,View.OnClickListener{
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient = null;
    private boolean isFirstLoc = true;// 是否首次定位
    private TextView mLocaName;
    private TextView mLocaAddrDetail;
    private RelativeLayout mSearchBoard;
    private RelativeLayout mRlLocaPosi;
    private Gson serializationGson = new Gson();

    private ImageView mLocaSeleState;

    private boolean mIsLocaSucessed = false;

    /**
     * Last fix that carried an address; the confirm button reads its description and coordinates
     * when the current location is selected.
     */
    private BDLocation mBDLocationFisrt = new BDLocation();

    private boolean mIsCurrentPosiSelected = false;
    private boolean mIsOtherPosiSelected = false;

    /**
     * Set once a search result without coordinates is chosen; it is what lets deleteDiyPoi remove
     * such entries.
     */
    private boolean mIsHasDiyPosi = false;

    private boolean mIsFistLocateFail = true;

    private GeoCoder geoCoder;

    public static final String KEY_LATITUDE = "lat";
    public static final String KEY_LONGITUDE = "long";

    private String mMeetAddr;

    /**
     * Recent places with the oldest at the head and the newest at the tail, which is the order
     * they are saved and reloaded in.
     */
    private LinkedList<PoiInfo> poiInfoQueue;

    /**
     * Count read from storage at startup; the location-failure path tests this value, not the live
     * queue size, to decide whether history exists.
     */
    private int mMapRecentlyPointCount;
    public static final String MAP_RECENTLY_SELECTED_POINT_COUNT = "map_recently_point_count";

    private String mLocation;

    MapHistoryLocationAdapter poiAdapter;
    private ListView poisLL;
    private PoiInfo mPoiInfoCurrentLoca;

    /**
     * The place handed back on confirm; every selection path overwrites it.
     */
    private PoiInfo resultPoi = new PoiInfo();//最后的位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_map_select_place);
        // The permission request has no callback, so location setup below goes ahead without
        // waiting for the user's answer.
        PermissionHelper.requestLocation(this,getString(R.string.location),null);
        initIntentData(getIntent().getExtras());
        bindViews();

        initView();
    }

    private void initIntentData(Bundle extras) {
        Double lat = null;
        Double lon = null;
        // The SDK is initialized before the GeoCoder instance below is created.
        SDKInitializer.initialize(getApplicationContext());
        if (extras != null) {
            //获取上次带看地址的经纬度
            lat = extras.getDouble(KEY_LATITUDE);
            lon = extras.getDouble(KEY_LONGITUDE);
            //上次带看地址
            mMeetAddr = extras.getString("name");
        }
        geoCoder = GeoCoder.newInstance();
        if (lat != null && lon != null) {
            initDraftLocation(lat, lon);
        }
    }

    private void bindViews() {
        mSearchBoard = findViewById(R.id.rl_search);
        mSearchBoard.setOnClickListener(this);

        mLocaName = findViewById(R.id.tv_loca_name);
        mLocaAddrDetail = findViewById(R.id.tv_loca_addr_detail);
        mRlLocaPosi = findViewById(R.id.rl_loca_pois);
        mLocaSeleState = findViewById(R.id.loca_sele_state);
    }

    private void initView() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (resultPoi == null) {
                    ToastUtilWrapper.toast("请选择见面地址");
                    return;
                }
                Bundle bundle = new Bundle();

                // With the current location selected, the name and coordinates come from the last
                // fix; otherwise the name is mLocation and the coordinates are added only when
                // resultPoi has them, so a search result without coordinates returns a name alone.
                if (mIsCurrentPosiSelected) {
                    bundle.putString("name",mBDLocationFisrt.getLocationDescribe());
                    bundle.putDouble(KEY_LATITUDE, mBDLocationFisrt.getLatitude());
                    bundle.putDouble(KEY_LONGITUDE, mBDLocationFisrt.getLongitude());
                } else {
                    bundle.putString("name",mLocation);
                    if (resultPoi != null && resultPoi.location != null) {
                        bundle.putDouble(KEY_LATITUDE, resultPoi.location.latitude);
                        bundle.putDouble(KEY_LONGITUDE, resultPoi.location.longitude);
                    }
                }
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        // 地图初始化
        mMapView = findViewById(R.id.main_bdmap);
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);// 不显示比例尺
        mMapView.showZoomControls(false);// 缩放按钮不显示
        poisLL = findViewById(R.id.main_pois);

        // Start at zoom 18; the first location fix recenters at the same zoom.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18.0f).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setMyLocationEnabled(true);
        // 定位图层配置
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

        // 定位初始化
        mLocClient = new LocationClient(this);
        // Passes this activity as the BDLocationListener, so fixes arrive in onReceiveLocation.
        BDLocationUtil.getBDLocation(mLocClient, this);
        initDatas();
    }

    private void initDatas() {
        poiInfoQueue = new LinkedList<>();
        mMapRecentlyPointCount = SPManager.getInstance().getInt(MAP_RECENTLY_SELECTED_POINT_COUNT, 0);
        PoiInfo[] poiInfos = null;
        // Keys are the count key plus an index, so a stored count of 3 reads
        // map_recently_point_count_0 to _2, oldest first.
        for (int i = 0; i < mMapRecentlyPointCount; i++) {
            String key = MAP_RECENTLY_SELECTED_POINT_COUNT + "_" + i;
            String poiStr = SPManager.getInstance().getString(key, null);
            poiInfoQueue.offer(serializationGson.fromJson(poiStr, PoiInfo.class));
        }
        // mLocation is still null here, so no row starts highlighted; the loop below sets the
        // highlight when the previous place is found.
        poiAdapter = new MapHistoryLocationAdapter(this, poiInfoQueue.size() != 0 ? poiInfoQueue.toArray(new PoiInfo[poiInfoQueue.size()]) : poiInfos, this,mLocation);
        poisLL.setAdapter(poiAdapter);
        //判断上次带看的地址是否在历史选点中
        for (PoiInfo poiInfo : poiInfoQueue) {
            if (mMeetAddr != null && mMeetAddr.equals(poiInfo.name)) {
                mIsOtherPosiSelected = true;
                mLocation = poiInfo.name;
                resultPoi = poiInfo;
                poiAdapter.setLocation(poiInfo.name);
                poiAdapter.notifyDataSetChanged();
                if (poiInfo.location != null) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(poiInfo.location);
                    mBaiduMap.animateMapStatus(update,50);
                }
            }
        }

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 定位结果为空或地图未初始化时不处理
        if (location == null || mBaiduMap == null) {
            return;
        }
        if (location.getAddrStr() != null) {
            mBDLocationFisrt = location;
            mIsLocaSucessed = true;
            //验证是否可以从缓存中选中其他地址，如果可以，则不默认选中当前地址
            if (!mIsOtherPosiSelected) {
                mIsCurrentPosiSelected = true;
                mLocaSeleState.setVisibility(View.VISIBLE);
            }

            mRlLocaPosi.setOnClickListener(this);
            mLocaName.setVisibility(View.VISIBLE);
            // This PoiInfo is what the current-location row selects and what serializePointQueue
            // adds to history on exit.
            mPoiInfoCurrentLoca = new PoiInfo();
            mPoiInfoCurrentLoca.name = location.getLocationDescribe();
            mPoiInfoCurrentLoca.address = location.getAddrStr();
            mPoiInfoCurrentLoca.location = new LatLng(location.getLatitude(), location.getLongitude());
            mLocaAddrDetail.setText(mBDLocationFisrt.getAddrStr());
            if (mBDLocationFisrt.getLocationDescribe() != null) {
                mLocaName.setText(mBDLocationFisrt.getLocationDescribe() + getResources().getString(R.string.cu_current_position));
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera, so later fixes do not pull the map away from a
            // place the user chose.
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                        location.getLongitude()), 18.0f);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
            geoCoder.setOnGetGeoCodeResultListener(this);
        } else {
            // Without an address the fix counts as failed, and the current-location row stops
            // responding to clicks.
            mRlLocaPosi.setOnClickListener(null);
            //选中状态消失
            mLocaName.setVisibility(View.GONE);
            mLocaAddrDetail.setText(UIUtils.getString(R.string.cu_can_not_loca_posi));
            mIsLocaSucessed = false;

            // 定位失败时加载已经选过的历史地点
            if (mIsFistLocateFail) {
                mIsFistLocateFail = false;
            }
            if (!mIsLocaSucessed) {
                // Falls back to the newest history entry (the tail); for example, with three
                // stored places the third one saved becomes resultPoi and is highlighted.
                if (mMapRecentlyPointCount > 0) {
                    //设置已选中也为最后一项item
                    mLocation = poiInfoQueue.peekLast().name;
                    resultPoi = poiInfoQueue.peekLast();
                    poiAdapter.setLocation(poiInfoQueue.peekLast().name);
                    poiAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Sends an asynchronous reverse-geocode request for the previous place's coordinates.
     */
    private void initDraftLocation(double lat, double lon) {
        ReverseGeoCodeOption reoption = new ReverseGeoCodeOption();
        reoption.location(new LatLng(lat, lon));
        geoCoder.reverseGeoCode(reoption);
    }

    /**
     * This callback and the geocoding and map-status callbacks below satisfy the implemented
     * interfaces and do nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onBackPressed() {
        // No result is set, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive the activity's lifecycle calls.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onItemClick(int position, PoiInfo model, View itemView) {
        // Choosing a history row clears the current-location selection, so the confirm button
        // takes the name and coordinates from resultPoi.
        mLocaSeleState.setVisibility(View.GONE);
        mIsCurrentPosiSelected = false;
        mIsOtherPosiSelected = true;
        mLocation = model.name;
        poiAdapter.setLocation(mLocation);
        poiAdapter.notifyDataSetChanged();
        if (model.location != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(model.location);
            mBaiduMap.animateMapStatus(update,50);
        }
        resultPoi = model;
    }


    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if(id==R.id.rl_search){
            Bundle bundle = new Bundle();
            bundle.putString("id",SPManager.getInstance().getObject("cityCode", CityCodeVo.class).name);
            // Opens the search screen with request code 0 and the saved city's name under "id";
            // onActivityResult handles the answer.
            IntentUtils.goToActivityForResult(this,LocationListActivity.class,bundle,0);
        }else if (id==R.id.rl_loca_pois) {
            // Toggles the row; deselecting leaves resultPoi and mLocation as they were.
            if (mIsCurrentPosiSelected) {
                mLocaSeleState.setVisibility(View.GONE);
                mIsCurrentPosiSelected = false;
            } else {
                mLocaSeleState.setVisibility(View.VISIBLE);
                mIsCurrentPosiSelected = true;
                // The row only gets a click listener after a successful fix, so
                // mPoiInfoCurrentLoca is set by the time this runs.
                resultPoi = mPoiInfoCurrentLoca;
                mLocation = mPoiInfoCurrentLoca.name;
                // Passing null clears the highlighted history row.
                poiAdapter.setLocation(null);
                poiAdapter.notifyDataSetChanged();
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(mBDLocationFisrt.getLatitude(), mBDLocationFisrt.getLongitude()));
                mBaiduMap.animateMapStatus(update,50);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 belongs to the search screen opened in onClick.
        if(0==requestCode && RESULT_OK == resultCode){
            mIsOtherPosiSelected = true;
            mIsCurrentPosiSelected = false;
            mLocaSeleState.setVisibility(View.GONE);
            String extra = data.getStringExtra("data");
            resultPoi = (PoiInfo) GsonUtils.getInstance().fromJson(extra,PoiInfo.class);
            if (resultPoi == null) {
                return;
            }
            mLocation = resultPoi.name;
            if (resultPoi.location != null) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(resultPoi.location);
                mBaiduMap.animateMapStatus(update,50);
            }else {
                // A result without coordinates counts as a custom address, and earlier
                // coordinate-less entries are removed before it is added.
                mIsHasDiyPosi = true;
                //经纬度 为空
                // 删除上次选中的自定义地址
                deleteDiyPoi();
            }

            // 删除空的地址
            deleteNullPoi();
            // 删除重复列表中的相同的地址信息
            deleteRepeatPoi(mLocation);
            // Order matters: empty and same-named entries are removed first, then the head is
            // dropped only if ten remain. For example, ten entries with no match become nine and
            // the new place makes ten again; with a match removed, nothing is dropped.
            if (poiInfoQueue.size() == 10) {
                poiInfoQueue.poll();
            }
            poiInfoQueue.offer(resultPoi);
            poiAdapter.setLocation(mLocation);
            poiAdapter.updateItems(poiInfoQueue.toArray(new PoiInfo[poiInfoQueue.size()]));
        }
    }

    // 保存队列序列化
    private void serializePointQueue() {
        // A selected current location is saved as the newest history entry, trimmed and
        // deduplicated the same way as a search result.
        if (mIsCurrentPosiSelected) {
            // 删除空的地址
            deleteNullPoi();
            // 删除重复的地址
            deleteRepeatPoi(mPoiInfoCurrentLoca.name);
            if (poiInfoQueue.size() >= 10) {
                poiInfoQueue.poll();
            }
            poiInfoQueue.add(mPoiInfoCurrentLoca);
        }
        // When mIsHasDiyPosi is set, every entry without coordinates is removed here, including
        // one the user just picked.
        deleteDiyPoi();
        // The size is read first because poll shrinks the queue inside the loop; draining from the
        // head stores the oldest at index 0, matching the reload order in initDatas.
        int size = poiInfoQueue.size();
        SPManager.getInstance().save(MAP_RECENTLY_SELECTED_POINT_COUNT, size);
        String key;
        for (int i = 0; i < size; i++) {
            key = MAP_RECENTLY_SELECTED_POINT_COUNT + "_" + i;
            SPManager.getInstance().save(key, serializationGson.toJson(poiInfoQueue.poll()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        BDLocationUtil.destroy(mLocClient, this);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mMapView = null;
        // Saving runs after the map teardown; it uses only the queue and SPManager.
        serializePointQueue();
    }

    // 删除地址为空的地址
    public void deleteNullPoi() {
        // An entry is removed only when both name and address are null; one with either field set
        // is kept.
        Iterator<PoiInfo> iterator = poiInfoQueue.iterator();
        while (iterator.hasNext()) {
            PoiInfo nextPoi = iterator.next();
            if (nextPoi.name == null && nextPoi.address == null) {
                iterator.remove();
            }
        }
    }

    // 删除名称相同的重复地址
    public void deleteRepeatPoi(String name) {
        // Every entry with the given name is removed, so the caller can append it once as the
        // newest; a null name matches nothing.
        Iterator<PoiInfo> iterator = poiInfoQueue.iterator();
        while (iterator.hasNext()) {
            PoiInfo nextPoi = iterator.next();
            if (nextPoi.name != null && nextPoi.name.equals(name)) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes entries without coordinates, but only after a custom address has been chosen in this
     * session.
     */
    public void deleteDiyPoi() {
        if (mIsHasDiyPosi) {
            Iterator<PoiInfo> iterator = poiInfoQueue.iterator();
            while (iterator.hasNext()) {
                PoiInfo nextPoi = iterator.next();
                if (nextPoi.location == null) {
                    iterator.remove();
                }
            }
        }
    }
}
