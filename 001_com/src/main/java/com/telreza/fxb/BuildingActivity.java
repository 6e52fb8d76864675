/*
 * Drives the building list screen. It shows the buildings for the selected city from a local
 * BuildingDb table, refreshes that table through AsyncTasks that post RequestData to
 * HttpUtils.SERVER_PATH, and rebuilds the list from the table after each response. Filters come
 * from two copies of a four-tab bar, one inside the list header (expandTabView) and one pinned
 * above the list (expandTabView_top); both share the same selection strings and positions, and
 * onScroll swaps which one is visible. A banner header is added or removed after the banner
 * request, which shifts the header offsets used for clicks, scrolling and paging. Both bars are
 * built from cached area, property and feature tables, with initExpandViewTop called before
 * initExpandView2 because initExpandView2 attaches listeners to both.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.bean.LunbotuBean;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.auditservice.AuditService;
import com.telreza.auditservice.PollingUtils;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.T;
import com.telreza.db.BuildingAreaDb;
import com.telreza.db.BuildingDb;
import com.telreza.db.BuildingFeatureDb;
import com.telreza.db.BuildingPropertyDb;
import com.telreza.db.HotCityDb;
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
import com.telreza.listadapter.BuildingListViewAdapter;
import com.telreza.location.BaiduLocation;
import com.telreza.location.LocationCityActivity;
import com.telreza.pagerview.BannerInfo;
import com.telreza.pagerview.HotFocusView;
import com.telreza.pagerview.ViewPagerSupportNestLayout;
import com.download.CompleteReceiver;
import com.google.gson.Gson;
import com.img.task.PicUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.xlistview.XListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

/**
 * Registered as the list's scroll listener in initView: onScroll toggles the pinned filter bar and
 * onScrollStateChanged triggers paging, while the View.OnClickListener method is left empty.
 */
public class BuildingActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{

    public static final String TAG = BuildingActivity.class.getSimpleName();
    /**
     * Callback that receives a city name; the only caller shown is OverlayThread, which reaches it
     * through the static tin set by setLocateIn.
     */
    public interface LocateIn{
        public void getCityName(String cityName);
    }
    /**
     * Serves both as the offline toast text and as the failure message of the ResponseData that
     * the list and auth tasks build when offline; GetBuildingListAsyncTask.onPostExecute compares
     * the returned fmessage against it to detect that case.
     */
    public static final String NO_NET = "无可用的网络";

    static LocateIn tin;

    /**
     * Static, so the location client and listener built by BaiduLocation in onCreate can be
     * reached from other classes; each onCreate replaces them.
     */
    public static LocationClient mLocationClient = null;

    public static BDLocationListener myListener = null;
    private ExpandTabView expandTabView;
    private ExpandTabViewTop expandTabView_top;
    private BuildingListViewAdapter adapter;
    public LinearLayout ll_building_top_expander_content;
    private LeftFilterView viewLeft;
    private Left2FilterView viewLeft2;
    private Middle2FilterView viewRight2;
    private RightFilterView viewRight;

    private LeftFilterViewTop viewLeftTop;
    private Left2FilterViewTop viewLeft2Top;
    private Middle2FilterViewTop viewRight2Top;
    private RightFilterViewTop viewRightTop;
    /**
     * Views of the in-list tab bar in tab order. getPositon looks a view up here, so the order set
     * in initExpandView2 (area, property, feature, price) fixes the tab index that onRefresh uses.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * The same four tabs for the pinned bar, filled by initExpandViewTop in the same order.
     */
    private ArrayList<View> mViewArray_temp  = new ArrayList<View>();

    TextView cityTextView;
    private TextView switchTitleTextView;
    private TextView totalTextView;
    TextView areaTextView;
    TextView roomTextView;
    TextView typeTextView;
    TextView featureTextView;
    TextView areaTextView_top;
    TextView roomTextView_top;
    TextView typeTextView_top;
    TextView featureTextView_top;
    ImageView buildingImageView;
    TextView buildingTextView;

    private boolean isTopExpanderShow = false;
    private TextView titleTextView;
    private ImageView iv_lvjutong;
    private RelativeLayout layout_title;
    private ImageView tv_building_xx;
    private ImageView imageBtn_right;
    private TextView tv_building_sousuo;
    private HotFocusView banner;
    private View headerView;
    private View headerView2;
    private View headerView3;
    private View footView;
    private View moreView;
    public XListView listView;

    private LayoutInflater inflater;
    public LinearLayout ll_building_expander_content;
    public FrameLayout fl_building_header_tab_content;
    // 加载更多的控件
    private TextView tv_loadMore;
    private ProgressBar pb_loadMore;

    public ArrayList<BuildingEntity> listArray = new ArrayList<BuildingEntity>();

    /**
     * Current filter text per tab, going by the listeners: mArea holds the property choice from
     * viewLeft, mROom the price from viewLeft2, mSpecial the feature from viewRight, and
     * mPropertyType the area from viewRight2, which GetBuildingListAsyncTask sends as areaOfCity.
     */
    String mArea , mROom, mSpecial, mPropertyType;

    /**
     * One-based page of the building request. Pull-to-refresh, a filter change and a city change
     * reset it to 1, and onScrollStateChanged raises it by one before loading more.
     */
    private int page = 1;

    /**
     * Pull-to-refresh sets isRefresh and GetBuildingListAsyncTask clears it when it finishes.
     * Together with isLoadingMore and isCanLoadMore it keeps onScrollStateChanged from starting a
     * second page load while one is pending.
     */
    private boolean isRefresh = false;

    private boolean isLoadingMore = false;
    private boolean isCanLoadMore = false;
    /**
     * isFirstShaiXuan marks that a filter was just picked; the list task reads and clears it when
     * deciding whether to store a short result as page 1.
     */
    private boolean isFirstShaiXuan = false;
    private boolean canGoGetTaskData = true;

    ArrayList<BannerInfo> list = new ArrayList<BannerInfo>();

    boolean bAuthValid;
    boolean bContactValid;

    public ViewPagerSupportNestLayout bannerContanier;



    /**
     * List positions that depend on how many headers come before the buildings. scrollUpIndex and
     * scrollDownIndex are the first-visible thresholds for swapping the filter bars,
     * saveHeaderIndex turns a clicked position into a listArray index, and saveloadIndex is used
     * to spot the last row for paging. Each goes up by one when the banner header is added and
     * down by one when it is removed.
     */
    private int scrollUpIndex = 2;
    private int scrollDownIndex = 1;

    private int saveHeaderIndex = 3;
    private int saveloadIndex = 4;

    /**
     * Selected row of each filter list, shared by the in-list and pinned views so that
     * initSelectPosition and initSelectTopPosition can mirror a selection when the bars swap. Each
     * one is written by the position listeners of its pair of views.
     */
    private int mAreaPosition;
    private int mROomPosition;
    private int mSpecialPosition;
    private int mPropertyTypePosition;
    /**
     * Whether the banner header is in the list; it guards the counter changes so adding or
     * removing the banner is applied at most once.
     */
    private boolean isListViewHasHeader = false;
    /**
     * Set in onResume to true once expandTabView exists. When true, GetAreasyncTask updates the
     * area lists in place instead of building both bars.
     */
    private boolean isResumeArea;

    /**
     * isJion comes from the auth response and decides whether iv_lvjutong is shown and whether
     * headerView2 counts toward the overlay height. isHasJoin becomes true after the first auth
     * response and is one of the conditions in showFuCeng.
     */
    boolean isJion = false;
    /**
     * These record whether initVaule found cached area and feature rows; initExpandView2 rereads a
     * table only when its flag is false.
     */
    private boolean isHasArea;
    private boolean isHasFeature;
    /**
     * True while the banner request or the building request runs. Both start true, so a
     * pull-to-refresh before the first response only resets paging and sends no duplicate request;
     * showFuCeng also waits for the banner flag to clear.
     */
    boolean isrefreshLunbotu = true,isrefreshLoupan = true;
    boolean isHasJoin = false;

    private int index1 = 0,index2 = 0;



    private int buildingListSize = 0;
    /**
     * buildingListSize is the count returned by BuildingDb.insertInfoData for the last page and
     * decides whether more pages are offered. f_totalCount is read from the response when that key
     * is present.
     */
    private int f_totalCount = 0;

    private LunbotuBean lunbotuBean;
    private List<BannerInfo> datas;
    private CompleteReceiver completeReceiver;


    /**
     * List mode passed to the adapter and to the request. It is 1 after OnTitleClick or an
     * authorized auth response, and 0 after onSwitchClick or an unauthorized one.
     */
    private int type = 0;
    private boolean isLoadListWithSpn = true;
    /**
     * Car order state filled by GetCardStatusAsyncTask; orderStatus decides whether the car tip
     * popup shows and which screen it leads to.
     */
    private int carStatus = -1,orderStatus = 0;
    private String carOrderId,orderId;
    private PopupWindow carPw = null;
    /**
     * Set when a building detail page is opened. The next GetAuthAsyncTask result then skips its
     * list reload once and clears the flag, so returning from the detail page keeps the current
     * list.
     */
    private boolean refreshTag = false;
    String nowCity ;

    String nowCityId ;

