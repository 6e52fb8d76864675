/*
 * Keeps a house map's bubbles in step with the area shown. refreshMapListener sends map moves,
 * marker taps and location fixes to this presenter. A subclass's refreshMarkers fetches an answer,
 * and processData replaces mPoiData and redraws one marker per entry, each tagged in a Bundle with
 * its group type and id. A marker tap looks that id up in mPoiData and picks a zoom-in hook or
 * clickCommunityMarker by group type. The side filter's parameters in mMapCondition travel with
 * the request built by doSearchWithFilter. A community set by moveToTargetCommunity is highlighted
 * once a later answer contains it.
 */
package com.cydetec.link.house.map.present;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.api.MapRequestFields;
import com.cydetec.link.house.map.api.SecdNetHelper;
import com.cydetec.link.house.map.bean.LJMapBound;
import com.cydetec.link.house.map.bean.LJMapPoi;
import com.cydetec.link.house.map.bean.LJMapStatus;
import com.cydetec.link.house.map.bean.MapSearchResult;
import com.cydetec.link.house.map.bean.MapSearchResult.PoiDetailBean;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.link.house.map.itf.OnTipConditionClicked;
import com.cydetec.link.house.map.util.MapZoomUtil;
import com.cydetec.link.house.map.view.BaseSlidingFilterView;
import com.cydetec.link.house.map.view.LJMapView;
import com.cydetec.link.house.map.view.SlidingUpPanelLayout;
import com.cydetec.link.house.map.view.TipTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What every house map does: asks for the bubbles of the visible area when the map stops moving
 * (the grouping follows the zoom), draws them as markers, and on a tap zooms into a district or
 * business circle or opens the list panel of a community. Subclasses make the requests.
 */
public abstract class BaseMapHouseShowPresenter {
    /**
     * Group types stored in each marker's extras; groupTypeOf maps request type strings to them,
     * and anything that is neither district nor business circle becomes community.
     */
    public static final int GROUP_DISTRICT = 0;
    public static final int GROUP_BIZCIRCLE = 1;
    public static final int GROUP_COMMUNITY = 2;
    /**
     * Bundle keys written by showTargetGroupTypeMarkers and read back by the marker click
     * listener, setSearchResultCommunityMarker and unselectMarker.
     */
    public static final String EXTRA_GROUP_TYPE = "groupType";
    public static final String EXTRA_POI_ID = "poiId";

    /**
     * Background of an ordinary bubble; SELECTED_BUBBLE_COLOR marks the one picked community.
     */
    private static final int NORMAL_BUBBLE_COLOR = Color.parseColor("#E63072F6");
    private static final int SELECTED_BUBBLE_COLOR = Color.parseColor("#E6FA5741");

    /** The back button of the panel's title bar was pressed. */
    public interface OnPanelTitleBarBackPressedListener {
        void onPanelBackPressed();
    }

    protected final Context mContext;
    protected final LJMapView mMapView;
    protected final TipTextView mTipTextView;
    protected final SlidingUpPanelLayout mSlidingUpPanel;
    protected final LinearLayout mPanelTitleBarContainer;
    protected final OnPanelTitleBarBackPressedListener mOnPanelTitleBarBackPressedListener;
    protected BaseSlidingFilterView mSlidingFilterView;
    /**
     * Builds the request parameters from bound, group type, bubble type and filter conditions in
     * doSearchWithFilter.
     */
    protected final SecdNetHelper mNetHelper = new SecdNetHelper();

    protected LJMapBound mMapReqBound;
    /**
     * mMapReqGroupType is the grouping of the request in flight, and mLastReqGroupType the
     * grouping of the previous one. clearMapDataIfTypeChanged compares the two.
     */
    protected String mMapReqGroupType;
    protected String mLastReqGroupType;
    protected String mBubbleType;
    /** The side filter's parameters, sent with every request. */
    protected final Map<String, String> mMapCondition = new HashMap<>();
    /**
     * Cleared by showNetErrorTip and cancelCall.
     */
    protected boolean mIsLoading;
    /**
     * Set true by clearAll; processData sets it back to false as soon as an answer arrives.
     */
    protected boolean mIsMapCleared;
    /** The bubbles on the map now. */
    protected final List<PoiDetailBean> mPoiData = new ArrayList<>();
    /** The tip is to be set from the next answer, even to nothing. */
    protected boolean mIsTipShouldShow;

