/*
 * Hosts a map-based house search screen: a map view fills a container, and a presenter built
 * around that map drives data loading, filtering, point-of-interest taps and a free-hand paint
 * mode, while this activity switches the surrounding views between those states. onCreate must
 * build the views, then the map, then the presenter, because each step hands objects from the
 * previous one on. The activity passes itself to the presenter, the filter view and the paint view
 * as listener, so paint results, panel back presses, filter results and the paint-mode exit come
 * back here. A sliding panel, a right-hand filter drawer and a popup share the screen; back
 * presses close the panel first, then the drawer, before leaving.
 */
package com.cydetec.link.house.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.LJMapPoi;
import com.cydetec.link.house.map.itf.OnLJMapClickListener;
import com.cydetec.link.house.map.itf.OnLJMapLoadedCallback;
import com.cydetec.link.house.map.itf.OnMapFilterFinishListener;
import com.cydetec.link.house.map.itf.OnTipConditionClicked;
import com.cydetec.link.house.map.present.BaseMapHouseShowPresenter;
import com.cydetec.link.house.map.present.SecdMapShowPresenter;
import com.cydetec.link.house.map.util.AnimateUtil;
import com.cydetec.link.house.map.util.MapZoomUtil;
import com.cydetec.link.house.map.view.BaseSlidingFilterView;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.link.house.map.view.InterceptLinearlayout;
import com.cydetec.link.house.map.view.LJMapView;
import com.cydetec.link.house.map.view.SlidingUpPanelLayout;
import com.cydetec.link.house.map.view.TipTextView;
import com.cydetec.link.house.map.view.paint.MapPaintView;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Map;

/**
 * Activity behind the map search route; it owns the views and the map view and forwards map events
 * and user actions to a SecdMapShowPresenter.
 */
