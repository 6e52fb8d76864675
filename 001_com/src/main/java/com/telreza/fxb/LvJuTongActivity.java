/*
 * Shows a broker the building listings for one city: a scrolling list fed from a local building
 * table, which background tasks refill from the server, plus a banner header, four filter tabs and
 * an unread-message badge. Startup and resume run AsyncTasks for company info, banner, areas,
 * properties, features, auth status and car-order status. Several of them replace a local table
 * and then refresh views on the main thread. The filter choices live in shared fields
 * (mPropertyType, mSpecial and the four *Position values). Both the in-list filter bar and a
 * pinned copy at the top read and write these fields, and the list request turns them into query
 * parameters. Scroll position decides which bar is visible, and the four header-count indices must
 * move together whenever the banner header is added or removed.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.bean.LunbotuBean;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.T;
import com.telreza.db.BuildingFeatureDb;
import com.telreza.db.BuildingPropertyDb;
import com.telreza.db.LvJTHotCityDb;
import com.telreza.db.LvJuTongAreaDb;
import com.telreza.db.LvJuTongBuildingDb;
import com.telreza.db.NewsDB;
import com.telreza.db.UserDb;
import com.telreza.expandtabview.ExpandTabView;
import com.telreza.expandtabview.ExpandTabViewTop;
import com.telreza.expandtabview.FilterDataSource;
import com.telreza.expandtabview.Left2FilterView;
import com.telreza.expandtabview.Left2FilterViewTop;
import com.telreza.expandtabview.LeftFilterView;
import com.telreza.expandtabview.LeftFilterViewTop;
import com.telreza.expandtabview.Middle2FilterView;
import com.telreza.expandtabview.Middle2FilterViewTop;
import com.telreza.expandtabview.OnSelectPositionListener;
import com.telreza.expandtabview.RightFilterView;
import com.telreza.expandtabview.RightFilterViewTop;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.LvJuTongListViewAdapter;
import com.telreza.location.BaiduLocation;
import com.telreza.location.LocationCityActivity;
import com.telreza.pagerview.BannerInfo;
import com.telreza.pagerview.HotFocusView;
import com.telreza.pagerview.ViewPagerSupportNestLayout;
import com.download.CompleteReceiver;
import com.google.gson.Gson;
import com.img.task.PicUtil;
import com.xlistview.XListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LvJuTongActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Set in onCreate from the BaiduLocation helper before its Start() is called; being static,
     * each new instance of this activity overwrites them.
     */
    public static BDLocationListener myListener = null;
    public static LocationClient mLocationClient = null;
    public static final String TAG = LvJuTongActivity.class.getSimpleName();
    /**
     * GetBuildingListAsyncTask puts this text in its offline failure response, and its
     * onPostExecute compares the message against the same literal to detect the offline case, so
     * the two must stay identical.
     */
    public static final String NO_NET = "无可用的网络";

    private LayoutInflater inflater;

    private CompleteReceiver completeReceiver;

    public LinearLayout ll_building_expander_content;
    public LinearLayout ll_building_top_expander_content;

    public XListView listView;
    private LvJuTongListViewAdapter adapter;

    private View headerView;

    private LinearLayout ll_lvjutong_no_building;
    private View moreView;
    private TextView tv_loadMore;
    private ProgressBar pb_loadMore;

    private View headerView3;

    private ImageView iv_lvjutong;

    private boolean canGoGetTaskData = true;

    private ExpandTabView expandTabView;
    private ExpandTabViewTop expandTabView_top;
    private LeftFilterView viewLeft;
    private Left2FilterView viewLeft2;
    private LeftFilterViewTop viewLeftTop;
    private Left2FilterViewTop viewLeft2Top;
    private Middle2FilterView viewRight2;
    private RightFilterView viewRight;
    private Middle2FilterViewTop viewRight2Top;
    private RightFilterViewTop viewRightTop;
    /**
     * Filter views of the in-list bar in tab order area, property, feature, price; an index into
     * this list is the tab index onRefresh uses to retitle both bars.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * The same four tabs for the pinned top bar, filled by initExpandViewTop in the same order.
     */
    private ArrayList<View> mViewArray_temp = new ArrayList<View>();

    TextView areaTextView;
    TextView roomTextView;
    TextView typeTextView;
    TextView featureTextView;
    private TextView totalTextView;
    ImageView buildingImageView;
    TextView buildingTextView;
    TextView cityTextView;
    TextView areaTextView_top;
    TextView roomTextView_top;
    TextView typeTextView_top;
    TextView featureTextView_top;
    boolean bContactValid;
    boolean bAuthValid;

    /**
     * True while the pinned top bar is visible and the in-list one hidden; onScroll flips it only
     * when a threshold is crossed, so repeated scroll events do not toggle the views again.
     */
    private boolean isTopExpanderShow = false;

    public ArrayList<BuildingEntity> listArray = new ArrayList<BuildingEntity>();

    /**
     * One-based page sent to the server; reset to 1 on city change, filter change and pull-down
     * refresh, and incremented only by onScrollStateChanged when it asks for the next page.
     */
    private int page = 1;
    private boolean isRefresh = false;//列表刷新
    private boolean isLoadingMore = false;//加载更多
    private boolean isCanLoadMore = false;//是否支持加载更多
    /**
     * Set by every filter select listener and cleared by the list task after its first successful
     * insert.
     */
    private boolean isFirstShaiXuan = false;//筛选操作标记，筛选时只保留第一页数据

    //获取城市公司信息
    private boolean isGettingCompInfo = false;

    //轮播图
    private LunbotuBean lunbotuBean;

    private HotFocusView banner;
    private List<BannerInfo> datas;
    ArrayList<BannerInfo> list = new ArrayList<BannerInfo>();

    public ViewPagerSupportNestLayout bannerContanier;
    /**
     * Header-relative positions: scrollUpIndex and scrollDownIndex are the onScroll thresholds,
     * saveHeaderIndex turns a clicked position into a listArray index, and saveloadIndex locates
     * the footer for load-more. The banner task adds one to all four and removeHeaderView
     * subtracts one, so with the banner they read 2, 1, 3 and 4.
     */
    private int scrollUpIndex = 1;
    private int scrollDownIndex = 0;
    private int saveHeaderIndex = 2;
    private int saveloadIndex = 3;
    private boolean isListViewHasHeader = false;//列表是否已添加轮播图头部
    private int buildingListSize = 0;//列表数据大小，不少于10条时可以加载更多

    /**
     * Filled by GetCompInfoTask and used by the company-profile and guide pages; both stay empty
     * until that task gets a non-null response.
     */
    String compId = "";
    String telPhoneNum = "";


    // 筛选条件
    String mArea; // 物业
    String mROom;//总价
    /**
     * Holds the area tab's text and is sent as areaOfCity, whatever the label says; mArea holds
     * the property tab's text and mROom the price text, and neither is sent, because property and
     * price go out as positions.
     */
    String mPropertyType; // 区域
    /**
     * Feature tab text; the list request maps it to an id through CNativeData.GetFeatureId, even
     * when it holds the tab title after a '不限' pick.
     */
    String mSpecial;
    /**
     * onResume compares this with the saved city to detect a switch; nowCityId is the matching id
     * from the hot-city table and goes into every city-scoped request.
     */
    String nowCity;//当前城市
    String nowCityId;//当前城市id

    /**
     * Selected row of each filter list, written by the position listeners of both bars and
     * replayed into whichever bar becomes visible. mAreaPosition is the property tab's row and is
     * sent multiplied by ten; mROomPosition is sent unchanged as the price.
     */
    private int mAreaPosition; //物业
    private int mROomPosition;//总价
    private int mPropertyTypePosition;//区域
    private int mSpecialPosition;//楼盘特色
    //end 筛选条件


    private int index1 = 0;
    private int index2 = 0;
    private int type = 1;//楼盘类型
    private boolean isLoadListWithSpn = true;

    private int carStatus = -1;//经纪人当前用车状态
    /**
     * 300, 400, 410 and 500 show the prompt and choose its target page; any other value, including
     * this default, shows nothing.
     */
    private int orderStatus = 0;//当前叫车订单状态，决定是否弹出订单提示
    private PopupWindow carPw = null;//经纪人正在叫车，提示是否进入的弹出层

    /**
     * Taken from the car-status response and passed unchanged to whichever car page the prompt
     * opens.
     */
    private String orderId;
    private String carOrderId;

    /**
     * Set when a building detail opens and consumed by the next GetAuthAsyncTask, which then skips
     * one list reload.
     */
    private boolean refreshTag = false;//从楼盘详情返回时不重复加载列表
    /**
     * Sent as the name parameter; set from the search screen's result and kept for later requests
     * until another result replaces it.
     */
    private String souSuoStrName = "";//搜索内容的字段

    /**
     * Order matters here: initView creates the list and the filter views that initVaule fills, and
     * the adapter that initVaule creates must exist before onResume touches it. An empty building
     * table starts an auth fetch at once, whose completion loads the list; otherwise the cached
     * rows show immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lvjutong);
        initStatusStyle(R.drawable.bg_title_new);

        //获取定位信息
        BaiduLocation baiduLocation = new BaiduLocation(this);
        myListener = baiduLocation.myListener;
        mLocationClient = baiduLocation.mLocationClient;
        baiduLocation.Start();

        initView();

        initVaule();

        initNewsNum();

        SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
        String city = spUtil.getSelectedLjtCityTag();
        // Shows at most four characters of the saved city: a three-character name appears whole
        // and a six-character one is cut to its first four. An empty name leaves the view as it
        // is.
        if (city.length() > 0 && city.length() < 4) {
            cityTextView.setText(city);
        } else if (city.length() >= 4) {
            cityTextView.setText(city.substring(0, 4));
        }


        //数据库中没有楼盘时，通过网络取一次
        LvJuTongBuildingDb db = new LvJuTongBuildingDb(this);
        // Only the row count matters here; zero means there is nothing cached to show.
        db.open();
        Cursor cursor = db.fetchAllData();
        int count = 0;
        if (cursor != null)
            count = cursor.getCount();
        cursor.close();
        db.close();

        if (NetUtil.isNetConnected(this)) {
            if (count == 0) {
                GetAuthAsyncTask taskGet = new GetAuthAsyncTask(this);
                taskGet.execute();
            }
        } else {
            T.showShort(this, NO_NET);
        }

        //注册下载完成的广播
        completeReceiver = new CompleteReceiver();
        // Registered for DownloadManager's completion broadcast and unregistered in onDestroy, so
        // the receiver lives as long as this activity.
        registerReceiver(completeReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The no-network layout starts hidden; the list task's offline branch is the only place
        // that shows it.
        findViewById(R.id.layout_no_network).setVisibility(View.GONE);
    }

    /**
     * Sets the unread badge from the message table's new count: hidden at zero, the number itself
     * up to 99, and '99+' above. For example 7 shows '7' and 150 shows '99+'. When the layout has
     * no badge view, the count is not read.
     */
    private void initNewsNum() {
        NewsDB msgDb = new NewsDB(this);
        msgDb.open();
        if (tv_building_xx != null) {
            int nCount = msgDb.getNewCount(NewsDB.MSG_TABLE);
            tv_building_xx.setVisibility((nCount == 0) ? View.INVISIBLE : View.VISIBLE);
            tv_building_xx.setText("" + (nCount > 99 ? "99+" : nCount));
        }
        msgDb.close();
    }

    /**
     * Refreshes the auth flag and message badge on each resume. On a city change it also refreshes
     * every city-scoped piece: id, shown name, banner, area filter text, page and company info.
     * The area and auth tasks run on every resume, the latter because bNeedRefresh is true on
     * every path. The car-status task runs only after an app restart, and a return from favorites
     * reloads the list directly.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        initNewsNum();

        // Reads the stored status first, so the adapter reflects it before the auth fetch
        // finishes.
        bAuthValid = CNativeData.getAuthStatus(this) == EnumData.AuthStatus.Authed.ordinal();
        adapter.mBAuthValid = bAuthValid;
        boolean bNeedRefresh = true;

        SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
        String city = spUtil.getSelectedLjtCityTag();
        // A city switch is detected by comparing the saved city with nowCity; an empty saved city
        // never counts as a switch, so the previous city stays in use.
        if (!city.equals(nowCity) && city.length() > 0) {
            nowCity = city;
            //获取nowCityId
            nowCityId = getNowCityId(nowCity);

            // Unlike onCreate, a name of exactly four characters takes the else branch and is
            // shown whole, which gives the same text.
            if (nowCity.length() > 4) {
                cityTextView.setText(nowCity.substring(0, 4));
            } else {
                cityTextView.setText(nowCity);
            }

            //加载对应的轮播图数据
            if (!isrefreshLunbotu){
                // Skipped while a banner fetch is already running, as tracked by isrefreshLunbotu.
                loadCityBinnerListData();
            }
            if (!nowCity.isEmpty()) {

            }
            bNeedRefresh = true;

            // Clearing isHasArea makes initExpandView2 reread the area table when it next builds;
            // both area labels return to the tab title and the filter value to '不限'.
            isHasArea = false;
            // 筛选条件
            areaTextView.setText("区域");
            areaTextView_top.setText("区域");
            mPropertyType = "不限"; // 区域
            //end 筛选条件

            page = 1;


            //获取当前城市对应的公司信息
            isGettingCompInfo = true;
            // isGettingCompInfo, set just above, makes the company and guide buttons show a wait
            // toast until this task gets a non-null response.
            GetCompInfoTask taskCompInfo = new GetCompInfoTask(this);
            taskCompInfo.execute();
        }

        // Once the filter bars exist, makes the area task patch them instead of rebuilding them.
        isResumeArea = expandTabView != null;
        // Runs on every resume, even for an unchanged city, and requests areas for the nowCityId
        // current when its background step runs.
        GetAreasyncTask taskArea = new GetAreasyncTask(this);
        taskArea.execute();

        if (bNeedRefresh) {
            if (NetUtil.isNetConnected(this)) {
                GetAuthAsyncTask taskGet = new GetAuthAsyncTask(this);
                taskGet.execute();
            } else {
                T.showShort(this, NO_NET);
            }
        }

        // The car-status task clears isReStartApp in its onPostExecute, so this check runs once
        // per restart.
        if (PushApplication.isReStartApp) {
            GetCardStatusAsyncTask task = new GetCardStatusAsyncTask(this, 1);
            task.execute();
        }

        PushApplication.isFromCarRun = false;
        PushApplication.isFirstLogin = false;

        StatService.onResume(this);

        // The list task clears isFromStore after reading fromStoreKey, so the stored keyword is
        // used as the name for this one reload.
        if (PushApplication.isFromStore) {
            //从收藏中返回，刷新当前楼盘列表数据
            if (NetUtil.isNetConnected(this)) {
                loadBuildingListData();
            } else {
                T.showShort(this, NO_NET);
            }
        }

    }

    /**
     * Looks up the city's id in the hot-city table. With several matching rows the last one wins;
     * with none, or a null cursor, it returns an empty string, which requests then send as the
     * cityId.
     */
    private String getNowCityId(String nowCity) {
        LvJTHotCityDb hotDb = new LvJTHotCityDb(this);
        String name = "";
        hotDb.open();
        Cursor cursor = hotDb.fetchIdByName(nowCity);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        hotDb.close();
        return name;
    }

    /**
     * 加载对应城市轮播图的数据
     */
    private void loadCityBinnerListData() {
        if (NetUtil.isNetConnected(this)) {
            // The banner task checks connectivity again itself and returns null when offline,
            // which removes the banner header.
            GetCityBinnerListAsyncTask taskGet = new GetCityBinnerListAsyncTask(this);
            taskGet.execute();
        } else {
            T.showShort(this, NO_NET);
        }
    }

    /**
     * Shows a full-screen, focusable popup (both sizes -1) with the given text, anchored at the
     * top of parent. Confirm dismisses it and opens the car page that matches orderStatus, passing
     * orderId, carOrderId and a pageSource of 1. Cancel only dismisses. carPw is replaced on each
     * call.
     */
    public void showCarTipPPw(View parent, String content) {
        View view = inflater.inflate(R.layout.ppw_car2, null, false);
        TextView tvCar = (TextView) view.findViewById(R.id.tv_car_tip);
        tvCar.setText(content);
        carPw = new PopupWindow(view, -1, -1, true);
        carPw.setFocusable(true);
        Button BtnSure = (Button) view.findViewById(R.id.btn_zc_auth1_dialog_ok);
        Button BtnCancel = (Button) view.findViewById(R.id.btn_zc_auth1_dialog_cancel);
        BtnSure.setText("进入");
        BtnCancel.setText("取消");

        BtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carPw != null && carPw.isShowing()) carPw.dismiss();
                // 300 opens CarWaitReplyActivity, 400 and 410 open CarWaitMeetActivity, and 500
                // opens CarRunningActivity; any other status only dismisses.
                switch (orderStatus) {
                    case 300:
                        //跳转叫车等待页面
                        Intent wIntent = new Intent(LvJuTongActivity.this, CarWaitReplyActivity.class);
                        wIntent.putExtra("orderId", orderId);
                        wIntent.putExtra("carOrderId", carOrderId);
                        wIntent.putExtra("pageSource", 1);
                        LvJuTongActivity.this.startActivity(wIntent);
                        break;
                    case 410:
                    case 400:
                        //跳转等待见面页面
                        Intent mIntent = new Intent(LvJuTongActivity.this, CarWaitMeetActivity.class);
                        mIntent.putExtra("orderId", orderId);
                        mIntent.putExtra("carOrderId", carOrderId);
                        mIntent.putExtra("pageSource", 1);
                        LvJuTongActivity.this.startActivity(mIntent);
                        break;
                    case 500:
                        //跳转行程中页面
                        Intent rIntent = new Intent(LvJuTongActivity.this, CarRunningActivity.class);
                        rIntent.putExtra("orderId", orderId);
                        rIntent.putExtra("carOrderId", carOrderId);
                        rIntent.putExtra("pageSource", 1);
                        LvJuTongActivity.this.startActivity(rIntent);
                        break;
                }

            }
        });

        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carPw != null && carPw.isShowing()) carPw.dismiss();
            }
        });
        carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Prompts only for the four order statuses that the confirm button can route; the popup is
     * anchored to listView.
     */
    private void dealCarStatus() {
        switch (orderStatus) {
            case 300:
            case 400:
            case 410:
            case 500:
                showCarTipPPw(listView, "您有一个订单正在进行\n是否进入该订单？");
                break;
        }
    }

    /**
     * Pairs with the receiver registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(completeReceiver);
    }


    private TextView tv_building_sousuo;
    private TextView tv_building_xx;
    private LinearLayout ll_building_sousuo;
    
    /**
     * Builds the list skeleton before any data arrives: the filter header first, then the
     * load-more footer, then placeholder filter views that initVaule and the fetch tasks replace.
     * No listeners are attached here; initListener, reached through initExpandView2, wires them
     * once the real filter views exist.
     */
    @Override
    void initView() {
        inflater = LayoutInflater.from(this);
        tv_building_xx = (TextView) findViewById(R.id.tv_building_xx);
        headerView3 = this.getLayoutInflater().inflate(R.layout.building_top_header_expander, null);//楼盘筛选头布局

        listView = (XListView) findViewById(R.id.listview);

        // The filter header is added before any adapter is set; the banner task later re-adds it
        // below the banner header.
        listView.addHeaderView(headerView3);


        ll_building_top_expander_content = (LinearLayout) findViewById(R.id.ll_building_top_expander_content);
        // The pinned copy of the filter bar starts hidden; onScroll swaps it with the in-list one.
        ll_building_top_expander_content.setVisibility(View.GONE);
        ll_building_expander_content = (LinearLayout) headerView3.findViewById(R.id.ll_building_expander_content);

        moreView = inflater.inflate(R.layout.list_load_more, null);
        ll_lvjutong_no_building = (LinearLayout) moreView.findViewById(R.id.ll_lvjutong_no_building);//未获取到楼盘使用的样式
        tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
        pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
        listView.addFooterView(moreView);
        listView.setOnItemClickListener(itemClick);
        // Pull-to-load is off; the next page is fetched by onScrollStateChanged once the end of
        // the list is visible.
        listView.setPullLoadEnable(false);
        cityTextView = (TextView) findViewById(R.id.tv_right);
        viewLeft = new LeftFilterView(this, FilterDataSource.createAreaFilterItems());
        viewLeft2 = new Left2FilterView(this, FilterDataSource.createHouseFilterItems());
        // GetAreasyncTask later copies the city's areas into this array by index, so its 99-slot
        // length caps how many areas the tab can list.
        viewRight2 = new Middle2FilterView(this, new String[99]);//这里必须给一个大于所有area的数组，待取回后再重新赋值
        viewRight = new RightFilterView(this, FilterDataSource.createFeaturesFilterItems());

        viewLeftTop = new LeftFilterViewTop(this, FilterDataSource.createAreaFilterItems());
        viewLeft2Top = new Left2FilterViewTop(this, FilterDataSource.createHouseFilterItems());
        viewRight2Top = new Middle2FilterViewTop(this, new String[99]);//这里必须给一个大于所有area的数组，待取回后再重新赋值
        viewRightTop = new RightFilterViewTop(this, FilterDataSource.createFeaturesFilterItems());

        totalTextView = (TextView) findViewById(R.id.tv_total);
        areaTextView = (TextView) headerView3.findViewById(R.id.tv_area);
        roomTextView = (TextView) headerView3.findViewById(R.id.tv_room);
        typeTextView = (TextView) headerView3.findViewById(R.id.tv_type);
        featureTextView = (TextView) headerView3.findViewById(R.id.tv_feature);

        areaTextView_top = (TextView) findViewById(R.id.tv_area_top);
        roomTextView_top = (TextView) findViewById(R.id.tv_room_top);
        typeTextView_top = (TextView) findViewById(R.id.tv_type_top);
        featureTextView_top = (TextView) findViewById(R.id.tv_feature_top);

        listView.setOnScrollListener(this);

        // Replays the stored positions, all zero on first start, into both bars' placeholder
        // views.
        initSelectPosition();

        initSelectTopPosition();
    }

    /**
     * isrefreshLoupan stays true from here until the list task's onPostExecute clears it, which
     * keeps a pull-down refresh from starting a second list fetch.
     */
    private void loadBuildingListData() {
        if (NetUtil.isNetConnected(this)) {
            isrefreshLoupan = true;
            GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(this);
            task.execute();
        } else {
            T.showShort(this, NO_NET);
        }
    }

    /**
     * 跳转认证页面
     */
    View.OnClickListener onGoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	startActivity(new Intent(LvJuTongActivity.this, AuthActivity.class));
        }
    };


    //初始化轮播图
    private void initViewPager() {
        // headerView must already be inflated; the banner task calls this right after inflating
        // it. The scale value sets the banner's proportions in HotFocusView.
        bannerContanier = (ViewPagerSupportNestLayout) headerView.findViewById(R.id.bannerContanier);
        banner = (HotFocusView) headerView.findViewById(R.id.banner);

        float wh = 0.47407407F;
        banner.setWHScale(wh, 0);
    }

    /**
     * Builds five BannerInfo entries with empty image URLs in a new list, separate from the list
     * field.
     */
    public ArrayList<BannerInfo> getBannerList() {
        ArrayList<BannerInfo> list = new ArrayList<BannerInfo>();
        for (int i = 0; i < 5; i++) {
            BannerInfo hotBean = new BannerInfo();
            hotBean.f_imgurl = "";
            list.add(hotBean);
        }
        return list;
    }

    /**
     * Sets the filter defaults and city, starts the banner and company-info fetches, creates the
     * adapter and shows the cached buildings. It then loads the area, property and feature lists
     * from their tables, and a missing table starts the matching fetch task. The two filter bars
     * are built here only when areas and features are both cached. Otherwise the area or feature
     * task builds them when it succeeds.
     */
    private void initVaule() {
        // 筛选条件
        mArea = "不限";
        mROom =  "不限";
        mPropertyType = "不限";
        mSpecial =   "不限";
        nowCity = PushApplication.getInstance().getSpUtil().getSelectedLjtCityTag();

        //获取当前CityId
        nowCityId = getNowCityId(nowCity);
        //end 筛选条件

        //加载对应城市的轮播图数据
        loadCityBinnerListData();

        //获取当前城市对应的公司信息
        isGettingCompInfo = true;
        GetCompInfoTask taskCompInfo = new GetCompInfoTask(this);
        taskCompInfo.execute();

        bAuthValid = CNativeData.getAuthStatus(LvJuTongActivity.this) == EnumData.AuthStatus.Authed.ordinal();
        bContactValid = true;

        // Created before initListView, which calls notifyDataSetChanged on it; mPropertyType and
        // type are handed over at construction.
        adapter = new LvJuTongListViewAdapter(this, this, listArray, bAuthValid,
                mPropertyType, type, xListViewListener);
        listView.setAdapter(adapter);
        initListView(true);

        //取数据库中已有的区域列表
        LvJuTongAreaDb areaDb = new LvJuTongAreaDb(this);
        areaDb.open();
        Cursor cursor = areaDb.fetchAllData();
        if (cursor != null && cursor.getCount() > 0) {
            // Area names fill a 99-slot array from index 0 and the later slots stay null;
            // isHasArea then tells initExpandView2 to keep this view.
            String[] items = new String[99];
            int index = 0;
            while (cursor.moveToNext()) {
                items[index++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewRight2 = new Middle2FilterView(this, items);
            isHasArea = true;

            cursor.close();

        } else {
            isHasArea = false;
            GetAreasyncTask taskArea = new GetAreasyncTask(this);
            taskArea.execute();
        }
        areaDb.close();

        //取已有的物业列表
        BuildingPropertyDb pDb = new BuildingPropertyDb(this);
        pDb.open();

        cursor = pDb.fetchAllData();
        if (cursor != null && cursor.getCount() > 0) {
            // Property names fill a 99-slot array; initExpandViewTop replaces this top view anyway
            // when it rereads the table.
            String[] items = new String[99];
            int index = 0;
            while (cursor.moveToNext()) {
                items[index++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewLeftTop = new LeftFilterViewTop(this, items);
            isHasProperty = true;
            cursor.close();

        } else {
            isHasProperty = false;
            GetPropertysTask propertyTask = new GetPropertysTask(this);
            propertyTask.execute();
        }
        pDb.close();

        //取已有的特色列表
        BuildingFeatureDb fDb = new BuildingFeatureDb(this);
        fDb.open();
        cursor = fDb.fetchAllData();
        if (cursor != null && cursor.getCount() > 0) {
            // Feature names go into an array sized to the row count, unlike the area and property
            // arrays.
            String[] items = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                items[index++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewRight = new RightFilterView(this, items);
            isHasFeature = true;
            cursor.close();
        } else {
            isHasFeature = false;
            // Placeholder features from FilterDataSource fill the tab until the feature task
            // stores the real ones and rebuilds both bars.
            viewRight = new RightFilterView(this, FilterDataSource.createFeaturesFilterItems());

            GetFeaturesyncTask taskFeature = new GetFeaturesyncTask(this);
            taskFeature.execute();
        }

        fDb.close();

        //区域和特色都已有时，初始化筛选栏
        if (isHasArea && isHasFeature) {
            initExpandViewTop();
            initExpandView2();
        }
    }


    public void onLeftButton(View view) {
        finish();
    }

    //点击切换城市
    public void onRightButton(View view) {
        // The intFrom and from extras tell the city picker which screen opened it.
        Intent intent = new Intent(this, LocationCityActivity.class);
        intent.putExtra("intFrom", 102);//从经纪通楼盘跳转
        intent.putExtra("from", "lvjutongActivity");//from判断是否是启动时手动选择城市
        startActivity(intent);
    }

    /**
     * Opens the search screen with the current auth flag; goToSousuo below opens it without that
     * extra. Both use request code 102.
     */
    public void goToSousuoJM(View view) {
        Intent intent = new Intent(LvJuTongActivity.this, lvJuTSouSuoActivity.class);
        intent.putExtra("bAuthValid", bAuthValid);
        startActivityForResult(intent, 102);
    }

    private boolean isResumeArea;

    public void goToSousuo(View view) {
        Intent intent = new Intent(LvJuTongActivity.this, lvJuTSouSuoActivity.class);
        startActivityForResult(intent, 102);
    }

    /**
     * Opens the company profile for compId together with the service phone; while the company info
     * is still loading, it shows a wait toast instead.
     */
    public void goTOCompanyDes(View view) {
        if (isGettingCompInfo) {
            Toast.makeText(LvJuTongActivity.this, "正在获取城市公司信息请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(LvJuTongActivity.this, CompanyDesActivity.class);
            intent.putExtra("url", PushApplication.webPath + "/aewebcontrol/projectpage/compProfile.html?compId=" + compId);
            intent.putExtra("title", "公司介绍");
            intent.putExtra("telPhoneNum", telPhoneNum);
            intent.putExtra("f_tuid", "");
            startActivity(intent);
        }
    }

    /**
     * Same gate as goTOCompanyDes, opening the guide page for compId without the phone number.
     */
    public void goToOperationGuide(View view) {
        if (isGettingCompInfo) {
            Toast.makeText(LvJuTongActivity.this, "正在获取城市公司信息请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(LvJuTongActivity.this, CompanyDesActivity.class);
            intent.putExtra("url", PushApplication.webPath + "/aewebcontrol/projectpage/compFlow.html?compId=" + compId);
            intent.putExtra("title", "操作指南");
            intent.putExtra("f_tuid", "");
            startActivity(intent);
        }
    }


    /**
     * Rebuilds listArray from the whole building table, so what shows depends only on what the
     * table holds; offline, bOnline is cleared on every entry. The row count then picks the
     * layout. Up to five rows puts the filter bar back in the header, and zero rows shows the
     * empty-state views, whose text depends on bFirstLoad.
     */
    private void initListView(boolean bFirstLoad) {
        boolean bNetConnected = NetUtil.isNetConnected(this);

        LvJuTongBuildingDb buildingDb = new LvJuTongBuildingDb(this);
        buildingDb.open();
        Cursor cursor = buildingDb.fetchAllData();
        if (cursor != null) {
            listArray.clear();
            while (cursor.moveToNext()) {
                BuildingEntity building = buildingDb.convertCursor2BuildingEntity(cursor);
                if (!bNetConnected) building.bOnline = false;
                listArray.add(building);
            }
            cursor.close();
        }
        buildingDb.close();
        adapter.notifyDataSetChanged();
        //如果列表条目不超过5条，筛选栏还原到列表头部
        if (listArray.size() <= 5) {
            // With five rows or fewer, the in-list bar is forced back and the footer spacer shown;
            // for example, a filter that returns three buildings resets the pinned bar even if it
            // was showing.
            ll_building_expander_content.setVisibility(View.VISIBLE);
            ll_building_top_expander_content.setVisibility(View.GONE);
            initSelectPosition();
            isTopExpanderShow = false;

            findViewById(R.id.ll_foot_emptey).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_foot_emptey).setVisibility(View.GONE);
        }
        //如果无数据，显示无楼盘提示
        if (listArray.size() > 0) {
            findViewById(R.id.layout_no_building).setVisibility(View.GONE);
            ll_lvjutong_no_building.setVisibility(View.GONE);
            findViewById(R.id.layout_no_auth).setVisibility(View.GONE);
            findViewById(R.id.layout_no_contract).setVisibility(View.GONE);


            // The count is listArray's size, that is, the number of rows read from the table.
            totalTextView.setText("共有" + listArray.size() + "个楼盘");
        } else {
            // With no rows, load-more is disabled and its footer text hidden.
            isCanLoadMore = false;
            tv_loadMore.setVisibility(View.GONE);

            findViewById(R.id.ll_foot_emptey).setVisibility(View.GONE);
            ll_building_expander_content.setVisibility(View.VISIBLE);
            ll_building_top_expander_content.setVisibility(View.GONE);
            initSelectPosition();
            isTopExpanderShow = false;

            findViewById(R.id.layout_no_building).setVisibility(View.VISIBLE);
            ll_lvjutong_no_building.setVisibility(View.VISIBLE);

            // bFirstLoad is true only from initVaule. There an empty table shows a loading text
            // when online and a blank text offline, with the image hidden. Later calls show the
            // no-match message with its image.
            if (bFirstLoad) {
                ImageView mImageTip = (ImageView) findViewById(R.id.im_no_building);
                TextView mTextTip = (TextView) findViewById(R.id.tv_building_toptip);
                TextView tToptip = (TextView) findViewById(R.id.tv_building_toptip2);
                if (NetUtil.isNetConnected(this)) {

                    mTextTip.setText("加载中...");
                } else {
                    mTextTip.setText("");
                }

                mImageTip.setVisibility(View.INVISIBLE);
                tToptip.setVisibility(View.INVISIBLE);
            } else {
                ImageView mImageTip = (ImageView) findViewById(R.id.im_no_building);
                TextView mTextTip = (TextView) findViewById(R.id.tv_building_toptip);
                TextView tToptip = (TextView) findViewById(R.id.tv_building_toptip2);
                mTextTip.setText("暂无符合条件楼盘");
                mTextTip.setVisibility(View.VISIBLE);
                mImageTip.setVisibility(View.VISIBLE);
                tToptip.setVisibility(View.VISIBLE);
            }


            findViewById(R.id.layout_no_auth).setVisibility(View.GONE);
            findViewById(R.id.layout_no_contract).setVisibility(View.GONE);


        }

    }

    //筛选条件
    private boolean isHasProperty;
    private boolean isHasArea;
    private boolean isHasFeature;

    /**
     * Builds the in-list filter bar. The property view always comes fresh from its table and the
     * price view from fixed items. The area and feature views are reread only when isHasArea or
     * isHasFeature says they were not cached. The views are added in tab order area, property,
     * feature, price, which must match the title list and the index checks in onRefresh.
     * initListener then wires both bars, so initExpandViewTop must run before this.
     */
    private void initExpandView2() {
        mViewArray.clear();

        BuildingPropertyDb pDb = new BuildingPropertyDb(this);
        pDb.open();
        Cursor cursor = pDb.fetchAllData();
        if (cursor != null) {
            String[] items = new String[99];
            int index = 0;
            while (cursor.moveToNext()) {
                items[index++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewLeft = new LeftFilterView(this, items);
            cursor.close();
        } else {
            // A null cursor falls back to FilterDataSource's type items.
            viewLeft = new LeftFilterView(this, FilterDataSource.createTypeFilterItems(this));
        }
        pDb.close();
        viewLeft2 = new Left2FilterView(this, FilterDataSource.createPriceFilterItems());

        if (!isHasArea) {
            LvJuTongAreaDb areaDb = new LvJuTongAreaDb(this);
            areaDb.open();
            Cursor areaCursor = areaDb.fetchAllData();
            if (areaCursor != null) {
                String[] items = new String[99];
                int index = 0;
                while (areaCursor.moveToNext()) {
                    items[index++] = areaCursor.getString(areaCursor.getColumnIndex("name"));
                }
                viewRight2 = new Middle2FilterView(this, items);
                areaCursor.close();
            }
            areaDb.close();
        }

        if (!isHasFeature) {
            BuildingFeatureDb fdb = new BuildingFeatureDb(this);
            fdb.open();
            cursor = fdb.fetchAllData();
            if (cursor != null) {
                String[] items = new String[cursor.getCount()];
                int index = 0;
                while (cursor.moveToNext()) {
                    items[index++] = cursor.getString(cursor.getColumnIndex("name"));
                }
                viewRight = new RightFilterView(this, items);
                cursor.close();
            } else {
                viewRight = new RightFilterView(this, FilterDataSource.createFeaturesFilterItems());
            }
            fdb.close();
        }


        mViewArray.add(viewRight2);
        mViewArray.add(viewLeft);
        mViewArray.add(viewRight);
        mViewArray.add(viewLeft2);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("区域");
        mTextArray.add("物业");
        mTextArray.add("特色");
        mTextArray.add("价格");


        //列表头部中的筛选栏
        expandTabView = (ExpandTabView) headerView3.findViewById(R.id.expandtab_header_view);

        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle("区域", 0);
        expandTabView.setTitle("物业", 1);
        expandTabView.setTitle("特色", 2);
        expandTabView.setTitle("价格", 3);

        // The in-list bar never opens its own popup; a tap is passed on to the top bar by the
        // listener below.
        expandTabView.setCanShowPoupwindow(false);//列表头部的筛选栏不弹出选择窗口

        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            //点击列表头部的筛选栏时，滚动列表并切换到顶部筛选栏
            @Override
            public void onClick(int selectPosition) {
                // Scrolls so the first visible row is scrollUpIndex, the point where onScroll
                // would pin the top bar; the bar swap is done here directly, and then the tapped
                // tab opens on the top bar.
                listView.setSelection(scrollUpIndex);
                listView.invalidate();

                ll_building_expander_content.setVisibility(View.GONE);
                ll_building_top_expander_content.setVisibility(View.VISIBLE);

                isTopExpanderShow = true;
                //选择预存的位置
                initSelectTopPosition();

                expandTabView_top.setPositionToggleButtonShow(selectPosition);
            }
        });

        initListener();

        initSelectPosition();
    }

    /**
     * Builds the pinned top bar from the property, area and feature tables plus fixed price items,
     * in the same tab order as initExpandView2, and replays the stored positions. Unlike the
     * in-list bar, it always rereads areas and features; a null area cursor keeps the previous
     * area view.
     */
    private void initExpandViewTop() {
        mViewArray_temp.clear();

        BuildingPropertyDb pDb = new BuildingPropertyDb(this);
        pDb.open();
        Cursor cursor = pDb.fetchAllData();
        if (cursor != null) {
            String[] items = new String[99];
            int index = 0;
            while (cursor.moveToNext()) {
                items[index++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewLeftTop = new LeftFilterViewTop(this, items);
            cursor.close();
        } else {
            viewLeftTop = new LeftFilterViewTop(this, FilterDataSource.createTypeFilterItems(this));
        }
        pDb.close();
        viewLeft2Top = new Left2FilterViewTop(this, FilterDataSource.createPriceFilterItems());

        LvJuTongAreaDb areaDb = new LvJuTongAreaDb(this);
        areaDb.open();
        Cursor areaCursor = areaDb.fetchAllData();
        if (areaCursor != null) {
            String[] items = new String[99];
            int index = 0;
            while (areaCursor.moveToNext()) {
                items[index++] = areaCursor.getString(areaCursor.getColumnIndex("name"));
            }
            viewRight2Top = new Middle2FilterViewTop(this, items);
            areaCursor.close();
        }
        areaDb.close();

        BuildingFeatureDb fdb = new BuildingFeatureDb(this);
        fdb.open();
        cursor = fdb.fetchAllData();
        if (cursor != null) {
            String[] items = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                items[index++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewRightTop = new RightFilterViewTop(this, items);
            cursor.close();
        } else {
            viewRightTop = new RightFilterViewTop(this, FilterDataSource.createFeaturesFilterItems());
        }
        fdb.close();

        mViewArray_temp.add(viewRight2Top);
        mViewArray_temp.add(viewLeftTop);
        mViewArray_temp.add(viewRightTop);
        mViewArray_temp.add(viewLeft2Top);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("区域");
        mTextArray.add("物业");
        mTextArray.add("特色");
        mTextArray.add("价格");


        //找到上方筛选条件的控件筛选
        expandTabView_top = (ExpandTabViewTop) findViewById(R.id.expandtab_view_top);

        expandTabView_top.setValue(mTextArray, mViewArray_temp);
        expandTabView_top.setTitle("区域", 0);
        expandTabView_top.setTitle("物业", 1);
        expandTabView_top.setTitle("特色", 2);
        expandTabView_top.setTitle("价格", 3);

        initSelectTopPosition();
    }

    /**
     * Pushes the four stored positions into the top views, as initSelectPosition below does for
     * the in-list views; called whenever a bar becomes visible, so both bars show the same choice.
     */
    private void initSelectTopPosition() {
        viewLeftTop.setSelectedPosition(mAreaPosition);
        viewLeft2Top.setSelectedPosition(mROomPosition);
        viewRightTop.setSelectedPosition(mSpecialPosition);
        viewRight2Top.setSelectedPosition(mPropertyTypePosition);
    }

    // Expander 点击后选择预存的位置
    private void initSelectPosition() {
        viewLeft.setSelectedPosition(mAreaPosition);
        viewLeft2.setSelectedPosition(mROomPosition);
        viewRight.setSelectedPosition(mSpecialPosition);
        viewRight2.setSelectedPosition(mPropertyTypePosition);
    }

    // Expander处理
    @Override
    void initListener() {

        //"不限"时显示标题
        viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener() {

            // Each select listener stores the chosen text, replaces '不限' with the tab title, marks
            // a filter change and calls onRefresh. Top-bar listeners pass the matching in-list
            // view, because onRefresh finds the tab index by looking the view up in mViewArray,
            // which does not hold the top views.
            @Override
            public void getValue(String distance, String showText) {

                mArea = showText;
                // For example, choosing '不限' on the property tab stores the tab title here so both
                // bars show the title; the request uses mAreaPosition, not this text.
                if ("不限".equals(showText)) mArea = "物业";
                isFirstShaiXuan = true;
                onRefresh(viewLeft, mArea);

            }
        });

        //保存选中的位置
        viewLeft.setOnSelectPositionListener(new OnSelectPositionListener() {
            // Position listeners fire separately from the value listeners; both bars write the
            // same field, so the last pick in either bar wins.
            @Override
            public void getPosition(int pos) {
                mAreaPosition = pos;
            }
        });

        //上方筛选条件，"不限"时显示标题
        viewLeftTop.setOnSelectListener(new LeftFilterViewTop.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mArea = showText;
                if ("不限".equals(showText)) mArea = "物业";
                isFirstShaiXuan = true;
                // Passes viewLeft, not viewLeftTop, so getPositon resolves tab 1.
                onRefresh(viewLeft, mArea);

            }
        });

        //保存选中的位置
        viewLeftTop.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int pos) {
                mAreaPosition = pos;
            }
        });

        //"不限"时显示标题
        viewLeft2.setOnSelectListener(new Left2FilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mROom = showText;
                if ("不限".equals(showText)) mROom = "价格";
                isFirstShaiXuan = true;
                onRefresh(viewLeft2, mROom);

            }
        });

        //保存选中的位置
        viewLeft2.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int pos) {
                mROomPosition = pos;
            }
        });

        //上方筛选条件，"不限"时显示标题
        viewLeft2Top.setOnSelectListener(new Left2FilterViewTop.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mROom = showText;
                if ("不限".equals(showText)) mROom = "价格";
                isFirstShaiXuan = true;
                onRefresh(viewLeft2, mROom);

            }
        });

        //保存选中的位置
        viewLeft2Top.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int pos) {
                mROomPosition = pos;
            }
        });

        //"不限"时显示标题
        viewRight2.setOnSelectListener(new Middle2FilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mPropertyType = showText;
                // Here the title replaces '不限' in mPropertyType, which is sent; the list task
                // turns it back into '不限' before building the request.
                if ("不限".equals(showText)) mPropertyType = "区域";
                isFirstShaiXuan = true;
                onRefresh(viewRight2, mPropertyType);

            }
        });

        //保存选中的位置
        viewRight2.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int pos) {
                mPropertyTypePosition = pos;
            }
        });

        //上方筛选条件，"不限"时显示标题
        viewRight2Top.setOnSelectListener(new Middle2FilterViewTop.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mPropertyType = showText;
                if ("不限".equals(showText)) mPropertyType = "区域";
                isFirstShaiXuan = true;
                onRefresh(viewRight2, mPropertyType);

            }
        });

        //保存选中的位置
        viewRight2Top.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int pos) {
                mPropertyTypePosition = pos;
            }
        });

        //"不限"时显示标题
        viewRight.setOnSelectListener(new RightFilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mSpecial = showText;
                if ("不限".equals(showText)) mSpecial = "特色";
                isFirstShaiXuan = true;
                // mSpecial goes through CNativeData.GetFeatureId in the list request, including
                // the title text after a '不限' pick.
                onRefresh(viewRight, mSpecial);

            }
        });

        //保存选中的位置
        viewRight.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int pos) {
                mSpecialPosition = pos;
            }
        });

        //上方筛选条件，"不限"时显示标题
        viewRightTop.setOnSelectListener(new RightFilterViewTop.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mSpecial = showText;
                if ("不限".equals(showText)) mSpecial = "特色";
                isFirstShaiXuan = true;
                onRefresh(viewRight, mSpecial);

            }
        });

        //保存选中的位置
        viewRightTop.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int pos) {
                mSpecialPosition = pos;
            }
        });

        //下拉刷新
        listView.setXListViewListener(xListViewListener);

    }


    /**
     * Closes any open popup on both bars and retitles the chosen tab on each one whose title
     * differs. It then reloads from page 1. Tab index 0 updates the area label, 1 the room label,
     * 2 the type label, and any other the feature label. A view outside mViewArray gives -1, which
     * skips the retitling but still reloads.
     */
    private void onRefresh(View view, String showText) {
        expandTabView_top.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView_top.getTitle(position).equals(showText)) {
            expandTabView_top.setTitle(showText, position);
            //由于统一了筛选条件的表现形式，点击在tandtab的筛选条件后，及时更改对应的头布筛选条件
            if (position == 0) areaTextView_top.setText(showText);
            else if (position == 1)
                roomTextView_top.setText(showText);
            else if (position == 2)
                typeTextView_top.setText(showText);
            else featureTextView_top.setText(showText);

        }

        expandTabView.onPressBack();
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
            //由于统一了筛选条件的表现形式，点击在tandtab的筛选条件后，及时更改对应的头布筛选条件
            if (position == 0) areaTextView.setText(showText);
            else if (position == 1)
                roomTextView.setText(showText);
            else if (position == 2)
                typeTextView.setText(showText);
            else featureTextView.setText(showText);
        }
        page = 1;
        if (NetUtil.isNetConnected(this))
            loadBuildingListData();
        else
            T.showShort(this, NO_NET);
    }

    /**
     * Compares by reference against mViewArray, so it returns 0 to 3 for the in-list views and -1
     * for anything else, the top-bar views included.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A detail page that returns 1002 for request 1011 runs the same refresh as a pull-down.
     * Request 101 with result 102 takes the search text from the result and reloads; a missing
     * extra becomes an empty name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1011 && resultCode == 1002) {
            xListViewListener.onRefresh();
        } else if (requestCode == 101 && resultCode == 102) {
            souSuoStrName = data.getStringExtra("");
            if (souSuoStrName == null) souSuoStrName = "";
            if (NetUtil.isNetConnected(this))
                loadBuildingListData();
            else
                T.showShort(this, NO_NET);
        }

    }

    public interface LocateIn {
        /**
         * 得到定位信息接口
         * <p>
         * cityName-得到的城市名称
         */
        public abstract void getCityName(String cityName);
    }

    /**
     * Replaced by each setLocateIn call; OverlayThread needs one set before it runs.
     */
    static LocateIn tin;

    public static void setLocateIn(LocateIn locateIn) {
        tin = locateIn;
    }

    /**
     * Reports a fixed city name to tin.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            tin.getCityName("上海");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 查看listview滚动情况
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The swaps happen only on crossing: at or past scrollUpIndex the top bar shows, at or
        // before scrollDownIndex the in-list bar returns, and isTopExpanderShow keeps each swap to
        // once per crossing. For example, without the banner a first visible row of 1 pins the top
        // bar and 0 restores the in-list one; with the banner the values are 2 and 1.
        if (firstVisibleItem >= scrollUpIndex && !isTopExpanderShow) {
            ll_building_expander_content.setVisibility(View.GONE);
            ll_building_top_expander_content.setVisibility(View.VISIBLE);
            isTopExpanderShow = true;

            //上下滑动时选择之前选择的位置
            initSelectTopPosition();
        } else if (firstVisibleItem <= scrollDownIndex && isTopExpanderShow) {
            ll_building_expander_content.setVisibility(View.VISIBLE);
            ll_building_top_expander_content.setVisibility(View.GONE);

            //上下滑动时选择之前选择的位置
            initSelectPosition();
            isTopExpanderShow = false;
        }
    }

    /**
     * Loads the next page when scrolling stops with the last visible position at listArray.size()
     * plus saveloadIndex; for example, 10 rows make that 13 without the banner and 14 with it. The
     * refresh, loading and can-load flags allow one page request at a time. The list task clears
     * isLoadingMore, and sets isCanLoadMore again only when a full page of 10 comes back.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //加载更多
        boolean getLastVisib = view.getLastVisiblePosition() - saveloadIndex == listArray.size();

        //listView停止滚动
        if (getLastVisib && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE//空闲状态
                && !isRefresh && !isLoadingMore && isCanLoadMore) {
            isLoadingMore = true;
            isCanLoadMore = false;
            page++;

            tv_loadMore.setVisibility(View.GONE);
            pb_loadMore.setVisibility(View.VISIBLE);

            loadBuildingListData();
        }
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * Fetches the property list and replaces the property table on any non-null response. It does
     * not rebuild the filter bars, so the new items appear the next time a bar is built.
     */
    private class GetPropertysTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;

        public GetPropertysTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            RequestData reqData = new RequestData();
            reqData.setModule("premises");
            reqData.setMethodName("getPropertys");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            reqData.setParameterMap(parameterMap);

            ResponseData respData = null;
            try {
                respData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return respData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData respData) {
            super.onPostExecute(respData);
            if (respData == null) {
                L.e("获取物业标签失败");
            } else {
                BuildingPropertyDb pDb = new BuildingPropertyDb(mContext);
                pDb.open();
                pDb.deleteAllData();
                pDb.insertInfoData(respData);
                pDb.close();
            }
        }
    }

    /**
     * Fetches the areas for nowCityId and, on success, replaces the area table during the
     * background step, so the table is current before onPostExecute reads it. The result then
     * either patches both area views in place or builds both bars, depending on isResumeArea.
     */
    private class GetAreasyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;

        public GetAreasyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            //联网获取
            RequestData reqData = new RequestData();
            reqData.setModule("premises");
            reqData.setMethodName("getArea");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            // nowCityId is read when the background step runs, so it reflects any city set before
            // then.
            parameterMap.put("cityId", nowCityId);
            reqData.setParameterMap(parameterMap);

            ResponseData respData = null;
            try {
                respData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //插入数据库
            if (respData != null && respData.isSuccess()) {
                LvJuTongAreaDb areaDb = new LvJuTongAreaDb(mContext);
                areaDb.open();
                areaDb.deleteAllData();
                areaDb.insertInfoData(respData);
                areaDb.close();
            }

            return respData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData respData) {
            super.onPostExecute(respData);
            if (respData == null) {
                L.e("连接服务器失败");
            } else if (!respData.isSuccess()) {
                L.e(respData.getFMessage());
            } else {
                L.v("获取区域成功");

                //更新视图
                if (isResumeArea) {
                    LvJuTongAreaDb areaDb = new LvJuTongAreaDb(mContext);
                    areaDb.open();
                    Cursor areaCursor = areaDb.fetchAllData();
                    if (areaCursor != null) {
                        // Rows go into an exact-size array first and are then copied into the
                        // views' existing item arrays, so the views keep their 99-slot arrays and
                        // their adapters.
                        String[] items = new String[areaCursor.getCount()];
                        int index = 0;
                        while (areaCursor.moveToNext()) {
                            items[index++] = areaCursor.getString(areaCursor.getColumnIndex("name"));
                        }
                        if (viewRight2.items != null) {
                            //加上这句，防止筛选框中出现以前城市中显示的字样
                            if (viewRight2.items.length > 0) {
                                // For example, 12 old areas followed by 8 new ones leave slots 8
                                // to 11 blank. Every shown construction gives both views 99 slots,
                                // so one index serves both arrays.
                                for (int i = 0; i < viewRight2.items.length; i++) {
                                    viewRight2.items[i] = "";
                                    viewRight2Top.items[i] = "";
                                }
                            }

                            if (items != null && items.length > 0) {
                                for (int i = 0; i < items.length; i++) {
                                    viewRight2.items[i] = items[i];
                                    viewRight2Top.items[i] = items[i];
                                }
                            }
                            viewRight2.adapter.notifyDataSetChanged();
                            viewRight2Top.adapter.notifyDataSetChanged();
                        }
                        areaCursor.close();
                    }
                    areaDb.close();
                } else {
                    //获取区域后初始化筛选栏
                    initExpandViewTop();
                    initExpandView2();
                }
            }
        }
    }


    /**
     * Fetches the features for the account and, on success, replaces the feature table and
     * rebuilds both bars, top bar first, so initListener sees the new top views.
     */
    private class GetFeaturesyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;

        public GetFeaturesyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            //联网获取
            RequestData reqData = new RequestData();
            reqData.setModule("premises");
            reqData.setMethodName("getFeature");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            reqData.setParameterMap(parameterMap);

            ResponseData respData = null;
            try {
                respData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return respData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData respData) {
            super.onPostExecute(respData);
            if (respData == null) {
                L.e("获取特色标签失败");
            } else if (!respData.isSuccess()) {
                L.e(respData.getFMessage());
            } else {
                L.v("获取特色标签成功");

                BuildingFeatureDb fDb = new BuildingFeatureDb(mContext);
                fDb.open();
                fDb.deleteAllData();
                fDb.insertInfoData(respData);
                fDb.close();

                initExpandViewTop();
                initExpandView2();
            }
        }
    }

    /**
     * Acts only when a banner header was added: it releases the banner and shifts all four header
     * indices back by one. Without that shift, clicks would map to the wrong row and the bar swap
     * would trigger one row late.
     */
    private void removeHeaderView() {
        if (isListViewHasHeader) {
            isListViewHasHeader = false;
            listView.removeHeaderView(headerView);
            headerView = null;

            banner.release();
            scrollUpIndex--;
            scrollDownIndex--;
            saveHeaderIndex--;
            saveloadIndex--;
        }
    }

    /**
     * isrefreshLunbotu is set in the banner task's background step and cleared in its
     * onPostExecute; isrefreshLoupan spans a list fetch. Both keep refresh and resume from
     * starting a second fetch while one is running.
     */
    boolean isrefreshLunbotu = false;
    boolean isrefreshLoupan = false;

    /**
     * Fetches the banner entries for nowCityId with its own HTTP client rather than Send2Web, and
     * parses the body with Gson. A non-empty result adds the banner header once and refreshes its
     * images; an empty or failed result removes the header.
     */
    private class GetCityBinnerListAsyncTask extends AsyncTask<Integer, Integer, LunbotuBean> {
        Context mContext;

        public GetCityBinnerListAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected LunbotuBean doInBackground(Integer... arg0) {
            //防止多次取数据
            isrefreshLunbotu = true;
            // Offline returns null without touching lunbotuBean, so onPostExecute removes the
            // banner header.
            if (!NetUtil.isNetConnected(mContext)) {
                return null;
            } else {
                RequestData reqData = new RequestData();
                reqData.setModule("premises");
                reqData.setMethodName("findIndexShowActivity");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("cityId", nowCityId);
                reqData.setParameterMap(parameterMap);
                HttpPost httpRequest = new HttpPost(HttpUtils.SERVER_PATH);
                httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
                httpRequest.setHeader("Accept", "application/json");

                try {
                    // Adds an 'android' flag to the parameters before the request object is
                    // serialized as the JSON body.
                    reqData.getParameterMap().put("android", true);
                    Gson gson = new Gson();
                    String jos = gson.toJson(reqData);
                    httpRequest.setEntity(new StringEntity(jos.toString(), "UTF-8"));
                    HttpParams httpParams = new BasicHttpParams();
                    // Only the connection timeout is set, at 10 seconds.
                    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    String contents = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                    if (contents != null) {
                        // Also stored in the field, which onPostExecute's parameter of the same
                        // name hides.
                        lunbotuBean = gson.fromJson(contents, LunbotuBean.class);
                    }
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is rethrown as IllegalArgumentException; any other
                    // failure only clears the result.
                    throw new IllegalArgumentException("Unable to encode http parameters.");
                } catch (Throwable t) {
                    lunbotuBean = null;
                }
                // Returns the field; after an exception it is null, which removes the banner
                // header.
                return lunbotuBean;
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(LunbotuBean lunbotuBean) {
            super.onPostExecute(lunbotuBean);
            isrefreshLunbotu = false;
            // Stops both list indicators whatever the result, since a pull-down refresh also
            // starts this task.
            listView.stopRefresh();
            listView.stopLoadMore();
            if (lunbotuBean != null && lunbotuBean.getResult() != null) {
                datas = lunbotuBean.getResult().getDatas();
                if (datas != null && datas.size() > 0) {
                    list.clear();
                    list.addAll(datas);
                    //listView 添加头布局
                    if (!isListViewHasHeader) {
                        // For the first banner, the filter header is removed and re-added after
                        // the banner header so the banner sits above it, and the four header
                        // indices move up by one to match. A new adapter is then set, so the list
                        // works with the new header count.
                        isListViewHasHeader = true;
                        adapter = null;

                        headerView = getLayoutInflater().inflate(R.layout.activity_building_listview_top_header_view, null);

                        listView.removeHeaderView(headerView3);
                        listView.addHeaderView(headerView);
                        listView.addHeaderView(headerView3);

                        scrollUpIndex += 1;
                        scrollDownIndex += 1;
                        saveHeaderIndex += 1;
                        saveloadIndex += 1;

                        //初始化设置轮播图属性
                        initViewPager();
                        adapter = new LvJuTongListViewAdapter(LvJuTongActivity.this, LvJuTongActivity.this, listArray, bAuthValid,
                                mPropertyType, type, xListViewListener);
                        listView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                    }
                    // Runs on every non-empty result, so a city switch or a refresh replaces the
                    // shown images.
                    banner.setData(LvJuTongActivity.this, list);
                } else {
                    removeHeaderView();
                }
            } else {
                removeHeaderView();
            }
        }
    }

    /**
     * Fetches one page of 10 buildings for the current city, filters and keyword, and stores it in
     * the building table. It then downloads any missing thumbnails and rebuilds listArray from the
     * table. A non-cancelable progress dialog stays up for the whole fetch.
     */
    private class GetBuildingListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        ProgressDialog mDlg;

        public GetBuildingListAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("更新楼盘列表...");
            mDlg.setIndeterminate(false);
            mDlg.setCancelable(false);
            mDlg.show();

        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            ResponseData respData;
            // Offline gives a failure response carrying NO_NET, which onPostExecute recognizes by
            // that text.
            if (!NetUtil.isNetConnected(mContext)) {
                respData = new ResponseData(ResponseData.FAIL, NO_NET);
            } else {
                //联网获取
                RequestData reqData = new RequestData();
                reqData.setModule("premises");
                reqData.setMethodName("getPremises");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
                parameterMap.put("cityId", nowCityId);

                // The area tab stores its title for '不限'; it is turned back into '不限' here, on the
                // shared field, before being sent.
                if (mPropertyType.equals("区域")) {
                    mPropertyType = "不限";
                }
                parameterMap.put("areaOfCity", mPropertyType + "");
                // Property and price go out as positions, not texts: property row 2 is sent as
                // '20' and price row 3 as '3'.
                parameterMap.put("property", mAreaPosition * 10 + "");  // 物业性质
                parameterMap.put("price", mROomPosition + "");   // 总价
                parameterMap.put("feature", CNativeData.GetFeatureId(mSpecial, mContext));    // 特色
                parameterMap.put("cooord", "");  // 坐标
                parameterMap.put("page", page + "");  // 页码数
                parameterMap.put("pageSize", "10");  // 页码数量
                parameterMap.put("type", type + "");
                // The favorites keyword overrides the search keyword for this one request; both
                // favorites fields are cleared right after, even if the request then fails.
                if (PushApplication.isFromStore) {
                    parameterMap.put("name", PushApplication.fromStoreKey);  // 名称
                } else {
                    parameterMap.put("name", souSuoStrName);  // 名称
                }
                PushApplication.isFromStore = false;
                PushApplication.fromStoreKey = "";

                reqData.setParameterMap(parameterMap);
                respData = null;

                try {
                    respData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
                    if (respData != null && respData.isSuccess()) {
                        ContentValues result = CWebData.convertResultData2ContentValues(respData);

                        // check updates bContactValid only when present; when absent, the previous
                        // value stays.
                        if (result.containsKey("check")) {
                            if (result.getAsString("check").equals("true")) bContactValid = true;
                            else bContactValid = false;
                        }

                        LvJuTongBuildingDb buildingDb = new LvJuTongBuildingDb(mContext);
                        buildingDb.open();
                        // The returned count for this page later decides whether more pages exist.
                        buildingListSize = buildingDb.insertInfoData(respData, page);

                        //筛选操作，只需要第一页数据
                        if (isFirstShaiXuan) {
                            // A filter change keeps only the first page: if page is not 1 at this
                            // point, the same response is stored again as page 1 and page is
                            // reset.
                            isFirstShaiXuan = false;
                            if (page != 1) {
                                page = 1;
                                buildingListSize = buildingDb.insertInfoData(respData, page);
                            }
                        }
                        L.i("db", "success:" + buildingListSize);

                        //更新数据库后，判断缓存中是否有此图片，没有就进行缓存
                        Cursor cursor = buildingDb.fetchAllData();
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String srcImgStr = "";
                                try {
                                    srcImgStr = HttpUtils.WEB_PATH + cursor.getString(cursor.getColumnIndex("img_s"));
                                    //取出img_s,采用split分割字符串，最后一组为名字
                                    String[] srcImgImgs = srcImgStr.split("/");
                                    // The file name is the last path segment of the image URL, for
                                    // example '/img/a/b.jpg' gives 'b.jpg'. The image is
                                    // downloaded only if that file is missing, and a failure on
                                    // one row does not stop the rest.
                                    if (srcImgImgs.length > 0) {
                                        String picNameStr = srcImgImgs[srcImgImgs.length - 1];

                                        File pic = new File(F.BUILDING_PIC_PATH + picNameStr);
                                        if (!pic.exists()) {
                                            PicUtil.getbitmapAndwrite(srcImgStr, F.BUILDING_PIC_PATH + picNameStr);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        buildingDb.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return respData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData respData) {
            super.onPostExecute(respData);
            if (mDlg != null && mDlg.isShowing())
                mDlg.dismiss();

            if (respData == null) {
                L.e("获取楼盘列表信息失败");
            } else if (!respData.isSuccess() && "无可用的网络".equals(respData.getResult().get("fmessage"))) {
                // Returns early, leaving the loading flags and isrefreshLoupan as they are and the
                // list not rebuilt.
                L.e("无可用的网络");
                T.showShort(mContext, "无可用的网络");
                findViewById(R.id.layout_no_network).setVisibility(View.VISIBLE);

                listView.stopRefresh();
                listView.stopLoadMore();
                return;
            } else if (respData.isSuccess()) {
                L.v("获取楼盘列表信息成功");

                //区分是否可以加载更多
                if (buildingListSize < 10) {
                    // Fewer than 10 stored rows means the server had no full page, so load-more
                    // stops; exactly 10 still allows one more request, which may come back empty.
                    isCanLoadMore = false;
                    tv_loadMore.setText("数据加载完毕");
                } else {
                    isCanLoadMore = true;
                    tv_loadMore.setText("加载更多");
                }
            }

            // Resets the in-list property selection and marks the top bar as hidden; initListView
            // below may then move the bar back into the header for short lists.
            viewLeft.setSelectedPosition(mAreaPosition);
            isTopExpanderShow = false;

            tv_loadMore.setVisibility(View.VISIBLE);
            pb_loadMore.setVisibility(View.GONE);
            isRefresh = false;
            isLoadingMore = false;

            isrefreshLoupan = false;
            // Passing false makes an empty table show the no-match message.
            initListView(false);

            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }


    /**
     * Fetches the current city's company id and service phone. Only a non-null response clears
     * isGettingCompInfo; offline the task builds a failure response, which is non-null and so also
     * clears the flag.
     */
    private class GetCompInfoTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;

        public GetCompInfoTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            ResponseData respData;
            if (!NetUtil.isNetConnected(mContext)) {
                respData = new ResponseData(ResponseData.FAIL, NO_NET);
            } else {
                //联网获取
                RequestData reqData = new RequestData();
                reqData.setModule("premises");
                reqData.setMethodName("getCityCompInfo");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("cityId", nowCityId);
                reqData.setParameterMap(parameterMap);

                respData = null;
                try {
                    respData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return respData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData respData) {
            super.onPostExecute(respData);
            if (respData != null) {
                telPhoneNum = (String) respData.getValueInResult("serviceTel");
                compId = (String) respData.getValueInResult("compId");
                isGettingCompInfo = false;
            }
        }
    }


    /**
     * Refreshes the broker's auth status and then drives the list reload. It starts from the
     * stored status, and onPostExecute does not read its result object. Instead it saves
     * authStatus against the user's phone and updates the adapter's flag. It then loads the list
     * unless a return from a building detail set refreshTag, which it clears.
     */
    private class GetAuthAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        int authStatus = 0;

        public GetAuthAsyncTask(Context context) {
            mContext = context;
            authStatus = CNativeData.getAuthStatus(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            ResponseData respData;
            if (!NetUtil.isNetConnected(mContext)) {
                respData = new ResponseData(ResponseData.FAIL, NO_NET);
            } else {
                //联网获取
                RequestData reqData = new RequestData();
                reqData.setModule("user");
                reqData.setMethodName("getBrokerAuth");

                LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
                parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
                reqData.setParameterMap(parameterMap);

                try {
                    ResponseData respData2 = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
                    // authStatus keeps the stored status when offline, when the request throws, or
                    // when the value cannot be parsed. onPostExecute stores whatever value it
                    // holds.
                    if (respData2 != null) {
                        authStatus = Integer.parseInt((String) respData2.getValueInResult("authResult"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                respData = null;
            }
            return respData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData respData) {
            super.onPostExecute(respData);
            UserDb userDb = new UserDb(mContext);
            userDb.open();
            userDb.insertInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), authStatus);
            userDb.close();

            bAuthValid = authStatus == EnumData.AuthStatus.Authed.ordinal();
            adapter.mBAuthValid = bAuthValid;
            if (NetUtil.isNetConnected(LvJuTongActivity.this)) {
                if (!refreshTag)
                    loadBuildingListData();
                else refreshTag = false;

            } else {
                T.showShort(LvJuTongActivity.this, NO_NET);
            }
        }
    }

    private class GetCardStatusAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        ProgressDialog mDlg;
        int mFlag;

        public GetCardStatusAsyncTask(Context context, int flag) {
            mDlg = new ProgressDialog(context);
            mFlag = flag;
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            //联网获取
            RequestData reqData = new RequestData();
            reqData.setModule("callcar");
            reqData.setMethodName("findBrokerCarStatus");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            reqData.setParameterMap(parameterMap);

            ResponseData respData = null;
            try {
                respData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }

            return respData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData respData) {
            // Cleared first, so even a failed request is not repeated on the next resume.
            PushApplication.isReStartApp = false;
            super.onPostExecute(respData);
            if (respData != null && respData.isSuccess()) {
                // Values are parsed from their string form. A missing or non-numeric value is
                // logged and no prompt is shown.
                try {
                    // carStatus is stored, but only orderStatus decides whether dealCarStatus
                    // prompts.
                    carStatus = Integer.parseInt("" + respData.getValueInResult("status"));
                    orderStatus = Integer.parseInt("" + respData.getValueInResult("orderStatus"));
                    orderId = (String) respData.getValueInResult("orderId");
                    carOrderId = (String) respData.getValueInResult("carOrderId");
                    dealCarStatus();
                } catch (NumberFormatException e) {
                    L.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Pull-down refresh restarts at page 1 and re-enables load-more, then fetches the banner and
     * the list again unless each is already loading.
     */
    public XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            page = 1;
            tv_loadMore.setText("加载更多");
            isRefresh = true;
            isCanLoadMore = true;

            if (!isrefreshLunbotu) {
                //刷新轮播图数据
                loadCityBinnerListData();
            }

            if (!isrefreshLoupan) {
                //刷新楼盘列表
                loadBuildingListData();
            }
        }

        // Left empty; paging runs from onScrollStateChanged, since pull-to-load is disabled in
        // initView.
        @Override
        public void onLoadMore() {
        }

    };

    /**
     * 点击楼盘条目跳转楼盘详情
     */
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        // Maps the clicked position to listArray by subtracting saveHeaderIndex, so position 2
        // opens item 0 without the banner and position 3 does with it; header and footer positions
        // fall outside the range and are ignored. Starts the detail page with request 1011 and
        // sets refreshTag, so the auth fetch on return skips one list reload.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
            if (position - saveHeaderIndex >= 0 && position - saveHeaderIndex < listArray.size()) {
                Intent intent = new Intent(LvJuTongActivity.this, BuildingDetailActivity.class);

                BuildingEntity entity = listArray.get(position - saveHeaderIndex);
                Bundle bundle = new Bundle();
                bundle.putSerializable("building", entity);

                intent.putExtra("propertyType", entity.mainType);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1011);//页面返回要刷新状态
                refreshTag = true;
            }
        }

    };

}
