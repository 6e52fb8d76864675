/*
 * Drives a second-hand housing map. It loads the filter options, requests marker data each time
 * the map settles, and opens a community's house list when its marker is tapped. A paint mode lets
 * the user circle an area, and only the communities inside it are then kept. After a map move,
 * refreshMarkers fetches results and processData either hands them to the base class or filters
 * them against the drawn polygon. The isNeedRefreshData flag holds back map-driven requests while
 * a marker-click animation runs. Each request's Subscription is collected so onDestroy can cancel
 * them all together.
 */
package com.cydetec.link.house.map.present;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.MapSecondHouseListFragment;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.map.api.MapApiService;
import com.cydetec.link.house.map.api.SecdNetHelper;
import com.cydetec.link.house.map.bean.HouseMapFilterBean;
import com.cydetec.link.house.map.bean.LJMapStatus;
import com.cydetec.link.house.map.bean.MapSearchResult;
import com.cydetec.link.house.map.bean.MapSearchResult.PoiDetailBean;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.util.MapBoundUtil;
import com.cydetec.link.house.map.util.MapZoomUtil;
import com.cydetec.link.house.map.util.TransferHelper;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.link.house.map.view.LJMapView;
import com.cydetec.link.house.map.view.SlidingUpPanelLayout;
import com.cydetec.link.house.map.view.TipTextView;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SecdMapShowPresenter extends BaseMapHouseShowPresenter {
    private static final String KEY_KEYWORD = "keyWord";
    private static final String COMMUNITY_ID = "communityId";
    private static final String KEY_DEL_TYPE = "del_type";
    /**
     * Holds every network subscription made here so onDestroy can unsubscribe them at once.
     * clear() unsubscribes them but leaves the composite usable.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Goes false when a bizcircle or district marker is clicked, so the camera moves in between
     * send no requests. It goes back to true when the center lookup succeeds or fails.
     */
    private boolean isNeedRefreshData = true;
    private ShowPaintModeHouseEntranceListener mPaintListener;
    /**
     * Vertices of the last painted shape, in map coordinates. Paint-mode processing keeps only
     * what lies inside them and does nothing when the list is null or empty.
     */
    private List<LatLng> mLatLngList;
    /**
     * Caps how many communities paint mode keeps in mPoiData.
     */
    private static final int MAX_COMMUNIT_COUNT = 100;//最多 100 个 小区

    public SecdMapShowPresenter(Context context, LJMapView mapView, TipTextView tipTextView, SlidingUpPanelLayout slidingLayout, LinearLayout panelTitleBarContainer, OnPanelTitleBarBackPressedListener onPanelTitleBarBackPressedListener, ShowPaintModeHouseEntranceListener paintListener) {
        super(context, mapView, tipTextView, slidingLayout, panelTitleBarContainer, onPanelTitleBarBackPressedListener);
        this.mPaintListener = paintListener;
    }

    @Override
    public void initFilter() {
        // The literal 1 passed with the city id is also the suffix of the cache key below, so both
        // must change together.
        Subscription subscription = ServiceGenerator.createService(MapApiService.class).getSecdMapFilter(SecdNetHelper.getCityId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<HouseMapFilterBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the filter view still drops its history and is initialized
                        // with null, so it never keeps options from an earlier load.
                        super.onError(e);
                        if (mSlidingFilterView != null) {
                            mSlidingFilterView.clearHistory();
                            mSlidingFilterView.initViewWithData(null);
                        }
                    }

                    @Override
                    public void onNext(Result<HouseMapFilterBean> houseMapFilterBeanResult) {
                        if (houseMapFilterBeanResult != null && houseMapFilterBeanResult.data != null) {
                            if (mSlidingFilterView != null) {
                                FilterBean filterBean = TransferHelper.transfer(houseMapFilterBeanResult.data);
                                // Caches the converted filter as JSON under
                                // "house_map_filter_bean_1", matching the 1 sent in the request.
                                SPManager.getInstance().save("house_map_filter_bean_" + 1, GsonUtils.getInstance().toJson(filterBean));
                                mSlidingFilterView.clearHistory();
                                mSlidingFilterView.initViewWithData(filterBean);
                            }
                        } else {
                            if (mSlidingFilterView != null) {
                                mSlidingFilterView.clearHistory();
                                mSlidingFilterView.initViewWithData(null);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onMapStatusChangeFinish(LJMapStatus mapStatus) {
        // Data loads only when both this presenter's flag and the base class's refresh flag allow
        // it.
        if (isNeedRefreshData && ismIsShouldRefreshData()) {
            // The request area is the visible bound at factor 1.0. The group type comes from the
            // zoom level and the bubble type from the group type.
            mMapReqBound = MapBoundUtil.getBound(mMapView, 1.0);
            mMapReqGroupType = MapZoomUtil.getLJSecondGroupType(mMapView.getCurrentMapLevel());
            mBubbleType = MapZoomUtil.getLJSecondBubbleType(mMapReqGroupType);
            // Runs after the group type is updated, so it sees the new value.
            clearMapDataIfTypeChanged();
            // With a null bound no request is sent.
            if (mMapReqBound != null) {
                Map<String, String> params = mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType, mBubbleType, mMapCondition);
                refreshMarkersWithStatus(params);
            }
        }
    }

    @Override
    public void refreshMarkers(final Context context, Map<String, String> params, final boolean isFromFilter) {
        mIsLoading = true;
        Subscription subscription = ServiceGenerator.createService(MapApiService.class).getSecdSearch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<MapSearchResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNetErrorTip();
                    }

                    @Override
                    public void onNext(Result<MapSearchResult> mapSearchResultResult) {
                        // Only results with errno 0 and non-null data reach processData. Otherwise
                        // the result is dropped, but loading still ends and mLastReqGroupType is
                        // still recorded.
                        if (mapSearchResultResult != null && mapSearchResultResult.errno == 0 && mapSearchResultResult.data != null) {
                            processData(context, mapSearchResultResult.data, isFromFilter);
                        }
                        mIsLoading = false;
                        mLastReqGroupType = mMapReqGroupType;
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onReceiveLocation(Coordinate coordinate) {
        super.onReceiveLocation(coordinate);
        // Moves to the user's position only when the located city equals the current work city,
        // zooming to the community level.
        if (TextUtils.equals(SpInfoUtils.getLocatedCityCode(), SpInfoUtils.getCurrentWorkCityCode())) {
            mMapView.animateMapStatus(coordinate, MapZoomUtil.getLJSedClickZoomLevel("community"));
        }
    }

    @Override
    void processData(Context context, MapSearchResult mapSearchResult, boolean isFromFilter) {
        // Paint mode swaps the base processing for polygon filtering.
        if (!ismIsPaintMode()) {
            super.processData(context, mapSearchResult, isFromFilter);//原先的处理方式
        } else {
            processPaintData(context, mapSearchResult, isFromFilter);//画图的处理方式
        }
    }

    //绘图模式下的数据处理
    private void processPaintData(Context mContext, MapSearchResult mapSearchResult, boolean isFromFilter) {
        int personeCount = 0;
        // Marks the map as holding data again before the destroyed-map check returns early.
        mIsMapCleared = false;
        if (mMapView.isMapDestroy()) {
            return;
        }
        List<PoiDetailBean> data = mapSearchResult.getList();
        String hint = mapSearchResult.getHint();
        StringBuffer communities = new StringBuffer();
        // Filtering needs both results and a painted shape. If either is missing and a hint
        // exists, the kept data is cleared and the tip is flagged. If there is no hint either,
        // mPoiData is left as it was.
        if (CollectionUtil.isNotEmpty(data) && CollectionUtil.isNotEmpty(mLatLngList)) {
            for (PoiDetailBean poiDetailBean : data) {
                if (isInPaintArea(poiDetailBean)) {
                    //在画图区域之内
                    mPoiData.add(poiDetailBean);
                    // Community ids are joined with a "c" prefix. For example, ids 12 and 34 give
                    // "c12c34".
                    communities.append("c").append(poiDetailBean.getId());//拼接小区Id
                    personeCount += poiDetailBean.getCount();//统计画图区域内的房源总数
                }
                // Checked after every item, so the loop stops the moment the list reaches 100
                // entries.
                if (MAX_COMMUNIT_COUNT == mPoiData.size()) {
                    //最多显示 100 条小区数据
                    break;
                }
            }
            showTargetGroupTypeMarkers(mContext, mPoiData, "community", false);
            setSearchResultCommunityMarker();
        } else if (!TextUtils.isEmpty(hint)) {
            mPoiData.clear();
            mIsTipShouldShow = true;
        }
        // Runs even when nothing matched, passing 0 and an empty string to the entrance listener.
        showHouseEntrance(personeCount, communities.toString());
        showTip(hint);
    }

    //判断marker 是否在画图的区域内
    private boolean isInPaintArea(PoiDetailBean poiDetailBean) {
        LatLng markerLatlng = new LatLng(poiDetailBean.getLatitude(), poiDetailBean.getLongitude());
        // The map view tests the point against the stored polygon vertices.
        return mMapView.isInPaintArea(mLatLngList, markerLatlng);
    }

    @Override
    public void onMarkerClick(Marker marker, int groupType, String poiId) {
        // In paint mode, taps resolve to the cached community data instead of the base click
        // handling.
        if (ismIsPaintMode()) {
            onPaintModeMarkerClick(marker, groupType, poiId);
        } else {
            super.onMarkerClick(marker, groupType, poiId);
        }
    }

    private void onPaintModeMarkerClick(Marker marker, int groupType, String poiId) {
        // Looks the id up in the presenter's data. Unknown ids are ignored.
        PoiDetailBean poiDetailBean = getPoiDetailBean(poiId);
        if (poiDetailBean != null) {
            // Hides the tip so it does not cover the opened community panel.
            mTipTextView.setVisibility(View.GONE);
            clickCommunityMarker(marker, poiDetailBean);
        }
    }

    @Override
    public void clickCommunityMarker(Marker marker, PoiDetailBean poiDetailBean) {
        super.clickCommunityMarker(marker, poiDetailBean);
        // Marks the tapped marker as selected with the community's name and description, then
        // titles the sliding panel with the name.
        setSelectedCommunityMarker(mContext, marker, poiDetailBean.getName(), poiDetailBean.getDesc());
        setSlidingUpPanel(poiDetailBean.getName());
        // The community id must be numeric, or Long.valueOf throws NumberFormatException. The
        // current filter conditions are passed along.
        MapSecondHouseListFragment mapSecondHouseListFragment = MapSecondHouseListFragment.newInstance(poiDetailBean.getName(), Long.valueOf(poiDetailBean.getId()), mMapCondition);
        HouseListFilterView filterView = (HouseListFilterView) mSlidingUpPanel.findViewById(R.id.panel_tv_option);
        // The shared filter view is closed and emptied before the new fragment takes it, so no
        // option views carry over from the last community.
        filterView.closeMenu();
        filterView.removeFilterViews();
        if (filterView.getContainerView() != null) {
            filterView.getContainerView().removeAllViews();
        }
        mapSecondHouseListFragment.setFilterView(filterView);
        // mContext must be a MapShowHouseActivity, or the cast fails with ClassCastException.
        IntentUtils.replaceFragment(((MapShowHouseActivity) mContext).getSupportFragmentManager(), R.id.dragView, mapSecondHouseListFragment, false);
    }

    @Override
    public void clickBizcircleMarker(final Marker marker, final PoiDetailBean poiDetailBean, final float nextLevel) {
        isNeedRefreshData = false;
        AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        // First a 2500 ms move to the marker's own position. When the server center arrives, a 500
        // ms move to that center follows.
        mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude()), nextLevel, 2500);

        // Sends an empty agent id when no agent info is available.
        Subscription subscription = ServiceGenerator.createService(MapApiService.class).getSecdBizCircleCenter(SecdNetHelper.getCityId(), poiDetailBean.getId(), agentInfoVo == null ? "" : agentInfoVo.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<Coordinate>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Re-enables refresh even on failure so map moves load data again.
                        isNeedRefreshData = true;
                    }

                    @Override
                    public void onNext(Result<Coordinate> coordinateResult) {
                        isNeedRefreshData = true;
                        if (coordinateResult != null && coordinateResult.errno == 0 && coordinateResult.data != null) {
                            // Without a valid center, the map stays where the first animation put
                            // it.
                            mMapView.animateMapStatus(coordinateResult.data, nextLevel, 500);
                        }
                        mIsTipShouldShow = true;
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void clickDistrictToCommunityMarker(final Marker marker, final PoiDetailBean poiDetailBean, final float nextLevel) {
        isNeedRefreshData = false;
        // Same two-step camera move as the bizcircle click.
        mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude()), nextLevel, 2500);
        // The center request also carries the current bound, group type and filter conditions.
        Map<String, String> param = mNetHelper.SecdBizCircleCenterReqParams(poiDetailBean.getId(), mMapReqBound, mMapReqGroupType, mMapCondition);
        Subscription subscription = ServiceGenerator.createService(MapApiService.class).getSecdBizCircleCenter(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Result<Coordinate>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isNeedRefreshData = true;
                    }

                    @Override
                    public void onNext(Result<Coordinate> coordinateResult) {
                        isNeedRefreshData = true;
                        if (coordinateResult != null && coordinateResult.errno == 0 && coordinateResult.data != null) {
                            mMapView.animateMapStatus(coordinateResult.data, nextLevel, 500);
                        } else {
                            // Falls back to the marker's own position, so the 500 ms animation
                            // always runs.
                            mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude()), nextLevel, 500);
                        }
                        mIsTipShouldShow = true;
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onPaintSucessCallBack(List<Point> points) {
        // The shape needs more than 3 screen points, so at least 4, before paint mode turns on.
        if (points != null && points.size() > 3) {//圈出的图形点多于3个
            setmIsPaintMode(true);
            mMapView.addPaintIntoMap(points);//添加画图Overlay
            // The screen points become map coordinates, and those become the filter polygon.
            mLatLngList = mMapView.convertPointToLatLng(points);
            // Requests community-level data with bubble type "all" for the polygon's bounding
            // area, ignoring the current zoom.
            refreshMarkersWithStatus(mNetHelper.getMapReqParams(MapBoundUtil.getBoundFromLatLng(mLatLngList), "community", "all", mMapCondition));//重新请求 小区 数据
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request so no callback touches the map after teardown.
        mSubscriptions.clear();
    }

    private void showHouseEntrance(int houseCount, String communities) {
        // Without a listener, paint results give no entrance.
        if (mPaintListener != null) {
            mPaintListener.showPaintHouseEntrance(houseCount, communities, mMapCondition);
        }
    }

    @Override
    public void onActivityResult(Bundle extras) {
        super.onActivityResult(extras);
    }
    //可以显示画图模式入口
    public interface ShowPaintModeHouseEntranceListener {
        /**
         * Receives the total house count in the area, the joined "c"-prefixed community ids and
         * the current filter conditions.
         */
        void showPaintHouseEntrance(int houseCount, String communities, Map<String, String> mMapCondition);
    }
}