@PageId("ershou/mapsearch")
@Route(value = "lianjiaatom://house/map")
public class MapShowHouseActivity extends PluginBaseActivity implements MapPaintView.MapPaintListener, SecdMapShowPresenter.ShowPaintModeHouseEntranceListener
        , BaseMapHouseShowPresenter.OnPanelTitleBarBackPressedListener, OnMapFilterFinishListener, OnTipConditionClicked, View.OnClickListener {

    /**
     * Request code passed to MapHouseSearchActivity from the title bar's sub-right button.
     */
    public static final int MAP_SUGGGEST_SEARCH_REQUESTCODE = 10;
    /**
     * Result code that onActivityResult checks; the request code is not compared, so any returned
     * result carrying 30 is treated as a search result.
     */
    public static final int MAP_SUGGGEST_SEARCH_RESULTCODE = 30;

    /**
     * Created in initPresent; until then it is null, which is why the lifecycle callbacks check
     * it.
     */
    private SecdMapShowPresenter mPresenter;

    private TextView mTvPaint;

    private DrawerLayout mDrawerLayout;

    private TipTextView mTipTv;
    private LJMapView mMapView;
    private SlidingUpPanelLayout mSlidingLayout;

    private LinearLayout mBaiduContainer;
    private LinearLayout mPaintContainer;
    private LinearLayout mBottomContainer;
    private FrameLayout mFlFilter;
    private ImageView mLocBtn;
    private ImageView mClosePaintBtn;
    private TextView mPaintHouseEntrance;
    private LinkTitleBar mTitleBar;
    private LinkTitleBar mPanelTitleBar;
    private RelativeLayout mPanelView;
    private HouseListFilterView mPanelTvOption;
    private InterceptLinearlayout mDragView;
    private BaseSlidingFilterView mSlidingFilterView;

    /**
     * Target community and coordinate read by isNeedCustomRefresh and moveToWithData once the map
     * has loaded.
     */
    private String mOutCommunityId;
    private double mOutLatitude;
    private double mOutLongitude;
    /**
     * Popup shown when paint mode is not allowed at the current zoom; dismissPop clears it.
     */
    private PopupWindow mPop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(R.layout.house_map_activity_map_show);


        //第一步获取位置权限
        PermissionHelper.requestLocation(this, getString(R.string.location), null);

        //初始化View
        initView();

        //初始化MapView
        initMapView(mBaiduContainer);

        //初始化Presenter，需在MapView之后
        initPresent();

        //初始drawLayout
        initDrawer();

        //初始化SlidingUpPanelLayout
        initSlidingUpPanel();

        //初始化Filter
        mPresenter.initFilter();

        //移动到当前城市的中心位置
        moveToCityCenter();

        //设置地图加载后的回调
        mMapView.setOnMapLoadedCallback(new OnLJMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Defers the first target move or data load until the map reports that it has
                // loaded.
                initMapLoaded();
            }
        });

        //地图点击监听
        mMapView.setOnLJMapClickListener(new OnLJMapClickListener() {
            @Override
            public void onMapClick(Coordinate coord) {
                // 面板显示时，点击地图先禁用面板的touch并收起面板
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mSlidingLayout.setTouchEnabled(false);
                    hidePanelAndShowTitle();
                }
                if (mPresenter != null) {
                    mPresenter.onMapClick(coord);
                }
            }

            @Override
            public boolean onMapPoiClick(LJMapPoi poi) {
                // Returns the presenter's answer, or false when no presenter exists.
                return mPresenter != null ? mPresenter.onMapPoiClick(poi) : false;
            }
        });
    }


    /**
     * Must run after initMapView because the constructor takes mMapView; this activity is passed
     * as the last two listener arguments. The filter view fetched here is the one the title bar's
     * right button later places into the drawer.
     */
    private void initPresent() {
        mPresenter = new SecdMapShowPresenter(this, mMapView, mTipTv, mSlidingLayout, mBaiduContainer, this, this);
        mSlidingFilterView = mPresenter.getSlidingFilterView();
        mSlidingFilterView.setOnMapFilterFinishListener(this);

        mPresenter.clearAll();
        mPresenter.setOnTipConditionClicked(this);
        mPresenter.refreshMapListener();
    }

    /**
     * Launches the screen with no extras, so the target community fields stay at their defaults.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MapShowHouseActivity.class);
        activity.startActivity(intent);
    }

    private void initView() {

        setSwipeBackEnable(false);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mSlidingLayout = findViewById(R.id.sliding_layout);
        mBaiduContainer = findViewById(R.id.ll_map_container);
        mTipTv = findViewById(R.id.tip_tv);
        mTitleBar = findViewById(R.id.house_map_title_bar);
        mBottomContainer = findViewById(R.id.ll_bottom_container);
        mLocBtn = findViewById(R.id.iv_map_locate);
        mClosePaintBtn = findViewById(R.id.iv_paint_close);
        mPaintContainer = findViewById(R.id.lyt_paint_container);
        mPaintHouseEntrance = findViewById(R.id.tv_house_entrance);
        mPanelView = findViewById(R.id.panel_view);
        mPanelTvOption = findViewById(R.id.panel_tv_option);
        mPanelTitleBar = findViewById(R.id.panel_title_bar);
        mDragView = findViewById(R.id.dragView);

        mFlFilter = (FrameLayout) findViewById(R.id.fl_filter);
        mTvPaint = findViewById(R.id.tv_paint_button);

        // All three buttons share onClick, which dispatches by view id.
        mLocBtn.setOnClickListener(this);

        mClosePaintBtn.setOnClickListener(this);
        mTvPaint.setOnClickListener(this);

        initTitleBar();


    }


    @Override
    protected void onResume() {

        // The map view receives the resume before super; the null check covers a map that was
        // never built.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }


    private void initTitleBar() {
        // Pads both right-side roots of the title bar by 20dp from the edge.
        mTitleBar.mRightRootView.setPadding(0, 0, UIUtils.dip2px(this, 20), 0);
        mTitleBar.mSubRightRootView.setPadding(0, 0, UIUtils.dip2px(this, 20), 0);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped; the same guard opens
                // every click handler in this class.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mDrawerLayout.openDrawer(GravityCompat.END);
                // Clearing the frame first detaches the filter view left from an earlier open,
                // since adding a view that already has a parent throws.
                mFlFilter.removeAllViews();
                mFlFilter.addView(mSlidingFilterView);
            }
        });

        mTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opens the search screen with argument 1 and request code 10; its answer returns
                // through onActivityResult.
                MapHouseSearchActivity.startForResult(MapShowHouseActivity.this, 1, MAP_SUGGGEST_SEARCH_REQUESTCODE);
            }
        });
        mTitleBar.mSubRightView.setVisibility(View.VISIBLE);
        mTitleBar.mRightView.setVisibility(View.VISIBLE);
        // mPanelTitleBar TitleBar在中间部分增加点击响应
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
            }
        });
        // Both title bars get a listener that only reports to analytics; setting a listener also
        // makes the bar clickable, so taps on it are consumed rather than reaching the views
        // beneath.
        mPanelTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
            }
        });
    }

    private void moveToCityCenter() {
        // Uses the stored work-city coordinate; with none stored the map is not moved here. Zoom
        // 12 is the starting city-level view.
        Coordinate coordinate = SpInfoUtils.getCurrentWorkCityCoordinate();
        if (coordinate != null) {
            mMapView.animateMapStatus(coordinate, 12.0f);
        }
    }

    /**
     * 地图加载完成后做的事
     */
    private void initMapLoaded() {
        // A usable target coordinate replaces the presenter's default initial load.
        if (isNeedCustomRefresh()) {
            moveToWithData();
        } else {
            mPresenter.initLoad();
        }
    }

    /**
     * 全屏地图搜索，将SlidingUpPanelLayout内容回收并显示TitleBar
     */
    private void hidePanelAndShowTitle() {
        // Collapses the sliding panel and clears the drag view so the map is shown full screen
        // again.
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        mDragView.setVisibility(View.INVISIBLE);
        mPanelView.bringChildToFront(mDragView);
        mDragView.removeAllViews();
        // In paint mode the main title bar stays hidden; closePaintClicked brings it back when
        // paint mode ends.
        if (!mPresenter.ismIsPaintMode()) {
            AnimateUtil.showTitleBarAnim(mTitleBar);
        }
        // Fresh full-size layout params replace the container's, dropping any margins or rules set
        // on it earlier.
        resetBaiduContainer();
        showTipCondition();
    }

    /**
     * 重新设置BaiduContainer的layoutParams，让其变回铺满的样子。
     */
    private void resetBaiduContainer() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mBaiduContainer.setLayoutParams(layoutParams);
    }

    private boolean isNeedCustomRefresh() {
        // Both values must be nonzero: latitude 0 with longitude 116, for example, returns false
        // and counts as no target.
        if (mOutLatitude != 0d && mOutLongitude != 0d) {
            return true;
        }
        return false;
    }

    private void moveToWithData() {
        Coordinate coord = new Coordinate(mOutLatitude, mOutLongitude);
        // Location is initialised before the move in both branches.
        mMapView.initLocation();
        // With a null or empty community id the map only zooms to the coordinate at the community
        // click level; otherwise the presenter moves to that community.
        if (TextUtils.isEmpty(mOutCommunityId)) {
            mMapView.animateMapStatus(coord, MapZoomUtil.getLJSedClickZoomLevel("community"));
        } else {
            mPresenter.moveToTargetCommunity(mOutCommunityId, coord);
        }
    }


    private void initDrawer() {
        // Locked closed, so the user cannot swipe the drawer open; only openDrawer from the title
        // bar's right button opens it. The listener callbacks below do nothing.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    private void initSlidingUpPanel() {
        mSlidingLayout.setShadowHeight(0);
        mSlidingLayout.setTouchEnabled(false);
        // The panel height is 80 percent of the screen, truncated: a 2000 px screen gives 1600 px.
        // Touch starts disabled.
        mSlidingLayout.setPanelHeight((int) (UIUtils.getScreenHeight() * 0.8));
        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Only a drag that ends expanded is handled; every other state change is ignored
                // here.
                if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING
                        && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mPanelView.setVisibility(View.VISIBLE);

                    // 处理status bar高度
                    int height = UIUtils.dip2px(LibConfig.getContext(), 92) + UIUtils.getStatusBarHeight();
                    // The top offset is 92dp plus the status bar: at density 3 with a 72 px bar
                    // that is 276 + 72 = 348 px, applied to both the options view and the drag
                    // view so they start at the same offset.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPanelTvOption.getLayoutParams();
                    lp.topMargin = height;
                    mPanelTvOption.setLayoutParams(lp);

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mDragView.getLayoutParams();
                    marginLayoutParams.topMargin = height;
                    mDragView.setLayoutParams(marginLayoutParams);
                    // After expansion the drag view stops intercepting touches and the panel can
                    // no longer be dragged by touch.
                    mDragView.setIntercept(false);
                    mSlidingLayout.setTouchEnabled(false);

                    AnimateUtil.showOptionsAnimAndBringToFront(mPanelView, mPanelTvOption);
                    AnimateUtil.showTitleBarAnim(mPanelTitleBar);
                    showTipCondition();
                }
            }
        });
    }


    private void onBottomPaintClicked() {
        // At a zoom level where painting is not allowed, only the hint popup is shown and paint
        // mode is not entered.
        if (!MapZoomUtil.isCanPaintGroupType(mMapView.getCurrentMapLevel())) {
            showPop(getPopContainerView());
            return;
        }

        hideTipCondition();
        // State is cleared before the paint-mode flag is set, and the tip is hidden while drawing.
        mPresenter.clearAll();
        mPresenter.setmIsPaintMode(true);
        AnimateUtil.hideTitleBarAnim(mTitleBar);

        mLocBtn.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        mPaintContainer.setVisibility(View.VISIBLE);
        // A new paint view is built on each entry; it reports the drawn outline back through
        // setPaintAreaInMap because it is given this activity.
        final MapPaintView mapPaintView = new MapPaintView(this, mPaintContainer);
        mapPaintView.initDataWithView(this);
        mPaintContainer.addView(mapPaintView.getView());
    }

    private void showPop(View contentView) {
        // The popup is 49dp tall. showAsDropDown places it below the container's left edge, so the
        // negative offsets lift it above: a 1080 x 150 px container at density 3 gives x = -540 +
        // 51 = -489 and y = -147 - 150 - 6 = -303.
        int d2p = DensityUtil.dip2px(this, 49);
        mPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, d2p);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(true);
        //显示PopupWindow
        mPop.showAsDropDown(mBottomContainer, -mBottomContainer.getWidth() / 2 + UIUtils.dip2px(this, 17)
                , -d2p - mBottomContainer.getHeight() - UIUtils.dip2px(this, 2));
    }

    private View getPopContainerView() {
        // Inflates the paint hint whose close icon dismisses the popup.
        View popView = View.inflate(this, R.layout.house_map_circle_pop_view, null);
        View ivClose = popView.findViewById(R.id.iv_close_pop);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismissPop();
            }
        });
        return popView;
    }

    private void dismissPop() {
        // The field is cleared only when the popup was showing.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
        }
    }

    private void hideTipCondition() {
        // Tells the tip view that the title bar is gone; showTipCondition reverses it.
        mTipTv.setIsTitleBarGone(true);
    }

    private void showTipCondition() {
        // In paint mode the tip stays in its hidden state.
        if (mPresenter.ismIsPaintMode()) {
            return;
        }
        mTipTv.setIsTitleBarGone(false);
    }


    private void initMapView(LinearLayout bdContainer) {
        // Wraps the underlying map view into the given container; the presenter later needs this
        // instance, so this runs before initPresent.
        mMapView = new LJMapView(this);
        View bdMapView = mMapView.getRealMapView();
        bdContainer.addView(bdMapView);
        mMapView.setLocationIcon();
    }


    /**
     * Called by the paint view when drawing ends: the drawing layer is hidden, the points go to
     * the presenter, and the close button appears.
     */
    @Override
    public void setPaintAreaInMap(List<Point> mPoints) {
        mPaintContainer.setVisibility(View.GONE);
        mPresenter.onPaintSucessCallBack(mPoints);
        mClosePaintBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses onBottomPaintClicked. The flag must be false before showTipCondition, whose guard
     * returns early in paint mode; map data is refreshed last.
     */
    public void closePaintClicked() {
        mPresenter.clearAll();
        mPresenter.setmIsPaintMode(false);
        showTipCondition();

        AnimateUtil.showTitleBarAnim(mTitleBar);

        mLocBtn.setVisibility(View.VISIBLE);
        mClosePaintBtn.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.VISIBLE);

        mPaintContainer.setVisibility(View.GONE);
        mPaintHouseEntrance.setVisibility(View.GONE);

        mPresenter.refreshMapData();
    }

    @Override
    public void closePaintMode() {
        closePaintClicked();
    }

    @Override
    public void showPaintHouseEntrance(int count, String mPath, Map<String, String> objects) {
        mPaintHouseEntrance.setVisibility(View.VISIBLE);
        mPaintHouseEntrance.setText(LibConfig.getResources().getString(R.string.house_map_paint_all_house_prompt, count));
    }

    @Override
    public void onFinishFilter(Map<String, String> filterParams, List allOptions) {
        mDrawerLayout.closeDrawer(GravityCompat.END);
        mPresenter.doSearchWithFilter(filterParams);
    }


    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Dispatches by id between the paint close, locate and paint buttons registered in
        // initView.
        int i = v.getId();
        if (i == R.id.iv_paint_close) {
            closePaintClicked();
        } else if (i == R.id.iv_map_locate) {
            mPresenter.onLocClicked();
        } else if (i == R.id.tv_paint_button) {
            onBottomPaintClicked();
        }

    }


    @Override
    protected void onDestroy() {
        // The map is destroyed and its location listener detached, then the presenter cancels its
        // pending calls, tears down and leaves the plugin event bus before super runs.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView.setOnReceiverLocationListener(null);
        }
        if (mPresenter != null) {
            mPresenter.cancelCall();
            mPresenter.onDestroy();
            mPresenter.unregisterPluginEventBus();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Drawer filter options and history are cleared before the presenter receives the bundle
        // stored under "info".
        if (MAP_SUGGGEST_SEARCH_RESULTCODE == resultCode) {
            Bundle bundle = data.getBundleExtra("info");

            clearFilter();
            mPresenter.onActivityResult(bundle);
        }
    }

    private void clearFilter() {
        // Null-checked because the filter view exists only after initPresent.
        if (mSlidingFilterView != null) {
            mSlidingFilterView.clearFilterOptions();
            mSlidingFilterView.clearHistory();
        }

    }


    @Override
    public void onBackPressed() {
        // Reads as (layout present and panel expanded or anchored) or any panel view showing. Any
        // of these hides the panel views and input method, collapses the panel and disables its
        // touch, and the activity stays open.
        if (mSlidingLayout != null && (mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) || mPanelTitleBar.isShown()
                || mPanelTvOption.isShown() || mDragView.isShown()) {
            mPanelTitleBar.setVisibility(View.INVISIBLE);
            mPanelTvOption.setVisibility(View.INVISIBLE);
            UIUtils.hideInputWindow(this);
            hidePanelAndShowTitle();
            mSlidingLayout.setTouchEnabled(false);
            return;
        }

        // An open filter drawer is closed next; only when neither is open does back leave the
        // screen.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onPanelBackPressed() {
        hidePanelAndShowTitle();
    }

    @Override
    public void onTipClicked() {

    }
}