    private boolean mIsPaintMode;
    /**
     * Starts true, so map moves ask for data until told otherwise.
     */
    private boolean mIsShouldRefreshData = true;
    /**
     * Null until the first location fix; onLocClicked then asks for a fix instead of moving.
     */
    private Coordinate mLocation;
    /**
     * A community whose bubble still waits to be highlighted; it stays set across answers until a
     * matching marker appears.
     */
    private String mTargetCommunityId;
    private Marker mSelectedMarker;
    /**
     * Guards the event bus so a second register or unregister call does nothing.
     */
    private boolean mIsRegistered;

    public BaseMapHouseShowPresenter(Context context, LJMapView mapView, TipTextView tipTextView, SlidingUpPanelLayout slidingLayout,
                                     LinearLayout panelTitleBarContainer, OnPanelTitleBarBackPressedListener onPanelTitleBarBackPressedListener) {
        mContext = context;
        mMapView = mapView;
        mTipTextView = tipTextView;
        mSlidingUpPanel = slidingLayout;
        mPanelTitleBarContainer = panelTitleBarContainer;
        mOnPanelTitleBarBackPressedListener = onPanelTitleBarBackPressedListener;
        mSlidingFilterView = new BaseSlidingFilterView(context);
        // The sliding panel may be null, in which case no back handler is installed.
        LinkTitleBar panelTitleBar = slidingLayout == null ? null : (LinkTitleBar) slidingLayout.findViewById(R.id.panel_title_bar);
        if (panelTitleBar != null) {
            panelTitleBar.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPanelTitleBarBackPressedListener != null) {
                        mOnPanelTitleBarBackPressedListener.onPanelBackPressed();
                    }
                }
            });
        }
    }

    /** Loads the side filter's groups. */
    public abstract void initFilter();

    /** Asks for the bubbles of these parameters and draws them. */
    public abstract void refreshMarkers(Context context, Map<String, String> params, boolean isFromFilter);

    public abstract void clickBizcircleMarker(Marker marker, PoiDetailBean poiDetailBean, float nextLevel);

    public abstract void clickDistrictToCommunityMarker(Marker marker, PoiDetailBean poiDetailBean, float nextLevel);

    /** The user drew round an area (screen points). */
    public abstract void onPaintSucessCallBack(List<Point> points);

    public BaseSlidingFilterView getSlidingFilterView() {
        return mSlidingFilterView;
    }

    public boolean ismIsPaintMode() {
        return mIsPaintMode;
    }

    public void setmIsPaintMode(boolean isPaintMode) {
        mIsPaintMode = isPaintMode;
    }

    /** Moving the map asks for new bubbles, except in paint mode (the drawn area stays). */
    public boolean ismIsShouldRefreshData() {
        return mIsShouldRefreshData && !mIsPaintMode;
    }

    public void setmIsShouldRefreshData(boolean shouldRefresh) {
        mIsShouldRefreshData = shouldRefresh;
    }

    public void setOnTipConditionClicked(final OnTipConditionClicked listener) {
        // Passing null removes the tip's click handler.
        mTipTextView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTipClicked();
            }
        });
    }

    /** Listens to the map: its moves, marker taps and the user's place. */
    public void refreshMapListener() {
        mMapView.setOnMapStatusChangeListener(new LJMapView.OnLJMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeFinish(LJMapStatus status) {
                BaseMapHouseShowPresenter.this.onMapStatusChangeFinish(status);
            }
        });
        mMapView.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extra = marker.getExtraInfo();
                // Markers without extras are not bubbles from this presenter; returning false
                // leaves them to the map's default handling, while bubbles are consumed.
                if (extra == null) {
                    return false;
                }
                BaseMapHouseShowPresenter.this.onMarkerClick(marker, extra.getInt(EXTRA_GROUP_TYPE), extra.getString(EXTRA_POI_ID));
                return true;
            }
        });
        mMapView.setOnReceiverLocationListener(new LJMapView.OnReceiverLocationListener() {
            @Override
            public void onReceiveLocation(Coordinate coordinate) {
                BaseMapHouseShowPresenter.this.onReceiveLocation(coordinate);
            }
        });
    }

    /** The map has loaded: find the user and load the visible area. */
    public void initLoad() {
        // Location is requested first, then the current area is loaded without waiting for a move.
        mMapView.initLocation();
        refreshMapData();
    }

    /** Loads the bubbles of where the map looks now. */
    public void refreshMapData() {
        // Builds a status from the current centre and level, so a manual refresh follows the same
        // path as a finished drag.
        onMapStatusChangeFinish(new LJMapStatus(LJMapView.toCoordinate(mMapView.getCenter()), mMapView.getCurrentMapLevel()));
    }

    public void onMapStatusChangeFinish(LJMapStatus mapStatus) {
    }

    protected void clearMapDataIfTypeChanged() {
        // TextUtils.equals treats two nulls as equal, so the first request with no previous type
        // does not clear the map.
        if (!TextUtils.equals(mLastReqGroupType, mMapReqGroupType)) {
            clearAll();
        }
    }

    protected void refreshMarkersWithStatus(Map<String, String> params) {
        // A copy is passed so refreshMarkers can change its map without touching the caller's.
        refreshMarkers(mContext, new HashMap<>(params), false);
    }

    /** The side filter was confirmed: its parameters go with every request from now, starting with this area. */
    public void doSearchWithFilter(Map<String, String> filterParams) {
        // The conditions are replaced, not merged, so groups the filter dropped stop being sent; a
        // null filter sends none.
        mMapCondition.clear();
        if (filterParams != null) {
            mMapCondition.putAll(filterParams);
        }
        mIsTipShouldShow = true;
        // Old bubbles go before the request, so stale results never mix with filtered ones.
        clearAll();
        // With no request yet made, the grouping and bubble type are taken from the current zoom.
        if (mMapReqGroupType == null) {
            mMapReqGroupType = MapZoomUtil.getLJSecondGroupType(mMapView.getCurrentMapLevel());
            mBubbleType = MapZoomUtil.getLJSecondBubbleType(mMapReqGroupType);
        }
        // isFromFilter is true only on this path; the base refreshMapData path reaches
        // refreshMarkers with false.
        refreshMarkers(mContext, new HashMap<>(mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType, mBubbleType, mMapCondition)), true);
    }

    protected void showNetErrorTip() {
        // Loading ends here too, so the next move may request again.
        mIsLoading = false;
        mTipTextView.setTip(mContext.getString(R.string.house_map_net_error));
    }

    protected void showTip(String hint) {
        // An empty hint replaces the tip only when mIsTipShouldShow is set. In that case the tip
        // is cleared; otherwise the old tip stays. Either way the flag is used up.
        if (mIsTipShouldShow || !TextUtils.isEmpty(hint)) {
            mTipTextView.setTip(hint);
            mIsTipShouldShow = false;
        }
    }

    public void onReceiveLocation(Coordinate coordinate) {
        mLocation = coordinate;
    }

    /** Back to the user's place, or look for it first. */
    public void onLocClicked() {
        if (mLocation != null) {
            // Moves to the user at community zoom, where single communities are shown.
            mMapView.animateMapStatus(mLocation, MapZoomUtil.getLJSedClickZoomLevel(MapRequestFields.TYPE_COMMUNITY));
        } else {
            mMapView.initLocation();
        }
    }

    void processData(Context context, MapSearchResult mapSearchResult, boolean isFromFilter) {
        // Reset before the destroy check, so even a dropped answer marks the map as no longer
        // cleared.
        mIsMapCleared = false;
        // An answer that arrives after the map is destroyed changes nothing.
        if (mMapView.isMapDestroy()) {
            return;
        }
        // mPoiData always holds exactly the latest answer, since marker taps and highlighting look
        // ids up here.
        mPoiData.clear();
        List<PoiDetailBean> list = mapSearchResult.getList();
        if (list != null && !list.isEmpty()) {
            mPoiData.addAll(list);
            showTargetGroupTypeMarkers(context, mPoiData, mMapReqGroupType, isFromFilter);
            // Runs after drawing so a pending target community can find its new marker.
            setSearchResultCommunityMarker();
        } else {
            removeMarkers();
            // Forcing the tip means the following showTip replaces it even when the hint is empty,
            // clearing an outdated message.
            mIsTipShouldShow = true;
        }
        showTip(mapSearchResult.getHint());
    }

    /** Draws one bubble a place (name, and count or text below it); the old bubbles go. */
    protected void showTargetGroupTypeMarkers(Context context, List<PoiDetailBean> data, String groupType, boolean isFromFilter) {
        // Removing old markers also drops the selection, because mSelectedMarker would point at a
        // removed marker.
        removeMarkers();
        // One group type is used for every marker of an answer.
        int type = groupTypeOf(groupType);
        for (PoiDetailBean poi : data) {
            Bundle extra = new Bundle();
            extra.putInt(EXTRA_GROUP_TYPE, type);
            extra.putString(EXTRA_POI_ID, poi.getId());
            mMapView.addMarker(new Coordinate(poi.getLatitude(), poi.getLongitude()),
                    BitmapDescriptorFactory.fromView(bubble(context, poi.getName(), bubbleText(poi), NORMAL_BUBBLE_COLOR)), extra, 1);
        }
    }

    private static String bubbleText(PoiDetailBean poi) {
        // A bubble with no description shows its count, so count 12 gives "12套"; a description
        // replaces the count entirely.
        return TextUtils.isEmpty(poi.getDesc()) ? poi.getCount() + "套" : poi.getDesc();
    }

    private static int groupTypeOf(String groupType) {
        if (MapRequestFields.TYPE_DISTRICT.equals(groupType)) {
            return GROUP_DISTRICT;
        } else if (MapRequestFields.TYPE_BIZCIRCLE.equals(groupType)) {
            return GROUP_BIZCIRCLE;
        }
        return GROUP_COMMUNITY;
    }

    private static View bubble(Context context, String name, String desc, int color) {
        TextView tv = new TextView(context);
        // The padding is 6dp on the sides and half that above and below; the half uses integer
        // division, so an odd pixel count rounds down.
        int pad = UIUtils.dip2px(context, 6);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(color);
        // With no second text the bubble shows only the name; otherwise the name and the text are
        // separated by a space.
        tv.setText(TextUtils.isEmpty(desc) ? name : name + " " + desc);
        return tv;
    }

    /**
     * Takes away only the markers, leaving mPoiData and any drawn area in place.
     */
    private void removeMarkers() {
        for (Marker marker : mMapView.getMarkers()) {
            marker.remove();
        }
        mSelectedMarker = null;
    }

    /** After a jump to a searched community, its bubble is picked once it is on the map. */
    protected void setSearchResultCommunityMarker() {
        // Nothing is pending unless moveToTargetCommunity or a community search result set a
        // target.
        if (mTargetCommunityId == null) {
            return;
        }
        for (Marker marker : mMapView.getMarkers()) {
            Bundle extra = marker.getExtraInfo();
            if (extra != null && mTargetCommunityId.equals(extra.getString(EXTRA_POI_ID))) {
                PoiDetailBean poi = getPoiDetailBean(mTargetCommunityId);
                // The target is cleared once its marker is found, even if the lookup fails, so it
                // is highlighted at most once.
                mTargetCommunityId = null;
                if (poi != null) {
                    setSelectedCommunityMarker(mContext, marker, poi.getName(), bubbleText(poi));
                }
                // The first marker that matches ends the search; if none matches, the target stays
                // pending for a later answer.
                return;
            }
        }
    }

    /** Colours the picked community's bubble; the one picked before goes back to normal. */
    protected void setSelectedCommunityMarker(Context context, Marker marker, String name, String desc) {
        // The previous selection is restored first, so at most one bubble carries the selected
        // colour.
        unselectMarker();
        marker.setIcon(BitmapDescriptorFactory.fromView(bubble(context, name, desc, SELECTED_BUBBLE_COLOR)));
        // Raised above neighbours so overlapping bubbles cannot hide the picked one.
        marker.setToTop();
        mSelectedMarker = marker;
    }

    private void unselectMarker() {
        // A removed marker is skipped. A marker whose place is no longer in mPoiData keeps its
        // icon, because its normal bubble cannot be rebuilt without the name.
        if (mSelectedMarker != null && !mSelectedMarker.isRemoved()) {
            PoiDetailBean old = getPoiDetailBean(mSelectedMarker.getExtraInfo().getString(EXTRA_POI_ID));
            if (old != null) {
                mSelectedMarker.setIcon(BitmapDescriptorFactory.fromView(bubble(mContext, old.getName(), bubbleText(old), NORMAL_BUBBLE_COLOR)));
            }
        }
        mSelectedMarker = null;
    }

    /** A bubble was tapped: a district or business circle zooms in, a community opens its list. */
    public void onMarkerClick(Marker marker, int groupType, String poiId) {
        PoiDetailBean poi = getPoiDetailBean(poiId);
        // Taps on ids missing from the latest answer are ignored.
        if (poi == null) {
            return;
        }
        switch (groupType) {
            case GROUP_DISTRICT:
                // A district tap zooms to business-circle level; a business-circle tap zooms to
                // community level.
                clickDistrictToCommunityMarker(marker, poi, MapZoomUtil.getLJSedClickZoomLevel(MapRequestFields.TYPE_BIZCIRCLE));
                break;
            case GROUP_BIZCIRCLE:
                clickBizcircleMarker(marker, poi, MapZoomUtil.getLJSedClickZoomLevel(MapRequestFields.TYPE_COMMUNITY));
                break;
            default:
                clickCommunityMarker(marker, poi);
                break;
        }
    }

    /**
     * A linear search of the current answer; a null id returns null without searching.
     */
    protected PoiDetailBean getPoiDetailBean(String poiId) {
        if (poiId == null) {
            return null;
        }
        for (PoiDetailBean poi : mPoiData) {
            if (poiId.equals(poi.getId())) {
                return poi;
            }
        }
        return null;
    }

    public void clickCommunityMarker(Marker marker, PoiDetailBean poiDetailBean) {
        // Only hides the tip here; opening the community's list is left to the subclass.
        mTipTextView.setVisibility(View.GONE);
    }

    /** Opens the list panel over the map, titled with the community. */
    protected void setSlidingUpPanel(String title) {
        // Requires a non-null sliding panel; the panel's title, drag area and touch must all be
        // set before expanding.
        LinkTitleBar panelTitleBar = (LinkTitleBar) mSlidingUpPanel.findViewById(R.id.panel_title_bar);
        if (panelTitleBar != null) {
            panelTitleBar.setTitleText(title);
        }
        View dragView = mSlidingUpPanel.findViewById(R.id.dragView);
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        mSlidingUpPanel.setTouchEnabled(true);
        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /** Takes every bubble and the drawn area off the map. */
    public void clearAll() {
        // mIsMapCleared stays true until the next answer reaches processData.
        mMapView.clear();
        mPoiData.clear();
        mSelectedMarker = null;
        mIsMapCleared = true;
    }

    /** Goes to a community; its bubble is picked when the area has loaded. */
    public void moveToTargetCommunity(String communityId, Coordinate coordinate) {
        // The target is stored before the move, so the answer the move brings in can find and
        // highlight it.
        mTargetCommunityId = communityId;
        mMapView.animateMapStatus(coordinate, MapZoomUtil.getLJSedClickZoomLevel(MapRequestFields.TYPE_COMMUNITY));
    }

    public void onMapClick(Coordinate coordinate) {
        // A tap on empty map drops the highlight but keeps the bubbles.
        unselectMarker();
    }

    public boolean onMapPoiClick(LJMapPoi poi) {
        // False means named places are left to the map.
        return false;
    }

    /** A place picked on the search screen: the map goes there (a community's bubble is picked). */
    public void onActivityResult(Bundle extras) {
        if (extras == null) {
            return;
        }
        // Only a MapSearchSugResultVo under the "info" key is handled; anything else leaves the
        // map as it is.
        Object info = extras.getSerializable("info");
        if (!(info instanceof MapSearchSugResultVo)) {
            return;
        }
        MapSearchSugResultVo item = (MapSearchSugResultVo) info;
        // The filter conditions are dropped so the searched place is shown unfiltered; the side
        // filter view is not reset here.
        mMapCondition.clear();
        Coordinate coordinate = new Coordinate(item.latitude, item.longitude);
        // A result with no level or with community level goes to the community and highlights it.
        // Other levels zoom to that level's click zoom, and nothing is highlighted.
        if (TextUtils.isEmpty(item.level) || MapRequestFields.TYPE_COMMUNITY.equals(item.level)) {
            moveToTargetCommunity(item.communityId, coordinate);
        } else {
            mMapView.animateMapStatus(coordinate, MapZoomUtil.getLJSedClickZoomLevel(item.level));
        }
    }

    /** No more map moves start requests. */
    public void cancelCall() {
        mIsLoading = false;
        // refreshMapListener must run again before map moves reach onMapStatusChangeFinish.
        mMapView.setOnMapStatusChangeListener(null);
    }

    public void onDestroy() {
    }

    public void registerPluginEventBus() {
        // The flag keeps the presenter registered with the plugin event bus at most once.
        if (!mIsRegistered) {
            com.cydetec.alliance.common.util.PluginEventBusUtil.register(this);
            mIsRegistered = true;
        }
    }

    public void unregisterPluginEventBus() {
        if (mIsRegistered) {
            com.cydetec.alliance.common.util.PluginEventBusUtil.unregister(this);
            mIsRegistered = false;
        }
    }
}