    private OverlayThread overlayThread ;
    /**
     * Search name sent with each list request unless a store key is pending; this class never
     * assigns it, so it keeps its initial value.
     */
    private String souSuoStrName = "";
    /**
     * Pull-to-refresh handler, given to the list and to the adapter. onRefresh resets paging and
     * reissues whichever of the banner and building requests is not already running. onLoadMore
     * does nothing; paging comes from onScrollStateChanged, and pull-load is disabled in initView.
     */
    XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            page = 1;
            tv_loadMore.setText("加载更多");
            isCanLoadMore = true;
            isRefresh = true;
            if(!isrefreshLunbotu){
                loadCityBinnerListData();
            }
            if(!isrefreshLoupan){
                loadBuildingListData();
            }
        }

        @Override
        public void onLoadMore() {

        }
    };

    View.OnClickListener onGoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(BuildingActivity.this, AuthActivity.class));
        }
    };

    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks on header or footer rows are ignored because the position is shifted by
            // saveHeaderIndex. For example, with the banner present saveHeaderIndex is 4, so
            // position 4 opens listArray.get(0) and position 3 does nothing.
            if((position - saveHeaderIndex) >= 0 && (position - saveHeaderIndex) < listArray.size()){
                Intent intent = new Intent(BuildingActivity.this, BuildingDetailActivity.class);
                BuildingEntity entity = listArray.get(position - saveHeaderIndex);
                Bundle bundle = new Bundle();
                bundle.putSerializable("building", entity);
                intent.putExtra("propertyType",entity.mainType);
                intent.putExtras(bundle);
                // onActivityResult matches request code 1011, and result 1002 there triggers a
                // pull refresh. refreshTag stops the auth response that follows this return from
                // reloading the list.
                startActivityForResult(intent, 1011);
                refreshTag = true;
            }
        }
    };

    /**
     * Startup order matters. initView creates the list, the adapter and the placeholder filter
     * views, which initVaule and initNewsNum then use; initVaule shows the cached buildings and
     * starts the banner and tag requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building);
        // Starts location and keeps its client and listener in the static fields.
        BaiduLocation bdLocation = new BaiduLocation(this);
        myListener = bdLocation.myListener;
        mLocationClient = bdLocation.mLocationClient;
        bdLocation.Start();
        //获取物业标签
        GetPropertysTask task = new GetPropertysTask(BuildingActivity.this);
        // The property tag result only fills BuildingPropertyDb, and the tab bars read that table
        // the next time they are built.
        task.execute();

        initView();
        initVaule();
        initNewsNum();
        //从本地读取当前城市
        SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
        String city = spUtil.getSelectedCityTag();
        // The saved city name is shown clipped to four characters: a five-character name such as
        // "ABCDE" shows as "ABCD", while shorter names show whole.
        if (city.length() > 0) {
            nowCity = city;
            nowCityId = getNowCityId(nowCity);

            if(city.length()<4){
                cityTextView.setText(city);
            }else if(city.length()>=4){
                cityTextView.setText(city.substring(0,4));
            }
        }

        //读取本地楼盘缓存
        BuildingDb buildingDb = new BuildingDb(this);
        // Only the row count of the cached building table is used. With an empty cache the auth
        // request is sent now, and its onPostExecute loads the list.
        buildingDb.open();
        Cursor cursor = buildingDb.fetchAllData();
        int nCount = 0;
        if (cursor != null) {
            nCount = cursor.getCount();
            cursor.close();
        }
        buildingDb.close();

        if (NetUtil.isNetConnected(this)) {
            //请求当前中介认证状态
            if (nCount == 0) {
                GetAuthAsyncTask taskGet = new GetAuthAsyncTask(this);
                taskGet.execute();
            }
        }  else {
            T.showShort(this, NO_NET);
        }


        //注册下载完成的广播
        completeReceiver = new CompleteReceiver();
        // Receives DownloadManager completion broadcasts, such as the one for the update started
        // from showUpdateApkDlg; onDestroy unregisters it.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        //无网络布局默认不显示
        findViewById(R.id.layout_no_network).setVisibility(View.GONE);
    }

    /**
     * Sets or clears a vendor-specific dark status bar flag through reflection. It reads a static
     * int from the vendor's LayoutParams class and calls setExtraFlags(value, mask) with that flag
     * as the mask, so darkmode true sets the bit and false clears it. Where the class or method
     * does not exist, the exception is caught and false is returned.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * On KitKat and later the status bar is made translucent and then tinted with the given color
     * resource through SystemBarTintManager; earlier versions keep the default bar.
     */
    @Override
    protected void initStatusStyle(int color){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            setMiuiStatusBarDarkMode(this, true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }
    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS in the window attributes, leaving the other
     * flags as they are, then applies the attributes.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Chooses the news icon: the red variant when NewsDB reports any new message in MSG_TABLE, the
     * plain one when the count is 0. It runs on create and again on each resume.
     */
    private void initNewsNum() {
        NewsDB msgDb = new NewsDB(this);
        msgDb.open();
        if(null != tv_building_xx){
            int count = msgDb.getNewCount(NewsDB.MSG_TABLE);
            imageBtn_right.setBackgroundResource(count == 0?R.drawable.building_right_news:R.drawable.building_right_news_red);
        }
        msgDb.close();
    }

    /**
     * Brings the screen back in line with state other screens may have changed: the selected city,
     * authorization, pending updates, car orders and store searches.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        initNewsNum();
        System.out.println("=========================="+PushApplication.getInstance().getSpUtil().getId());

        boolean bNeedRefresh = false;
        // The local auth status is read first, so the adapter flag is current before the auth
        // request answers. bNeedRefresh ends up true on every pass, so the auth request below is
        // sent on each resume while online.
        bAuthValid = CNativeData.getAuthStatus(this) == EnumData.AuthStatus.Authed.ordinal();
        bNeedRefresh = true;

        //城市切换后重置筛选条件
        SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
        String city = spUtil.getSelectedCityTag();
        // A changed saved city resets every filter to its default label and the '不限' value,
        // returns to page 1, closes any open tab popups and reloads the banner, so no filter
        // chosen for the old city goes out with the new cityId.
        if(!city.equals(nowCity) && city.length() > 0){
            nowCity = city;
            nowCityId = getNowCityId(nowCity);
            String showCity = nowCity;
            if(showCity.length()>4){
                showCity = showCity.substring(0,4);
            }
            cityTextView.setText((showCity));
            loadCityBinnerListData();
            if(!nowCity.isEmpty()){

                CWebData.setCityTag(this, city);

            }
            bNeedRefresh = true;
            isHasArea = false;
            typeTextView.setText("特色");
            areaTextView.setText("区域");
            roomTextView.setText("物业");
            typeTextView.setText("特色");
            featureTextView.setText("价格");
            areaTextView_top.setText("区域");
            roomTextView_top.setText("物业");
            typeTextView_top.setText("特色");
            featureTextView_top.setText("价格");
            mPropertyType = "不限";
            mArea = "不限";
            mROom = "不限";
            mSpecial = "不限";
            mPropertyType = "不限";
            mAreaPosition = 0;
            mROomPosition = 0;
            mSpecialPosition = 0;
            mPropertyTypePosition = 0;
            page = 1;
            tv_loadMore.setText("加载更多");
            expandTabView_top.onPressBack();
            expandTabView.onPressBack();
            isCanLoadMore = true;
        }
        // Tells the area task whether to update the existing area lists in place. If initVaule
        // already built the bars this is true; otherwise the task builds both bars itself.
        isResumeArea = expandTabView != null;
        GetAreasyncTask taskArea = new GetAreasyncTask(this);
        taskArea.execute();


        if (bNeedRefresh) {
            if (NetUtil.isNetConnected(this)) {
                GetAuthAsyncTask taskGet = new GetAuthAsyncTask(this);
                taskGet.execute();
            }  else {
                T.showShort(this, NO_NET);
            }
        }

        // The update check runs only after the guide overlay has been shown. A stored prompt time
        // of 0 checks at once; otherwise a check runs when more than 1000*60*60*2 = 7,200,000 ms,
        // two hours, have passed since the last prompt. Before the overlay has been shown, a
        // restarted app checks the car order instead.
        if(PushApplication.getInstance().getSpUtil().getIsBuildingFCShow()){
            long bUpdatePrompt = PushApplication.getInstance().getSpUtil().getUpdatePrompt();
            if(bUpdatePrompt == 0){
                UpdateApkAsyncTask task = new UpdateApkAsyncTask(BuildingActivity.this);
                task.execute();
            }else{
                long time = System.currentTimeMillis();
                if(time - bUpdatePrompt > 1000 * 60 * 60 * 2){
                    UpdateApkAsyncTask task = new UpdateApkAsyncTask(BuildingActivity.this);
                    task.execute();
                }
            }
        }else {
            if(PushApplication.isReStartApp){
                GetCardStatusAsyncTask task = new GetCardStatusAsyncTask(BuildingActivity.this,1);
                task.execute();
            }
        }

        // Flags set by other screens are consumed here. The car-run and first-login flags are
        // cleared, and a pending store search triggers a list request that sends fromStoreKey and
        // then clears it.
        PushApplication.isFromCarRun = false;
        PushApplication.isFirstLogin = false;
        StatService.onResume(this);
        if(PushApplication.isFromStore){
            if(NetUtil.isNetConnected(this)){
                GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(this);
                taskGet.execute();
            }else{
                T.showShort(this,NO_NET);
            }
        }
    }

    /**
     * Looks up the city id in HotCityDb by name. If several rows match, the last one wins; an
     * unknown name gives an empty string, which is then sent as cityId.
     */
    private String getNowCityId(String cityName){
        HotCityDb db = new HotCityDb(BuildingActivity.this);
        db.open();
        String cityId = "";
        Cursor cursor = db.fetchIdByName(cityName);
        if(cursor != null){
            while(cursor.moveToNext()){
                cityId = cursor.getString(0);
            }
            cursor.close();
        }
        db.close();
        return cityId;
    }

    /**
     * The banner request starts only when online; offline it shows the toast and leaves the
     * current header as it is.
     */
    private void loadCityBinnerListData() {
        if(NetUtil.isNetConnected(this)){
            GetCityBinnerListAsyncTask taskGet = new GetCityBinnerListAsyncTask(this);
            taskGet.execute();
        }else{
            T.showShort(this, NO_NET);
        }
    }

    /**
     * Fetches the banner items for nowCityId with a direct HTTP POST and keeps the parsed
     * LunbotuBean in the activity field. isrefreshLunbotu stays true from the start of the
     * background work until onPostExecute, which blocks duplicate pull-refresh requests and holds
     * back the guide overlay.
     */
    private class GetCityBinnerListAsyncTask extends
            AsyncTask<Integer, Integer, LunbotuBean> {
        Context mContext;

        public GetCityBinnerListAsyncTask(Context context) {
            mContext = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected LunbotuBean doInBackground(Integer... params) {

            /**
             * 获取轮播图以及推荐信息
             */
            isrefreshLunbotu = true;
            if (!NetUtil.isNetConnected(mContext)) {
                return null;
            }

            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("findIndexShowActivity");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("cityId", nowCityId);

            requestData.setParameterMap(parameterMap);

            HttpPost localHttpPost = new HttpPost(HttpUtils.SERVER_PATH);
            localHttpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
            localHttpPost.setHeader("Accept", "application/json");
            try {
                requestData.getParameterMap().put("android", true);
                // 设置json对像
                Gson gson = new Gson();
                // The body is the Gson JSON of the whole RequestData, sent as UTF-8, with the
                // 'android' entry put into the map returned by getParameterMap just before.
                String json = gson.toJson(requestData);

                localHttpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000); // 10秒连接超时
                HttpClient httpclient = new DefaultHttpClient(httpParams);
                HttpResponse response = httpclient.execute(localHttpPost);
                String responseData = EntityUtils.toString(response.getEntity(),
                        "utf-8");

                // A null body leaves the previous lunbotuBean in place. Any network or parse
                // failure is logged and returns null, which onPostExecute treats like an empty
                // banner by removing the header.
                if (null != responseData) {
                    lunbotuBean = gson.fromJson(responseData, LunbotuBean.class);
                }


            } catch (UnsupportedEncodingException e) {
                // An encoding failure is rethrown as IllegalArgumentException instead of being
                // returned as null.
                throw new IllegalArgumentException(
                        "Unable to encode http parameters.");
            } catch (Throwable t) {
                L.e(TAG, t.toString());
                return null;
            }


            return lunbotuBean;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(LunbotuBean lunbotuBean) {
            super.onPostExecute(lunbotuBean);
            // A missing result or an empty data list removes the banner header. A non-empty list
            // replaces the banner contents and adds the header only the first time.
            if(null != lunbotuBean && null != lunbotuBean.getResult()){
                datas = lunbotuBean.getResult().getDatas();
                if (datas != null && datas.size() > 0) {
                    list.clear();
                    list.addAll(datas);
                    //创建listview的头部headerview
                    if (!isListViewHasHeader) {
                        isListViewHasHeader = true;
                        adapter = null;
                        headerView = BuildingActivity.this.getLayoutInflater()
                                .inflate(
                                        R.layout.activity_building_listview_top_header_view,
                                        null);
                        // Headers appear in the order they are added, so headerView2 and
                        // headerView3 are removed and added again to put the banner first. A new
                        // adapter with the current filters is then set on the list.
                        listView.removeHeaderView(headerView2);
                        listView.removeHeaderView(headerView3);
                        listView.addHeaderView(headerView);
                        listView.addHeaderView(headerView2);
                        listView.addHeaderView(headerView3);
                        // The banner adds one row before the buildings, so every position offset
                        // grows by one; for example, saveHeaderIndex goes from 3 to 4.
                        scrollUpIndex++;
                        scrollDownIndex++;
                        saveHeaderIndex++;
                        saveloadIndex++;
                        initViewPager();
                        adapter = new BuildingListViewAdapter(
                                BuildingActivity.this, BuildingActivity.this,
                                listArray, bAuthValid, mPropertyType,type,xListViewListener);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    banner.setData(BuildingActivity.this, list);
                }else{
                    removeHeaderView();
                }
            }else{
                removeHeaderView();
            }
            // The flag is cleared before showFuCeng so the overlay can appear once the banner is
            // done and the other conditions hold.
            isrefreshLunbotu = false;
            showFuCeng();
        }

    }


    /**
     * Shows a full-screen, focusable popup with the given tip. The OK button opens the matching
     * car screen for orderStatus 300, for 400 or 410, and for 500, passing orderId, carOrderId and
     * pageSource 1; for any other status it only closes the popup. The popup is kept in carPw so
     * both buttons can dismiss it.
     */
    public void showCarTipPPw(View parent,String tip){
        View dialogView = inflater.inflate(R.layout.ppw_car2, null,false);
        TextView carTipTv = (TextView)dialogView.findViewById(R.id.tv_car_tip);
        carTipTv.setText(tip);
        carPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置弹出窗体可获取焦点
        carPw.setFocusable(true);
        final Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
        btnOk.setText("进入");
        btnCancel.setText("取消");
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(carPw != null && carPw.isShowing()){
                    carPw.dismiss();
                }
                switch (orderStatus){
                    case 300:
                        Intent intent = new Intent(BuildingActivity.this,CarWaitReplyActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("carOrderId",carOrderId);
                        intent.putExtra("pageSource",1);
                        startActivity(intent);
                        break;
                    case 400:
                    case 410:
                        intent = new Intent(BuildingActivity.this,CarWaitMeetActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("carOrderId",carOrderId);
                        intent.putExtra("pageSource",1);
                        startActivity(intent);
                        break;
                    case 500:
                        intent = new Intent(BuildingActivity.this,CarRunningActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("carOrderId",carOrderId);
                        intent.putExtra("pageSource",1);
                        startActivity(intent);
                        break;
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(carPw != null && carPw.isShowing()){
                    carPw.dismiss();
                }
            }
        });
        carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Asks the server for the broker's car order state after an app restart, keyed by the saved
     * account id.
     */
    private class  GetCardStatusAsyncTask extends AsyncTask<Integer,Integer,ResponseData>{
        ProgressDialog mDlg;
        int mFlag;
        public GetCardStatusAsyncTask(Context context,int flag){
            mDlg = new ProgressDialog(context);
            mFlag = flag;
        }
        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            RequestData requestData = new RequestData();

            requestData.setModule("callcar");
            requestData.setMethodName("findBrokerCarStatus");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;

            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            // isReStartApp is cleared before anything else, so the car check runs at most once per
            // restart, even when the request failed.
            PushApplication.isReStartApp = false;
            super.onPostExecute(data);
            if(data != null && data.isSuccess()){
                // status and orderStatus are turned into text and parsed as ints; dealCarStatus
                // then decides from orderStatus alone.
                carStatus = Integer.parseInt(""+data.getValueInResult("status"));
                orderStatus = Integer.parseInt(""+data.getValueInResult("orderStatus"));
                orderId = (String)data.getValueInResult("orderId");
                carOrderId = (String)data.getValueInResult("carOrderId");
                dealCarStatus();
            }
        }
    }

    /**
     * Only orderStatus 300, 400, 410 and 500 show the tip popup, anchored on the list; 0 and any
     * other value show nothing.
     */
    private void dealCarStatus() {
        switch (orderStatus) {
            case 0:
                break;
            case 300:
            case 400:
            case 410:
            case 500:
                showCarTipPPw(listView, "您有一个订单正在进行\n" + "是否进入该订单？");
                break;
        }
    }


    /**
     * Unregisters the download receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(completeReceiver);
    }

    /**
     * Binds the views and builds the list in a fixed order. headerView2 and headerView3 are added
     * as headers and the load-more view as the footer before the adapter is set, and all eight
     * filter views are created with default items, so initSelectPosition and initSelectTopPosition
     * have objects to work on before any tag data arrives.
     */
    @Override
    void initView() {
        inflater = LayoutInflater.from(this);
        layout_title = (RelativeLayout)findViewById(R.id.layout_title);
        titleTextView = (TextView)findViewById(R.id.tv_main_title_bar);
        switchTitleTextView = (TextView)findViewById(R.id.tv_switch_title);
        tv_building_xx = (ImageView)findViewById(R.id.tv_building_xx);
        imageBtn_right = (ImageView)findViewById(R.id.imageBtn_right);

        headerView2 = getLayoutInflater().inflate(
                R.layout.activity_building_listview_topheader_2, null);

        iv_lvjutong = (ImageView)headerView2.findViewById(R.id.iv_lvjutong);


        headerView3 = getLayoutInflater()
                .inflate(
                        R.layout.building_top_header_expander,
                        null);
        listView = (XListView) findViewById(R.id.listview);
        listView.addHeaderView(headerView2);
        listView.addHeaderView(headerView3);
        ll_building_top_expander_content = (LinearLayout)findViewById(R.id.ll_building_top_expander_content);
        ll_building_top_expander_content.setVisibility(View.GONE);

        ll_building_expander_content = (LinearLayout)headerView3.findViewById(R.id.ll_building_expander_content);

        //初始化底部的“加载更多”
        moreView = inflater.inflate(R.layout.list_load_more, null);
        tv_loadMore = (TextView)moreView.findViewById(R.id.tv_loadmore);
        pb_loadMore = (ProgressBar)moreView.findViewById(R.id.pb_loadmore);
        listView.addFooterView(moreView);
        //添加列表项的点击事件
        listView.setOnItemClickListener(itemClick);
        // Pull-to-load is disabled; further pages come from onScrollStateChanged and the footer
        // spinner.
        listView.setPullLoadEnable(false);
        adapter = new BuildingListViewAdapter(this, this,
                listArray,bAuthValid,mPropertyType,type, xListViewListener);
        listView.setAdapter(adapter);
        cityTextView = (TextView)findViewById(R.id.tv_left);

        viewLeft = new LeftFilterView(this, FilterDataSource.createAreaFilterItems());
        viewLeft2 = new Left2FilterView(this, FilterDataSource.createPriceFilterItems());
        // The area views start with an empty 99-slot array and are replaced once area rows are
        // read from BuildingAreaDb.
        viewRight2 = new Middle2FilterView(this, new String[99]);
        viewRight = new RightFilterView(this, FilterDataSource.createFeaturesFilterItems());

        viewLeftTop = new LeftFilterViewTop(this, FilterDataSource.createAreaFilterItems());
        viewLeft2Top = new Left2FilterViewTop(this, FilterDataSource.createPriceFilterItems());
        viewRight2Top = new Middle2FilterViewTop(this, new String[99]);
        viewRightTop = new RightFilterViewTop(this, FilterDataSource.createFeaturesFilterItems());

        totalTextView = (TextView)findViewById(R.id.tv_total);

        areaTextView = (TextView)headerView3.findViewById(R.id.tv_area);
        roomTextView = (TextView)headerView3.findViewById(R.id.tv_room);
        typeTextView = (TextView)headerView3.findViewById(R.id.tv_type);
        featureTextView = (TextView)headerView3.findViewById(R.id.tv_feature);

        areaTextView_top = (TextView)findViewById(R.id.tv_area_top);
        roomTextView_top = (TextView)findViewById(R.id.tv_room_top);
        typeTextView_top = (TextView)findViewById(R.id.tv_type_top);
        featureTextView_top = (TextView)findViewById(R.id.tv_feature_top);

        listView.setOnScrollListener(this);

        initSelectPosition();
        initSelectTopPosition();
    }
    /**
     * Starts a list request when online; pull refresh and paging use it.
     */
    private void loadBuildingListData() {
        if(NetUtil.isNetConnected(this)){
            GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(this);
            task.execute();
        }else{
            T.showShort(this, NO_NET);
        }
    }
    /**
     * Binds the banner views inside the newly inflated headerView, so it runs only after the
     * banner task has created that header.
     */
    private void initViewPager(){
        bannerContanier = (ViewPagerSupportNestLayout) headerView.findViewById(R.id.bannerContanier);
        banner = (HotFocusView) headerView.findViewById(R.id.banner);
        float scale = 0.474074074f;
        //setWHScale（）即：多长的宽，高的比例值。
        banner.setWHScale(scale,0);
    }

    /**
     * Sets every filter to '不限', reads the city and its id, starts the banner request and shows
     * the cached list, then prepares the area and feature views from their tables or fetches the
     * missing data. Both tab bars are built here only when both tables already had rows; otherwise
     * GetAreasyncTask or GetFeaturesyncTask builds them when its data arrives.
     */
    private void initVaule() {
        mArea = "不限";
        mROom = "不限";
        mPropertyType = "不限";
        mSpecial = "不限";
        nowCity = PushApplication.getInstance().getSpUtil().getSelectedCityTag();
        nowCityId = getNowCityId(nowCity);
        //加载城市轮播图数据
        loadCityBinnerListData();

        bAuthValid = CNativeData.getAuthStatus(this) == EnumData.AuthStatus.Authed.ordinal();
        bContactValid = true;
        // This runs before any request returns, so the first screen comes from the cached
        // BuildingDb rows.
        initListView(true);

        BuildingAreaDb areaDb = new BuildingAreaDb(this);
        areaDb.open();
        Cursor areaCursor = areaDb.fetchAllData();
        if (areaCursor != null && areaCursor.getCount()>0) {
            int i = 0;
            // Area names go into a fixed array of 99 slots; slots without a row stay null.
            String[] items = new String[99];
            while (areaCursor.moveToNext()) {
                items[i++] = areaCursor.getString(areaCursor.getColumnIndex("name"));
            }
            viewRight2 = new Middle2FilterView(this, items);
            isHasArea = true;
            areaCursor.close();
        }else{
            isHasArea = false;
            GetAreasyncTask task = new GetAreasyncTask(BuildingActivity.this);
            task.execute();
        }
        areaDb.close();

        BuildingFeatureDb db = new BuildingFeatureDb(this);
        db.open();
        Cursor cursor = db.fetchAllData();
        // Feature names use an array sized to the row count. Without rows the default features are
        // shown until GetFeaturesyncTask stores new ones and rebuilds the bars.
        if(cursor != null && cursor.getCount() > 0){
            String[] items = new String[cursor.getCount()];
            int i = 0;
            while(cursor.moveToNext()){
                items[i++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewRight = new RightFilterView(this,items);
            isHasFeature = true;
        }else{
            isHasFeature = false;
            viewRight = new RightFilterView(this, FilterDataSource.createFeaturesFilterItems());
            GetFeaturesyncTask task = new GetFeaturesyncTask(BuildingActivity.this);
            task.execute();
        }
        if(cursor != null){
            cursor.close();
        }
        db.close();

        // The bars are built here only when both caches were filled.
        if(isHasArea && isHasFeature){
            initExpandViewTop();
            initExpandView2();
        }
    }



    /**
     * Opens the city picker with intFrom 101. Three seconds later OverlayThread runs through a
     * Handler created on this click's thread and passes a fixed city name to the registered
     * LocateIn.
     */
    public void onLeftButton(View view) {
        Intent intent = new Intent(BuildingActivity.this, LocationCityActivity.class);
        intent.putExtra("intFrom", 101);
        intent.putExtra("from", "buildingActivity");
        startActivity(intent);

        overlayThread = new OverlayThread();
        Handler handler = new Handler();
        handler.postDelayed(overlayThread, 3000);
    }

    public void onRightButton(View view) {
        Intent intent = new Intent(BuildingActivity.this, NewsCenterActivity.class);
        startActivity(intent);
    }

    /**
     * Both search entry points open BuildingSouSuoActivity with request code 101; onActivityResult
     * accepts its result 102 without acting on it.
     */
    public void goToSousuoJM(View view){
        Intent intent = new Intent(this, BuildingSouSuoActivity.class);
        startActivityForResult(intent, 101);
    }
    public void goToSousuo(View view) {
        Intent intent = new Intent(this, BuildingSouSuoActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * With a saved LvJuTong city tag, LvJuTongActivity opens directly; otherwise the city picker
     * opens first with intFrom 102.
     */
    public void goTOLvJuTong(View view){
        SharePreferenceUtil spUtil = new SharePreferenceUtil(BuildingActivity.this);
        String city = spUtil.getSelectedLjtCityTag();
        if(city.length() > 0){
            Intent intent = new Intent(BuildingActivity.this,LvJuTongActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(BuildingActivity.this,LocationCityActivity.class);
            intent.putExtra("from", "buildingActivity");
            intent.putExtra("intFrom", 102);
            startActivity(intent);
        }
    }

    /**
     * Refills listArray from the whole BuildingDb table and sets the empty-state and footer views
     * from its size. bFirstLoad changes only the title styling for authorized users and the
     * empty-state text. When offline, each row is marked bOnline false before it is shown.
     */
    private void initListView(boolean bFirstLoad) {
        if (bAuthValid) {
            isLoadListWithSpn = false;
            if(bFirstLoad){
                titleTextView.setVisibility(View.VISIBLE);
                type = 1;
                adapter.setMtype(type);
                titleTextView.setBackgroundResource(R.drawable.shape_corner_left_border_white);
                switchTitleTextView.setBackgroundResource(R.drawable.shape_corner_right_border_orange);
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                switchTitleTextView.setTextColor(getResources().getColor(R.color.orange));
            }
        }else{
            titleTextView.setVisibility(View.VISIBLE);
        }
        boolean isNetConnected = NetUtil.isNetConnected(BuildingActivity.this);
        BuildingDb db = new BuildingDb(BuildingActivity.this);
        db.open();
        Cursor cursor = db.fetchAllData();
        if (cursor != null) {
            listArray.clear();
            while (cursor.moveToNext()) {
                BuildingEntity d = db.convertCursor2BuildingEntity(cursor);
                if(!isNetConnected){
                    d.bOnline = false;
                }
                listArray.add(d);
            }
            cursor.close();
        }
        db.close();
        adapter.notifyDataSetChanged();
        // With three rows or fewer, the in-list bar is shown, the pinned bar hidden and the filler
        // footer ll_foot_emptey shown; with more rows the filler is hidden.
        if(listArray.size() <= 3){
            ll_building_expander_content.setVisibility(View.VISIBLE);
            ll_building_top_expander_content.setVisibility(View.GONE);
            initSelectPosition();
            isTopExpanderShow = false;
            findViewById(R.id.ll_foot_emptey).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_foot_emptey).setVisibility(View.GONE);
        }
        if (listArray.size() > 0) {
            showFuCeng();
            findViewById(R.id.layout_no_building).setVisibility(View.GONE);
            findViewById(R.id.layout_no_auth).setVisibility(View.GONE);
            findViewById(R.id.layout_no_contract).setVisibility(View.GONE);
            // The count shown is the number of cached rows, so 12 rows in BuildingDb give
            // '共有12个楼盘'; f_totalCount is not used here.
            totalTextView.setText("共有" + listArray.size() + "个楼盘");
        } else {
            // An empty table stops paging and hides the footer. On first load the message depends
            // on the network; on later loads the no-match text and the second tip are shown.
            isCanLoadMore = false;
            tv_loadMore.setText("无匹配数据");
            tv_loadMore.setVisibility(View.GONE);
            findViewById(R.id.ll_foot_emptey).setVisibility(View.GONE);

            ll_building_expander_content.setVisibility(View.VISIBLE);
            ll_building_top_expander_content.setVisibility(View.GONE);
            initSelectPosition();
            isTopExpanderShow = false;
            findViewById(R.id.layout_no_building).setVisibility(View.VISIBLE);
            if(bFirstLoad){
                TextView tvBuildingTop = (TextView)findViewById(R.id.tv_building_toptip);
                TextView tToptip =  (TextView)findViewById(R.id.tv_building_toptip2);
                if (NetUtil.isNetConnected(BuildingActivity.this)) {
                    tvBuildingTop.setText("加载中...");
                }else {
                    tvBuildingTop.setText("");
                }
                tToptip.setVisibility(View.INVISIBLE);
            }else{
                TextView tvBuildingTop = (TextView)findViewById(R.id.tv_building_toptip);
                TextView tToptip =  (TextView)findViewById(R.id.tv_building_toptip2);
                tvBuildingTop.setText("暂无符合条件楼盘");
                tvBuildingTop.setVisibility(View.VISIBLE);
                tToptip.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.layout_no_auth).setVisibility(View.GONE);
            findViewById(R.id.layout_no_contract).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the in-list tab bar: property names from BuildingPropertyDb for viewLeft, price
     * items from FilterDataSource for viewLeft2, and the area and feature lists only when
     * initVaule did not already load them. mViewArray is filled in tab order, a tab click hands
     * over to the pinned bar, and listeners are attached again to all eight views because some of
     * them were just replaced.
     */
    private void initExpandView2() {
        mViewArray.clear();
        BuildingPropertyDb propertyDb = new BuildingPropertyDb(this);
        propertyDb.open();
        Cursor propertyCursor = propertyDb.fetchAllData();
        if (propertyCursor != null) {
            int i = 0;
            String[] items = new String[99];
            while (propertyCursor.moveToNext()) {
                items[i++] = propertyCursor.getString(propertyCursor.getColumnIndex("name"));
            }
            viewLeft = new LeftFilterView(this, items);
        }
        propertyDb.close();

        viewLeft2 = new Left2FilterView(this, FilterDataSource.createPriceFilterItems());
        if(!isHasArea){
            BuildingAreaDb areaDb = new BuildingAreaDb(this);
            areaDb.open();
            Cursor areaCursor = areaDb.fetchAllData();
            if (areaCursor != null) {
                int i = 0;
                String[] items = new String[99];
                while (areaCursor.moveToNext()) {
                    items[i++] = areaCursor.getString(areaCursor.getColumnIndex("name"));
                }
                viewRight2 = new Middle2FilterView(this, items);
            }
            areaDb.close();
        }

        if(!isHasFeature){
            BuildingFeatureDb db = new BuildingFeatureDb(this);
            db.open();
            Cursor cursor = db.fetchAllData();
            if(cursor != null){
                String[] items = new String[cursor.getCount()];
                int i = 0;
                while(cursor.moveToNext()){
                    items[i++] = cursor.getString(cursor.getColumnIndex("name"));
                }
                viewRight = new RightFilterView(this,items);
                cursor.close();
            }else{
                viewRight = new RightFilterView(this, FilterDataSource.createFeaturesFilterItems());
            }
            db.close();
        }

        // This order makes area tab 0, property 1, feature 2 and price 3, matching the titles
        // below and the label branches in onRefresh.
        mViewArray.add(viewRight2);
        mViewArray.add(viewLeft);
        mViewArray.add(viewRight);
        mViewArray.add(viewLeft2);




        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("区域");
        mTextArray.add("物业");
        mTextArray.add("特色");
        mTextArray.add("价格");

        expandTabView = (ExpandTabView) headerView3.findViewById(R.id.expandtab_header_view);
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle("区域", 0);
        expandTabView.setTitle("物业", 1);
        expandTabView.setTitle("特色", 2);
        expandTabView.setTitle("价格", 3);
        expandTabView.setCanShowPoupwindow(false);
        // Tapping a tab of the in-list bar scrolls the list to scrollUpIndex, shows the pinned bar
        // with the shared positions and opens the same tab there; the in-list bar is set not to
        // show its own popup.
        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            @Override
            public void onClick(int selectPosition) {
                listView.setSelection(scrollUpIndex);
                listView.invalidate();
                ll_building_expander_content.setVisibility(View.GONE);
                ll_building_top_expander_content.setVisibility(View.VISIBLE);
                isTopExpanderShow = true;
                initSelectTopPosition();

                expandTabView_top.setPositionToggleButtonShow(selectPosition);

            }
        });
        // Listeners are attached after the views above are created, because any earlier listeners
        // belong to the replaced objects.
        initListener();
        initSelectPosition();
    }

    /**
     * Builds the pinned tab bar from the same tables, using FilterDataSource defaults when the
     * property or feature cursor is null, and copies the shared positions into it. Every call site
     * runs it before initExpandView2, so initListener, which initExpandView2 calls, reaches these
     * new views.
     */
    private void initExpandViewTop(){
        mViewArray_temp.clear();
        viewLeft2Top = new Left2FilterViewTop(this, FilterDataSource.createPriceFilterItems());

        BuildingAreaDb areaDb = new BuildingAreaDb(this);
        areaDb.open();
        Cursor areaCursor = areaDb.fetchAllData();
        if (areaCursor != null) {
            int i = 0;
            String[] items = new String[99];
            while (areaCursor.moveToNext()) {
                items[i++] = areaCursor.getString(areaCursor.getColumnIndex("name"));
            }
            viewRight2Top = new Middle2FilterViewTop(this, items);
            areaCursor.close();
        }
        areaDb.close();

        BuildingPropertyDb propertyDb = new BuildingPropertyDb(this);
        propertyDb.open();
        Cursor propertyCursor = propertyDb.fetchAllData();
        if (propertyCursor != null) {
            int i = 0;
            String[] items = new String[99];
            while (propertyCursor.moveToNext()) {
                items[i++] = propertyCursor.getString(propertyCursor.getColumnIndex("name"));
            }
            viewLeftTop = new LeftFilterViewTop(this, items);
            propertyCursor.close();
        }else{
            viewLeftTop = new LeftFilterViewTop(this, FilterDataSource.createTypeFilterItems(this));
        }
        propertyDb.close();

        BuildingFeatureDb db = new BuildingFeatureDb(this);
        db.open();
        Cursor cursor = db.fetchAllData();
        if(cursor != null){
            String[] items = new String[cursor.getCount()];
            int i = 0;
            while(cursor.moveToNext()){
                items[i++] = cursor.getString(cursor.getColumnIndex("name"));
            }
            viewRightTop = new RightFilterViewTop(this,items);
            cursor.close();
        }else{
            viewRightTop = new RightFilterViewTop(this, FilterDataSource.createFeaturesFilterItems());
        }
        db.close();

        mViewArray_temp.add(viewRight2Top);
        mViewArray_temp.add(viewLeftTop);
        mViewArray_temp.add(viewRightTop);
        mViewArray_temp.add(viewLeft2Top);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("区域");
        mTextArray.add("物业");
        mTextArray.add("特色");
        mTextArray.add("价格");

        expandTabView_top = (ExpandTabViewTop) findViewById(R.id.expandtab_view_top);
        expandTabView_top.setValue(mTextArray, mViewArray_temp);
        expandTabView_top.setTitle("区域", 0);
        expandTabView_top.setTitle("物业", 1);
        expandTabView_top.setTitle("特色", 2);
        expandTabView_top.setTitle("价格", 3);

        initSelectTopPosition();
    }
    /**
     * Copies the shared positions into the pinned views, pairing each position with the same
     * filter as initSelectPosition does; it is called whenever the pinned bar becomes visible or
     * is rebuilt.
     */
    private void initSelectTopPosition(){
        viewLeftTop.setSelectedPosition(mAreaPosition);
        viewLeft2Top.setSelectedPosition(mROomPosition);
        viewRightTop.setSelectedPosition(mSpecialPosition);
        viewRight2Top.setSelectedPosition(mPropertyTypePosition);
    }
    /**
     * The same copy for the in-list views, used when that bar comes back into view or is rebuilt.
     */
    private void initSelectPosition(){
        viewLeft.setSelectedPosition(mAreaPosition);
        viewLeft2.setSelectedPosition(mROomPosition);
        viewRight.setSelectedPosition(mSpecialPosition);
        viewRight2.setSelectedPosition(mPropertyTypePosition);
    }

    /**
     * Wires each pair of filter views. The value listener stores the chosen text, replacing '不限'
     * with the tab's own label so the tab shows its name, marks a fresh filter choice and calls
     * onRefresh; the position listener stores the selected row. For example, choosing '不限' in an
     * area list sets mPropertyType to '区域', which GetBuildingListAsyncTask sends back as
     * areaOfCity '不限'.
     */
    @Override
    void initListener() {
        viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener(){
            @Override
            public void getValue(String distance,String showText){
                mArea = showText;
                if("不限".equals(showText)){
                    mArea = "物业";
                }
                isFirstShaiXuan = true;
                onRefresh(viewLeft,mArea);
            }
        });
        viewLeft.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mAreaPosition = position;
            }
        });
        // Listeners on the pinned views pass the in-list view to onRefresh because getPositon
        // searches only mViewArray; passing viewLeftTop would give -1 and skip the title updates.
        viewLeftTop.setOnSelectListener(new LeftFilterViewTop.OnSelectListener() {
            @Override
            public void getValue(String distance,String showText){
                mArea = showText;
                if("不限".equals(showText)){
                    mArea = "物业";
                }
                isFirstShaiXuan = true;
                onRefresh(viewLeft,mArea);
            }
        });
        viewLeftTop.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mAreaPosition = position;
            }
        });


        viewLeft2.setOnSelectListener(new Left2FilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                mROom = showText;
                if("不限".equals(showText)){
                    mROom = "价格";
                }
                isFirstShaiXuan = true;
                onRefresh(viewLeft2, mROom);
            }
        });
        viewLeft2.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mROomPosition = position;
            }
        });
        viewLeft2Top.setOnSelectListener(new Left2FilterViewTop.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                mROom = showText;
                if("不限".equals(showText)){
                    mROom = "价格";
                }
                isFirstShaiXuan = true;
                onRefresh(viewLeft2, mROom);
            }
        });
        viewLeft2Top.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mROomPosition = position;
            }
        });

        viewRight2.setOnSelectListener(new Middle2FilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mPropertyType = showText;
                if("不限".equals(showText)){
                    mPropertyType = "区域";
                }
                isFirstShaiXuan = true;
                onRefresh(viewRight2, mPropertyType);
            }
        });
        viewRight2.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mPropertyTypePosition = position;
            }
        });
        viewRight2Top.setOnSelectListener(new Middle2FilterViewTop.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {

                mPropertyType = showText;
                if("不限".equals(showText)){
                    mPropertyType = "区域";
                }
                isFirstShaiXuan = true;
                onRefresh(viewRight2, mPropertyType);
            }
        });
        viewRight2Top.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mPropertyTypePosition = position;
            }
        });
        viewRight.setOnSelectListener(new RightFilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {

                mSpecial = showText;
                if("不限".equals(showText)){
                    mSpecial = "特色";
                }
                isFirstShaiXuan = true;
                onRefresh(viewRight, mSpecial);
            }
        });
        viewRight.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mSpecialPosition = position;
            }
        });
        viewRightTop.setOnSelectListener(new RightFilterViewTop.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                mSpecial = showText;
                if("不限".equals(showText)){
                    mSpecial = "特色";
                }
                isFirstShaiXuan = true;
                onRefresh(viewRight, mSpecial);
            }
        });
        viewRightTop.setOnSelectPositionListener(new OnSelectPositionListener() {
            @Override
            public void getPosition(int position) {
                mSpecialPosition = position;
            }
        });

        // The pull-to-refresh handler is attached again each time the bars are rebuilt.
        listView.setXListViewListener(xListViewListener);
    }




    /**
     * Switches the list to mode 1, restyles the two title tabs and reloads the list from the
     * server; onSwitchClick below does the same for mode 0.
     */
    public void OnTitleClick(View view) {
        //活动楼盘
        type = 1;
        adapter.setMtype(type);
        titleTextView.setBackgroundResource(R.drawable.shape_corner_left_border_white);
        switchTitleTextView.setBackgroundResource(R.drawable.shape_corner_right_border_orange);
        titleTextView.setTextColor(getResources().getColor(R.color.orange));
        switchTitleTextView.setTextColor(getResources().getColor(R.color.white));
        if (NetUtil.isNetConnected(this)) {
            GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(this);
            taskGet.execute();
        }  else {
            T.showShort(BuildingActivity.this, NO_NET);
        }
    }

    /**
     * Opens the guide overlay at most once. It returns early if the overlay was already shown, the
     * list is empty, the banner request is still running, or no auth response has arrived yet.
     * After FuCengActivity starts, the preference is set, so later calls return at once.
     */
    private void showFuCeng(){
        //如过不是第一次显示，并且数组有值，并且是防骗项目列表刷新，并且中介再加入的防骗项目中
        if(PushApplication.getInstance().getSpUtil().getIsBuildingFCShow()
                || listArray.size() <= 0
                || isrefreshLunbotu
                || !isHasJoin
                ){
            return;
        }
        // The overlay offset is the measured height of what sits above the list: the banner header
        // if present, headerView2 only when isJion, headerView3, and 1.6 times the title bar. For
        // example, 300 + 120 + 100 plus a 100-pixel title gives 520 + 160 = 680; the compound
        // assignment drops any fraction when storing the int.
        int hight = 0;
        if(isListViewHasHeader){
            hight += getHeight(headerView);
        }
        if(isJion){
            hight += getHeight(headerView2);
        }
        hight += getHeight(headerView3);
        hight += getHeight(layout_title)*1.6;
        Intent intent = new Intent(BuildingActivity.this,FuCengActivity.class);
        intent.putExtra("from","building");
        intent.putExtra("hight",hight);
        startActivity(intent);
        PushApplication.getInstance().getSpUtil().setIsBuildingFCShow(true);
    }

    public void onSwitchClick(View view) {
        //全部楼盘
        type = 0;
        adapter.setMtype(type);
        titleTextView.setBackgroundResource(R.drawable.shape_corner_left_border_orange);
        switchTitleTextView.setBackgroundResource(R.drawable.shape_corner_right_border_white);
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        switchTitleTextView.setTextColor(getResources().getColor(R.color.orange));
        if (NetUtil.isNetConnected(this)) {
            GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(this);
            taskGet.execute();
        }  else {
            T.showShort(BuildingActivity.this, NO_NET);
        }
    }


    /**
     * Applies a new filter text. Both bars close their popup and the tab index comes from
     * getPositon; on each bar the tab title and its matching label are updated when the text
     * differs. Then page 1 is requested again; offline, only a toast is shown and the old list
     * stays.
     */
    private void onRefresh(View view, String showText) {
        expandTabView_top.onPressBack();
        int position = getPositon(view);
        // Position -1, for a view not in mViewArray, skips the title updates but still reloads the
        // list.
        if (position >= 0 && !expandTabView_top.getTitle(position).equals(showText)) {
            expandTabView_top.setTitle(showText, position);

            if(position == 0){
                areaTextView_top.setText(showText);
            }else if(position == 1){
                roomTextView_top.setText(showText);
            }else if(position == 2){
                typeTextView_top.setText(showText);
            }else{
                featureTextView_top.setText(showText);
            }
        }
        expandTabView.onPressBack();
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);

            if(position == 0){
                areaTextView.setText(showText);
            }else if(position == 1){
                roomTextView.setText(showText);
            }else if(position == 2){
                typeTextView.setText(showText);
            }else{
                featureTextView.setText(showText);
            }
        }
        if (NetUtil.isNetConnected(this)) {
            page = 1;
            GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(this);
            taskGet.execute();
        }  else {
            T.showShort(BuildingActivity.this, NO_NET);
        }
    }



    /**
     * Returns the index of the view in mViewArray, compared by identity, or -1 when it is not
     * there.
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
     * Request 1011 with result 1002 runs the pull-to-refresh handler, 101 with 102 is accepted and
     * ignored, and 102 with 1005 opens LvJuTongActivity; any other pair has no effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1011 && resultCode == 1002) {
            xListViewListener.onRefresh();
        }else if(requestCode == 101 && resultCode == 102){
        }else if (requestCode == 102 && resultCode == 1005) {
            Intent intent = new Intent(BuildingActivity.this,LvJuTongActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Stores the LocateIn callback in a static field shared by all instances; OverlayThread calls
     * it.
     */
    public static void setLocateIn(LocateIn in){
        tin = in;
    }

    /**
     * Requests one page of buildings with the current filters, stores it in BuildingDb, downloads
     * missing thumbnails on the background thread, and on completion reloads listArray from the
     * table. A spinner dialog that cannot be cancelled covers the request.
     */
    private class GetBuildingListAsyncTask extends
            AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        ProgressDialog mDlg;

        public GetBuildingListAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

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
        protected ResponseData doInBackground(Integer... params) {
            // isrefreshLoupan stays true until onPostExecute, so pull-to-refresh starts no second
            // request meanwhile. Offline, the task returns a failure whose message is NO_NET,
            // which onPostExecute checks for.
            isrefreshLoupan = true;
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, NO_NET);
            }

            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("getPremises");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());

            // '区域' is what the area listener stores when '不限' is picked, so it maps back to '不限'
            // here; any other value is sent as the area name.
            if ("区域".equals(mPropertyType)) {
                parameterMap.put("areaOfCity", "不限");
            } else {
                parameterMap.put("areaOfCity", mPropertyType);
            }
            parameterMap.put("cityId", nowCityId);
            // Property is sent as ten times the selected row, so row 2 becomes "20"; price is the
            // raw row index, and feature is an id looked up from the feature text.
            parameterMap.put("property", "" + mAreaPosition * 10);
            parameterMap.put("price", "" + mROomPosition);
            parameterMap.put("feature", CNativeData.GetFeatureId(mSpecial, mContext));
            parameterMap.put("cooord", PushApplication.getInstance().getSpUtil().getBaiduGpsTag());
            parameterMap.put("page", "" + page);
            parameterMap.put("pageSize", "10");
            parameterMap.put("type",""+type);
            // A pending store search overrides the name filter for this request only. Both store
            // fields are cleared before sending, so later pages use souSuoStrName.
            if(PushApplication.isFromStore){
                parameterMap.put("name",PushApplication.fromStoreKey);
            }else{
                parameterMap.put("name",souSuoStrName);
            }
            PushApplication.isFromStore = false;
            PushApplication.fromStoreKey = "";

            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                        requestData);
                if(responseData != null && responseData.isSuccess()){
                    // The response is flattened into ContentValues to read 'check', which sets
                    // bContactValid, and 'f_totalCount' when present.
                    ContentValues checkStatus = CWebData.convertResultData2ContentValues(responseData);
                    if(checkStatus.containsKey("check")){
                        if(checkStatus.getAsString("check").equals("true")){
                            bContactValid = true;
                        }else{
                            bContactValid = false;
                        }
                    }
                    if (checkStatus.containsKey("f_totalCount")){
                        f_totalCount = Integer.parseInt(checkStatus.getAsString("f_totalCount"));
                    }
                    BuildingDb db = new BuildingDb(mContext);
                    db.open();
                    Cursor cursor = null;
                    try {
                        // insertInfoData stores this page, and its result becomes
                        // buildingListSize. If a filter was just chosen, the total is under 10 and
                        // page is not 1, page resets to 1 and the data is stored again as page 1;
                        // f_totalCount 7 with page 2, for example, ends as page 1.
                        buildingListSize = db.insertInfoData(responseData,page);
                        if((f_totalCount < 10)&&isFirstShaiXuan&&(page != 1)){
                            page = 1;
                            buildingListSize =  db.insertInfoData(responseData,page);
                        }
                        isFirstShaiXuan = false;
                        L.i("db", "success:" + buildingListSize);
                        // Each stored row is checked for its small image. The file name is the
                        // last path part of WEB_PATH plus img_s, so '.../pic/a1.jpg' gives
                        // 'a1.jpg', and the image is downloaded only when BUILDING_PIC_PATH lacks
                        // that file. A failure on one row is printed and the loop goes on.
                        cursor = db.fetchAllData();
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                //更新图片
                                try{
                                    String imageUri = HttpUtils.WEB_PATH + cursor.getString(cursor.getColumnIndex("img_s"));
                                    String[] splitStrings = imageUri.split("/");
                                    if (splitStrings.length > 0) {
                                        String fileName = splitStrings[splitStrings.length - 1];
                                        if (new File(F.BUILDING_PIC_PATH + fileName).exists()) {
                                        } else {
                                            PicUtil.getbitmapAndwrite(imageUri, F.BUILDING_PIC_PATH + fileName);
                                        }
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } finally {
                        // The cursor and the Db helper are closed even when storing or downloading
                        // throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                        db.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            // The running flag is cleared and the dialog dismissed first, so the screen is usable
            // whatever the outcome.
            isrefreshLoupan = false;
            if (mDlg != null) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("获取楼盘列表信息失败");
            } else {
                if (!data.isSuccess()) {
                    // An offline failure shows the no-network layout, stops the refresh and
                    // load-more indicators, and returns before the list is rebuilt, so the cached
                    // rows stay as they were.
                    if (NO_NET.equals(data.getResult().get("fmessage"))) {
                        L.e(NO_NET);
                        T.showShort(mContext, NO_NET);
                        findViewById(R.id.layout_no_network).setVisibility(View.VISIBLE);
                        //无网络时结束刷新状态
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        return;
                    }
                }
                if (data.isSuccess()) {
                    L.v("获取楼盘列表信息成功");


                    // A full page has 10 rows, matching pageSize. 10 stored rows keep paging on,
                    // while 7 rows mark the end and change the footer text.
                    if (buildingListSize < 10) {
                        isCanLoadMore = false;
                        tv_loadMore.setText("数据加载完毕");
                    } else {
                        isCanLoadMore = true;
                        tv_loadMore.setText("加载更多");
                    }
                } else {
                    L.e(data.getFMessage());
                }
            }
            // Shared cleanup: resets the paging flags, swaps the spinner back to the footer text
            // and rebuilds the list from the table with bFirstLoad false, so an empty result shows
            // the no-match message.
            viewLeft.setSelectedPosition(mAreaPosition);
            isTopExpanderShow = false;
            tv_loadMore.setVisibility(View.VISIBLE);
            pb_loadMore.setVisibility(View.GONE);
            isRefresh = false;
            isLoadingMore = false;
            initListView(false);
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * Fetches the broker's authorization, polling interval, refresh need and join flag and saves
     * the status to UserDb. It then sets the list mode, may reload the list, and starts or stops
     * AuditService.
     */
    private class GetAuthAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        int authStatus = 0;
        int interval = 0;
        boolean needRefresh = false;
        Context mContext;

        public GetAuthAsyncTask(Context context) {
            mContext = context;
            // Starts from the locally stored status, so a failed or offline request keeps using it
            // in onPostExecute.
            authStatus = CNativeData.getAuthStatus(BuildingActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, NO_NET);
            }

            RequestData requestData = new RequestData();
            requestData.setModule("user");
            requestData.setMethodName("getBrokerAuth");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            requestData.setParameterMap(parameterMap);

            try {
                ResponseData responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
                if (responseData != null) {
                    // Each result value is cast to String and parsed. A missing or malformed value
                    // throws and the catch prints it; fields not yet reached keep their earlier
                    // values.
                    authStatus = Integer.parseInt((String) responseData.getValueInResult("authResult"));
                    interval = Integer.parseInt((String) responseData.getValueInResult("interval"));
                    needRefresh = Boolean.parseBoolean((String) responseData.getValueInResult("needRefresh"));
                    isJion = Boolean.parseBoolean((String) responseData.getValueInResult("isJoin"));
                    UserDb db = new UserDb(BuildingActivity.this);
                    db.open();
                    db.insertInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), authStatus);
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When online the result is null; onPostExecute ignores its argument and works from
            // the fields set above.
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            // Saves the status again on the UI thread, which also covers the offline case, where
            // doInBackground returned before writing.
            UserDb db = new UserDb(mContext);
            db.open();
            db.insertInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), authStatus);
            db.close();
            bAuthValid = authStatus == EnumData.AuthStatus.Authed.ordinal();
            // Authorized users get mode 1 and unauthorized users mode 0, with matching title
            // styling; the mode reaches the adapter before the list reload below.
            if (bAuthValid) {
                isLoadListWithSpn = false;
                type = 1;
                adapter.setMtype(type);
                titleTextView.setBackgroundResource(R.drawable.shape_corner_left_border_white);
                switchTitleTextView.setBackgroundResource(R.drawable.shape_corner_right_border_orange);
                titleTextView.setTextColor(getResources().getColor(R.color.orange));
                switchTitleTextView.setTextColor(getResources().getColor(R.color.white));
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                type = 0;
                adapter.setMtype(type);
                titleTextView.setBackgroundResource(R.drawable.shape_corner_left_border_orange);
                switchTitleTextView.setBackgroundResource(R.drawable.shape_corner_right_border_white);
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                switchTitleTextView.setTextColor(getResources().getColor(R.color.orange));
            }
            if (NetUtil.isNetConnected(BuildingActivity.this)) {
                // refreshTag, set when a building detail was opened, skips one reload and is then
                // cleared.
                if (!refreshTag) {
                    GetBuildingListAsyncTask taskGet = new GetBuildingListAsyncTask(BuildingActivity.this);
                    taskGet.execute();
                } else {
                    refreshTag = false;
                }
            } else {
                T.showShort(BuildingActivity.this, NO_NET);
            }
            boolean islive = PollingUtils.isServiceRunning(BuildingActivity.this, AuditService.class.getName());
            // needRefresh starts AuditService with the server's interval. Otherwise, a running
            // service is first sent stopSelf true and then stopped.
            if (needRefresh) {
                Intent intent = new Intent(BuildingActivity.this, AuditService.class);
                intent.putExtra("intervalTime", interval);
                intent.putExtra("stopSelf", false);
                startService(intent);
            } else if (islive) {
                Intent intent = new Intent(BuildingActivity.this, AuditService.class);
                intent.putExtra("intervalTime", interval);
                intent.putExtra("stopSelf", true);
                startService(intent);
                stopService(new Intent(BuildingActivity.this, AuditService.class));
            }
            // iv_lvjutong is shown only for joined brokers. isHasJoin lets showFuCeng proceed from
            // now on.
            iv_lvjutong.setVisibility(isJion ? View.VISIBLE : View.GONE);
            isHasJoin = true;
        }
    }

    ///区域
    private class GetAreasyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Fetches the city's areas for nowCityId and replaces BuildingAreaDb in the background. On
         * success it either refreshes the existing area lists in place, when isResumeArea is set,
         * or builds both tab bars.
         */
        Context mContext;

        public GetAreasyncTask(Context context) {
            mContext = context;
        }

        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("getArea");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("cityId", nowCityId);
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any non-null response replaces the whole table: all rows are deleted before the new
            // ones are inserted.
            if (responseData != null) {
                BuildingAreaDb db = new BuildingAreaDb(mContext);
                db.open();
                db.deleteAllData();
                db.insertInfoData(responseData);
                db.close();
            }

            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);

            if (data == null) {
                L.e("连接服务器失败");
            } else {
                if (data.isSuccess()) {
                    L.v("获取区域成功");
                    // Updating in place keeps the same view objects, so listeners, mViewArray and
                    // the tab bars stay valid. Every old slot of both arrays is blanked first,
                    // then the new names are copied from index 0; with an old length of 99 and 6
                    // new areas, slots 6 to 98 end up as empty strings.
                    if(isResumeArea){
                        BuildingAreaDb areaDb = new BuildingAreaDb(mContext);
                        areaDb.open();
                        Cursor areaCursor = areaDb.fetchAllData();
                        if (areaCursor != null) {
                            int i = 0;
                            String[] items = new String[areaCursor.getCount()];
                            while (areaCursor.moveToNext()) {
                                items[i++] = areaCursor.getString(areaCursor.getColumnIndex("name"));
                            }
                            if(viewRight2Top.items != null){
                                if(viewRight2Top.items.length > 0){
                                    for(int k = 0; k < viewRight2Top.items.length; k++){
                                        viewRight2Top.items[k] = "";
                                        viewRight2.items[k] = "";
                                    }
                                }
                                if(items != null && items.length > 0){
                                    for(int k = 0; k < items.length; k++){
                                        viewRight2Top.items[k] = items[k];
                                        viewRight2.items[k] = items[k];
                                    }
                                }
                                viewRight2Top.adapter.notifyDataSetChanged();
                                viewRight2.adapter.notifyDataSetChanged();
                            }
                            areaCursor.close();
                        }
                        areaDb.close();
                    }else{
                        // When no bars exist yet, both are built now, the top bar first so that
                        // initListener reaches it.
                        initExpandViewTop();
                        initExpandView2();
                    }
                } else {
                    L.e(data.getFMessage());
                }
            }
        }
    }

    //物业
    private class GetPropertysTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Fetches property tags with no parameters and, on success, replaces BuildingPropertyDb.
         * No view is rebuilt here, so the new tags appear the next time a tab bar is built.
         */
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
        protected ResponseData doInBackground(Integer... params) {
            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("getPropertys");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (data == null) {
                L.e("获取物业标签失败");
            } else if (data.isSuccess()) {
                BuildingPropertyDb db = new BuildingPropertyDb(mContext);
                db.open();
                db.deleteAllData();
                db.insertInfoData(data);
                db.close();
            }
        }
    }



    /**
     * Fetches feature tags for the account. On success it replaces the table and rebuilds both tab
     * bars, top first, so the feature lists use the new names.
     */
    private class GetFeaturesyncTask extends AsyncTask<Integer,Integer,ResponseData> {
        Context mContext;

        public GetFeaturesyncTask(Context context) {
            mContext = context;
        }
        protected void onPreExecute(){
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            RequestData requestData = new RequestData();
            requestData.setModule("premises");
            requestData.setMethodName("getFeature");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (data == null) {
                L.e("获取特色标签失败");
            } else {
                if (data.isSuccess()) {
                    L.v("获取特色标签成功");
                    BuildingFeatureDb db = new BuildingFeatureDb(mContext);
                    db.open();
                    db.deleteAllData();
                    db.insertInfoData(data);
                    db.close();
                    initExpandViewTop();
                    initExpandView2();
                } else {
                    L.e(data.getFMessage());
                }
            }
        }
    }

    /**
     * Pairs with the StatService.onResume call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
		/* 如果条件搜索框开启， 关闭并不执行 back操作 */
        if (expandTabView == null || !expandTabView.onPressBack()) {
            // Back asks for confirmation only when no tab popup was open. Confirming sends a HOME
            // intent, which brings up the home screen; this activity is not finished.
            AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
            mDialog.setTitle("提示");
            mDialog.setMessage("是否退出房江湖?");
            mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            });
            mDialog.setNegativeButton("取消", null);
            mDialog.show();
        }

    }

    /**
     * Shows a full-width popup describing the new version from the getVersion result; each text is
     * set only when its key is present. downUrl is appended to WEB_PATH to form the APK address.
     */
    public   void  showUpdateApkDlg(View parent,ContentValues contentValues){
        ContentValues apkContent = contentValues;
        Display dis = this.getWindowManager().getDefaultDisplay();
        int screenWidth = dis.getWidth();
        int screenHeight = dis.getHeight();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View  dialogView = mLayoutInflater.inflate(R.layout.pop_update_apk, null,false);
        final PopupWindow pw = new PopupWindow(dialogView, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());

        TextView nameTextView = (TextView)dialogView.findViewById(R.id.tv_name);
        TextView versionTextView = (TextView)dialogView.findViewById(R.id.tv_version);
        TextView reasonTextView = (TextView)dialogView.findViewById(R.id.tv_reason);
        if(apkContent.containsKey("name")){
            nameTextView.setText(apkContent.getAsString("name"));
        }
        if(apkContent.containsKey("version")){
            versionTextView.setText("新版本:"+apkContent.getAsString("version"));
        }

        if(apkContent.containsKey("reason")){
            reasonTextView.setText("更新说明:"+"\n"+"\t"+apkContent.getAsString("reason"));
        }

        final String apkUrl = HttpUtils.WEB_PATH + apkContent.getAsString("downUrl");
        Button btnOk = (Button)dialogView.findViewById(R.id.BtnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt time is cleared before the download starts and set to now once the
                // download is queued, so the two-hour wait in onResume counts from this moment.
                PushApplication.getInstance().getSpUtil().setUpdatePrompt(0);
                try{
                    DownloadManager downloadManager = (DownloadManager)getSystemService(BuildingActivity.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl ) );
                    // DownloadManager saves the file under a public external download folder; the
                    // CompleteReceiver registered in onCreate receives the completion broadcast.
                    request.setDestinationInExternalPublicDir("FXB/Download", "fjh.apk");
                    request.setTitle("房江湖");
                    request.setDescription("更新");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);// 下载中及下载完成后都显示通知栏
                    downloadManager.enqueue(request);

                    long time = System.currentTimeMillis();
                    PushApplication.getInstance().getSpUtil().setUpdatePrompt(time);
                    pw.dismiss();
                }catch(Throwable e){
                    // If DownloadManager cannot be used, the popup still closes, the prompt time
                    // is recorded, and DownloadApkTask downloads the file itself.
                    pw.dismiss();
                    PushApplication.getInstance().getSpUtil().setUpdatePrompt(System.currentTimeMillis());
                    new DownloadApkTask(apkUrl).execute("");
                }


                // After either button, a restarted app goes on to the car order check, which
                // onResume did not start while the update check was pending.
                if(PushApplication.isReStartApp){
                    GetCardStatusAsyncTask task = new GetCardStatusAsyncTask(BuildingActivity.this,1);
                    task.execute();
                }
            }
        });

        Button btnCancel = (Button)dialogView.findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel also records the time, so the next version check waits two hours.
                long time = System.currentTimeMillis();
                PushApplication.getInstance().getSpUtil().setUpdatePrompt(time);
                pw.dismiss();

                if(PushApplication.isReStartApp){
                    GetCardStatusAsyncTask task = new GetCardStatusAsyncTask(BuildingActivity.this,1);
                    task.execute();
                }
            }
        });

        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Fallback download: F.downLoadFile writes the APK under DOWNLOAD_PATH in the background, then
     * the installer is opened with the APK MIME type if the file exists. Errors while starting it
     * are printed.
     */
    private class DownloadApkTask extends AsyncTask<String, String, String> {
        private String mApkUrl;
        public DownloadApkTask(String apkUrl){
            mApkUrl = apkUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            F.downLoadFile(mApkUrl, F.DOWNLOAD_PATH + "fjh.apk");
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                File newApk = new File(F.DOWNLOAD_PATH + "fjh.apk");
                if (newApk.exists()) {
                    Intent in = new Intent();
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setAction(android.content.Intent.ACTION_VIEW);
                    in.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
                    startActivity(in);
                }
            }catch(Throwable t1){
                t1.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the latest version with type "10" and compares it with the local version
     * name as plain strings. Any difference, such as "2.0.9" against "2.1", opens the update
     * popup, while an equal version goes on to the car check after a restart. A null or failed
     * response does nothing.
     */
    private class UpdateApkAsyncTask extends AsyncTask<Integer,Integer,ResponseData>{
        Context mContext;

        public UpdateApkAsyncTask(Context context){
            mContext = context;
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... params) {
            RequestData requestData = new RequestData();
            requestData.setModule("user");
            requestData.setMethodName("getVersion");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("type", "10");
            requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
                responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (data == null) {

            } else {
                if (data.isSuccess()) {
                    ContentValues contentValues = CWebData.convertResultData2ContentValues(data);
                    try {
                        String getVersion = contentValues.getAsString("version");
                        String nativeVersion = SplashActivity.getVersionName(mContext);
                        if(!getVersion.equals(nativeVersion)) {
                            showUpdateApkDlg(totalTextView,contentValues);
                        }else {
                            if(PushApplication.isReStartApp){
                                GetCardStatusAsyncTask task = new GetCardStatusAsyncTask(mContext,1);
                                task.execute();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * Switches between the two filter bars by the first visible row, keeping the shared positions.
     * At scrollUpIndex or beyond (2 without the banner, 3 with it) the pinned bar shows, and at
     * scrollDownIndex or less (1 or 2) the in-list bar returns. isTopExpanderShow stops each
     * switch from repeating on every scroll event.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem >= scrollUpIndex) {
            if (!isTopExpanderShow) {
                ll_building_expander_content.setVisibility(View.GONE);
                ll_building_top_expander_content.setVisibility(View.VISIBLE);
                isTopExpanderShow = true;
                initSelectTopPosition();
            }
        } else if (firstVisibleItem <= scrollDownIndex) {
            if (isTopExpanderShow) {
                ll_building_expander_content.setVisibility(View.VISIBLE);
                ll_building_top_expander_content.setVisibility(View.GONE);
                initSelectPosition();
                isTopExpanderShow = false;
            }
        }
    }

    /**
     * Loads the next page when scrolling stops with the last row in view. With saveloadIndex 4 and
     * 10 buildings, that means a last visible position of 14.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if( ((view.getLastVisiblePosition() - saveloadIndex) == listArray.size())
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            // The three flags prevent overlapping loads; isCanLoadMore stays false until a
            // successful list response decides from the new page size.
            if (!isRefresh && !isLoadingMore && isCanLoadMore) {
                isLoadingMore = true;
                isCanLoadMore = false;
                page ++;
                tv_loadMore.setVisibility(View.GONE);
                pb_loadMore.setVisibility(View.VISIBLE);
                loadBuildingListData();
            }
        }
    }
    @Override
    public void onClick(View v) {

    }


    /**
     * Measures with UNSPECIFIED width and height, so the result is the view's natural height even
     * before layout; showFuCeng uses it for the overlay offset.
     */
    public static int getHeight(View view){
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    /**
     * Runnable posted by onLeftButton; it reports a fixed city name to the static LocateIn
     * callback.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            tin.getCityName("上海");
        }
    }

    /**
     * Undoes the banner header: removes it, releases the banner and lowers each index by one. The
     * flag turns repeated calls into no-ops.
     */
    private void removeHeaderView() {
        if(isListViewHasHeader){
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

}
