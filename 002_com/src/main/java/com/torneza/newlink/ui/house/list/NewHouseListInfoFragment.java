/*
 * Shows a paged list of new-house projects behind a four-tab filter bar: area, subway or nearby
 * within a city; price; room count; and a separate "more" screen. Search keywords and suggestions
 * also feed the list. Every filter writes into one shared NewHouseSearchRequest and then calls
 * onRefresh, which leads to getDatas. getDatas adds paging, city and keyword fields and sends the
 * search call. The price and area panels fetch their options from HouseApi the first time they
 * open and cache them in adapters, while the room panel is built from resource arrays. EventBus
 * events deliver city changes and "more" results, and a stored location fix adds a nearby-distance
 * group to the area panel.
 */
package com.torneza.newlink.ui.house.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.util.BDLocationUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.base.BaseOldListFragment;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.BootTimeUtil;
import com.torneza.newlink.libcore.util.NewHouseHttpMsgNoticeUtils;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.filter.NewHouseFilterAdapter;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.torneza.newlink.ui.house.NewHouseCitySelectActivity;
import com.torneza.newlink.ui.house.filtermore.HouseFilterMoreActivity;
import com.torneza.newlink.ui.house.model.NewHouseAreaSubwayVo;
import com.torneza.newlink.ui.house.model.NewHousePriceVo;
import com.torneza.newlink.ui.house.model.NewHouseSubwayVo;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.torneza.newlink.ui.house.model.NewhousesItem;
import com.torneza.newlink.ui.house.model.event.CitySelectEvent;
import com.torneza.newlink.ui.house.model.event.CloseVrMarkEvent;
import com.torneza.newlink.ui.house.model.event.HouseFilterMoreEvent;
import com.torneza.newlink.ui.house.model.request.NewHouseSearchRequest;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed list fragment that also acts as the city helper's listener (start/end) and the location
 * listener, so cityList and mBDLocation are filled by those callbacks rather than by direct calls.
 */
@Route("lianjiaatom://newhouse/fragment/resblock/list")
public class NewHouseListInfoFragment extends BaseOldListFragment<NewhousesItem> implements IGetData<List<CityCodeBean>>, BDLocationUtil.LocationListener {

    public static final int GO_TO_SUG_FOR_RESULT = 4;
    /**
     * Argument key read in onCreate; a non-empty keyword switches the fragment into search mode
     * for every load.
     */
    private static final String SEARCH_KEY = "keyWord";
    /**
     * Argument key whose value becomes request.stateFunction in getDatas while a keyword is set.
     */
    private static final String KEY_EXT = "ext";
    /**
     * 筛选自定义金额的进制底数,10
     */
    public static final int POW_BASE_NUMBER = 10;
    /**
     * 最大值10的6次方
     */
    public static final int POW_INDEX = 6;

    /**
     * Single mutable request shared by every filter handler. getDatas adds limit, offset, city and
     * keyword before each send, and onCitySelectEvent replaces it with a fresh instance to drop
     * all filters.
     */
    private NewHouseSearchRequest request = new NewHouseSearchRequest();

    //筛选列表数据
    List<NewHouseFilterBean> filterList = new ArrayList<>();
    //区域筛选展示数据
    private List<NewHouseAreaSubwayVo> aeraFilterList = new ArrayList<>();
    /**
     * Left column of the area panel: index 0 is the no-limit entry, followed by the area, subway
     * and nearby groups when their data exists.
     */
    private List<NewHouseFilterBean> middleListData = new ArrayList<>();
    /**
     * Parallel to middleListData: entry i holds the right-column choices for group i, so the two
     * lists must always grow together and in the same order.
     */
    private List<List<NewHouseFilterBean>> rightListData = new ArrayList<>();
    /**
     * Selections from the more-filter screen. Each bean's parentPosition chooses the field
     * setMoreFilterRequest writes: 0 specialCharact, 1 stateFunction, 2 soldState, 3 sort, 4
     * isCooperate.
     */
    private List<NewHouseFilterBean> moreFilterList = new ArrayList<>();
    /**
     * Replaced by end() with whatever the city helper delivers.
     */
    private List<CityCodeBean> cityList = new ArrayList<>();//城市数据

    //筛选UI相关
    private TextView tv_filter_1, tv_filter_2, tv_filter_3, tv_filter_4;
    /**
     * lyt_filter_all is the overlay behind an open panel; showFilterDialog hides every panel
     * before showing one, so at most one is visible.
     */
    private LinearLayout lyt_filter_all, ll_panel_room, ll_panel_district;
    private View rl_panel_price;
    private ListView lv_price, lv_room, lv_area, lv_group, lv_city;
    private EditText et_min_price, et_max_price;
    //筛选Adapter
    private NewHouseFilterAdapter priceAdapter, roomAdapter, rightAdapter, middleAdapter, cityAdapter;
    //筛选接口Call
    private HttpCall<Result<ListVo<NewhousesItem>>> mListCall;

    /**
     * Kept so a repeated fetch cancels the one in flight and onDestroyView can cancel it.
     */
    private HttpCall<Result<ListVo<NewHousePriceVo>>> mFilterPriceCall;
    /**
     * Same role as mFilterPriceCall, for the city/area/subway options request.
     */
    private HttpCall<Result<ListVo<NewHouseAreaSubwayVo>>> mFilterAllAera;
    private NewHouseListCityHelper mCityHelper;

    private String cityName;
    /**
     * Sent as resblockCityId and used to fetch price options; changed by area picks and by city
     * select events.
     */
    private String cityIdStr;//城市Id参数

    /**
     * Index into filterList of the city whose id is sent when an area option is picked.
     */
    private int citySelectIndex;//筛选城市索引
    /**
     * Index of the chosen left-column group; it decides which rightListData entry is shown and
     * which request field an area pick fills.
     */
    private int leftAdapterSelectIndex;//筛选区域左侧列表索引
    private int middleAdapterSelectIndex;//筛选区域中间列表索引

    /**
     * 自定义最低金额
     */
    private String sCustomMinPrice;
    /**
     * 自定义最高金额
     */
    private String sCustomMaxPrice;

    /**
     * Compared with HouseFilterMoreEvent.target so that only events for this list type apply; the
     * value 0 also enables the default cooperation filter.
     */
    private int mFromType;
    /**
     * 是否是从主界面过来
     */
    private boolean isFromMain;
    /**
     * Set in onActivityResult and consumed in onResume, so one statistics event is sent per
     * return.
     */
    private boolean mFromBackForResult;

    /**
     * When non-zero, onCreateView replays it to notifyResult as a result code.
     */
    private int requestcode;
    private String keyWord;
    private String ext;

    /**
     * Replaced in onCreate with the localized no-limit label; getNoLimitFilterBean names its bean
     * with it and initAreaFilterView compares city names against it.
     */
    private String NO_LIMIT = "";

    private BDLocationUtil mLocationUtil;
    /**
     * Assigned only on a successful fix and never cleared, so once it is set the nearby group can
     * be built.
     */
    private BDLocation mBDLocation;
    private Bundle bundle;
    //db历史
    private boolean mIsHistorry;
    //sug
    private boolean mIsSug;

    /**
     * Factory that attaches the arguments onCreate reads (fromType, from, requestCode, keyword,
     * ext).
     */
    public static NewHouseListInfoFragment getInstance(Bundle bundle) {
        NewHouseListInfoFragment fragment = new NewHouseListInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the saved city, starts the city data load and a location request, and reads launch
     * arguments before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any panel is built, since getNoLimitFilterBean and initAreaFilterView
        // rely on this text.
        NO_LIMIT = getPluginResources().getString(R.string.newhouse_filter_no_limit);
        CityCodeBean bean = BaseSharedPreferences.getInstance().getCityCode();
        if (bean != null) {
            cityName = bean.name;
        }
        // The helper reports back through this fragment's start/end, so cityList fills
        // asynchronously.
        mCityHelper = new NewHouseListCityHelper();
        mCityHelper.setListener(this);
        NewHouseListCityHelper.getCityData();
        BootTimeUtil.logStartTime(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFromType = bundle.getInt("fromType");
            isFromMain = bundle.getBoolean("from");
            requestcode = bundle.getInt("requestCode");
            // A non-zero request code is replayed in onCreateView, so the automatic first load is
            // switched off and loading is left to notifyResult.
            if (requestcode != 0) {
                mAutoRefreshFirstLoad = false;
            }
            keyWord = bundle.getString(SEARCH_KEY);
            ext = bundle.getString(KEY_EXT);
        }
        // In search mode, cooperation beans (parentPosition 4) are dropped and cityIdStr stays
        // unset, so the saved city is not sent with the keyword; otherwise the saved city's code
        // is used.
        if (StringUtil.isNotEmpty(keyWord)) {
            removeCooperationRequest();
        } else if (bean != null) {
            cityIdStr = bean.code;
        }

        // Starts locating early so a fix may be ready when the area panel is first built.
        if (mBDLocation == null) {
            if (mLocationUtil == null) {
                mLocationUtil = BDLocationUtil.newInstance(this);
            }
            mLocationUtil.start();
        }
        DigStatisticsManager.savePvEvent("newhouse");
    }

    /**
     * Inflates the list, registers for events, sets defaults and views, then replays any launch
     * result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = mPluginThemeWrappedInflater.inflate(R.layout.fragment_newhouse_list, container, false);
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        EventBus.getDefault().register(this);
        // Runs before initCommonView, so that method's updateMoreFilterUI call already sees the
        // preselected cooperation bean.
        if (StringUtil.isEmpty(keyWord)) {
            initCooperationData();
        }
        initViews(view);
        initCommonView(view);
        initRoomFilterView();
        initAreaView(view);
        // Replays the launch code as the result code; notifyResult acts only on 10000 and 9996,
        // and dig() then logs the current filters.
        if (requestcode != 0) {
            notifyResult(requestcode, requestcode, getArguments());
            dig();
        }
        //有搜索词时按更多筛选重建请求
        if (StringUtil.isNotEmpty(keyWord)) {
            // Rebuilds request fields from moreFilterList; getDatas later clears isCooperate again
            // on every load while a keyword is set.
            removeCoopearativeData();
        }
        return view;
    }

    /**
     * Binds the filter bar and panels. Clicks go to onClick, and list taps reach onRealItemClick,
     * which switches on the ListView id.
     */
    private void initCommonView(View view) {
        tv_filter_1 = (TextView) findViewById(view, R.id.tv_filter_1);
        tv_filter_2 = (TextView) findViewById(view, R.id.tv_filter_2);
        tv_filter_3 = (TextView) findViewById(view, R.id.tv_filter_3);
        tv_filter_4 = (TextView) findViewById(view, R.id.tv_filter_4);
        lyt_filter_all = (LinearLayout) findViewById(view, R.id.lyt_filter_all);
        // The back button is only shown and wired when the screen was opened from the main screen.
        if (isFromMain) {
            View back = findViewById(view, R.id.btn_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }
        lyt_filter_all.setOnClickListener(this);
        findViewById(view, R.id.ll_filter_1).setOnClickListener(this);
        findViewById(view, R.id.ll_filter_2).setOnClickListener(this);
        findViewById(view, R.id.ll_filter_3).setOnClickListener(this);
        findViewById(view, R.id.ll_filter_4).setOnClickListener(this);
        ll_panel_district = (LinearLayout) findViewById(view, R.id.ll_panel_district);
        rl_panel_price = findViewById(view, R.id.rl_panel_price);
        ll_panel_room = (LinearLayout) findViewById(view, R.id.ll_panel_room);

        lv_price = (ListView) findViewById(view, R.id.lv_price);
        lv_price.setOnItemClickListener(this);

        lv_room = (ListView) findViewById(view, R.id.lv_room);
        lv_room.setOnItemClickListener(this);

        et_max_price = (EditText) findViewById(view, R.id.et_max_price);
        et_min_price = (EditText) findViewById(view, R.id.et_min_price);
        findViewById(view, R.id.btn_sure).setOnClickListener(this);
        updateMoreFilterUI(moreFilterList);

    }

    /**
     * Preselects the second entry (index 1) of the cooperation arrays as a parentPosition 4 bean,
     * the category setMoreFilterRequest maps to isCooperate. It also writes the paired param
     * straight into request, because no setMoreFilterRequest call follows outside search mode.
     */
    private void initCooperationData() {
        //合作楼盘首次进入默认选择合作楼盘
        if (mFromType == 0 && !CurrentAppConfig.isBaiChuanApp()
                && !AgentConfig.isFjhChannel()) {
            NewHouseFilterBean filterBean = new NewHouseFilterBean();
            filterBean.parentPosition = 4;
            String[] cooperationStrings = LibConfig.getResources().getStringArray(R.array.cooperation_resblock_arrs);
            filterBean.position = 1;
            filterBean.name = cooperationStrings[1];
            filterBean.selected = 1;
            moreFilterList.add(filterBean);
            String[] cooperationParams = LibConfig.getResources().getStringArray(R.array.cooperation_resblock_params);
            request.isCooperate = cooperationParams[1];
        }
    }

    /**
     * Recolours the more tab and rebuilds the request fields from the current more-filter list.
     */
    private void removeCoopearativeData() {
        updateMoreFilterUI(moreFilterList);
        setMoreFilterRequest();
    }

    /**
     * Iterator removal allows dropping every parentPosition 4 bean while looping without a
     * ConcurrentModificationException.
     */
    private void removeCooperationRequest() {
        Iterator<NewHouseFilterBean> iterator = moreFilterList.iterator();
        while (iterator.hasNext()) {
            NewHouseFilterBean filterBean = iterator.next();
            if (filterBean.parentPosition == 4) {
                iterator.remove();
            }
        }
    }


    /**
     * The price, area, group and city adapters start empty; filter1Action and filter2Action treat
     * an empty adapter as "not loaded yet".
     */
    private void initAreaView(View view) {
        lv_group = (ListView) findViewById(view, R.id.lv_group);
        lv_group.setOnItemClickListener(this);
        lv_area = (ListView) findViewById(view, R.id.lv_area);
        lv_area.setOnItemClickListener(this);
        lv_city = (ListView) findViewById(view, R.id.lv_city);
        lv_city.setOnItemClickListener(this);
        priceAdapter = new NewHouseFilterAdapter(getPluginContext());
        rightAdapter = new NewHouseFilterAdapter(getPluginContext());
        middleAdapter = new NewHouseFilterAdapter(getPluginContext());
        cityAdapter = new NewHouseFilterAdapter(getPluginContext());
        lv_area.setAdapter(rightAdapter);
        lv_group.setAdapter(middleAdapter);
        lv_price.setAdapter(priceAdapter);
        lv_city.setAdapter(cityAdapter);
    }


    /**
     * Room names and values come from paired arrays, with the first row preselected.
     */
    private void initRoomFilterView() {
        roomAdapter = new NewHouseFilterAdapter(getPluginContext());
        initFilterAdapter(roomAdapter, R.array.newhouse_houses_room, R.array.newhouse_houses_roomvalue);
        lv_room.setAdapter(roomAdapter);
    }

    /**
     * Builds the price panel: a no-limit row at position 0, then one row per server range at
     * positions 1..n, labelled by getPriceString.
     */
    private void initPriceFilterView(List<NewHousePriceVo> list) {
        List<NewHouseFilterBean> priceVos = new ArrayList<>();
        priceVos.add(getNoLimitFilterBean());
        for (int i = 0, size = list.size(); i < size; i++) {
            NewHousePriceVo vo = list.get(i);
            NewHouseFilterBean bean = new NewHouseFilterBean();
            bean.position = i + 1;
            bean.minValue = vo.minPrice + "";
            bean.maxValue = vo.maxPrice + "";
            bean.name = getPriceString(bean.minValue, bean.maxValue);
            priceVos.add(bean);
        }
        priceAdapter.setDatas(priceVos);
        ViewGroup.LayoutParams lp = lv_price.getLayoutParams();
        // Example: 5 ranges give 6 rows and the list wraps its content; 8 ranges give 9 rows and
        // the height is capped at 6 row heights, so the list scrolls.
        if (priceVos.size() <= 6) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = LibConfig.getResources().getDimensionPixelOffset(R.dimen.filter_item_height) * 6;
        }
        lv_price.setLayoutParams(lp);
        // Opens the panel only now, because filter2Action hid everything before fetching.
        showFilterDialog(rl_panel_price);


    }

    /**
     * Rebuilds both area columns for one city and resets the left index so the no-limit group is
     * current.
     */
    private void initAreaFilterView(NewHouseAreaSubwayVo vo) {
        middleListData.clear();
        rightListData.clear();
        leftAdapterSelectIndex = 0;
        //第一个是不限
        middleListData.add(getNoLimitFilterBean());
        List<NewHouseFilterBean> noLimitList = new ArrayList<>();
        noLimitList.add(getNoLimitFilterBean());
        rightListData.add(noLimitList);

        // A city whose name equals the no-limit label gets only the no-limit group.
        if (!NO_LIMIT.equals(vo.cityName)) {
            NewHouseFilterBean middleBean = new NewHouseFilterBean();
            middleBean.name = getPluginResources().getString(R.string.newhouse_filter_area);
            // The position equals the index the bean will take, e.g. 1 for the area group right
            // after no-limit.
            middleBean.position = middleListData.size();
            if(!CollectionUtil.isEmpty(vo.districts)) {
                middleListData.add(middleBean);
                List<NewHouseFilterBean> childList = new ArrayList<>();
                if (vo.districts != null && vo.districts.size() > 0) {
                    for (int i = 0, size = vo.districts.size(); i < size; i++) {
                        DistrictInfoVo districtInfoVo = vo.districts.get(i);
                        NewHouseFilterBean bean = new NewHouseFilterBean();
                        bean.name = districtInfoVo.name;
                        bean.position = i;
                        bean.value = districtInfoVo.id;
                        // The first district is preselected so the group has a default row.
                        if (i == 0) {
                            bean.selected = 1;
                        }
                        childList.add(bean);
                    }
                }
                if(!CollectionUtil.isEmpty(childList)) {
                    rightListData.add(childList);
                }
            }

            middleBean = new NewHouseFilterBean();
            middleBean.name = getPluginResources().getString(R.string.newhouse_filter_subway);
            middleBean.position = middleListData.size();
            if(!CollectionUtil.isEmpty(vo.subways)) {
                middleListData.add(middleBean);
                List<NewHouseFilterBean> childList = new ArrayList<>();
                if (vo.subways != null && vo.subways.size() > 0) {
                    for (int i = 0, size = vo.subways.size(); i < size; i++) {
                        NewHouseSubwayVo subwayVo = vo.subways.get(i);
                        NewHouseFilterBean bean = new NewHouseFilterBean();
                        bean.name = subwayVo.name;
                        bean.position = i;
                        bean.value = subwayVo.id + "";
                        if (i == 0) {
                            bean.selected = 1;
                        }
                        childList.add(bean);
                    }
                }
                // The subway child list is added whenever its group is added, keeping
                // rightListData aligned with middleListData.
                rightListData.add(childList);
            }
            // The nearby group, when built, is always the last group.
            initNearByData(vo);

        }

        middleAdapter.setDatas(middleListData);
        // The right column starts on the no-limit group's single row.
        rightAdapter.setDatas(rightListData.get(0));
    }

    /**
     * Without a fix, this starts locating and adds nothing; the group appears the next time the
     * panel is rebuilt after onReceiveLocation has stored a fix. With a fix, it appends a nearby
     * group holding a no-restrict row plus one row per distance.
     */
    private void initNearByData(NewHouseAreaSubwayVo vo) {
        if (mBDLocation == null) {
            if (mLocationUtil == null) {
                mLocationUtil = BDLocationUtil.newInstance(this);
            }
            mLocationUtil.start();
        } else {
            NewHouseFilterBean middleBean = new NewHouseFilterBean();
            middleBean.name = getPluginResources().getString(R.string.newhouse_filter_nearby);
            middleBean.position = middleListData.size();
            if (middleListData.size() == 0) {
                middleBean.selected = 1;
            }
            // Group and child list are appended only together, so both columns stay parallel.
            if(!CollectionUtil.isEmpty(getNearByFilterList(vo))) {
                rightListData.add(getNearByFilterList(vo));
                middleListData.add(middleBean);
            }
        }
    }

    private void initFilterAdapter(NewHouseFilterAdapter adapter, int nameArrayId, int valueArrayId) {
        adapter.setDatas(getFilterList(nameArrayId, valueArrayId));
    }

    /**
     * Names and values are paired by index, and a valueArrayId of -1 leaves values unset. Example:
     * three names give beans at positions 0, 1 and 2, with only the first selected.
     */
    private List<NewHouseFilterBean> getFilterList(int nameArrayId, int valueArrayId) {
        String[] names = UIUtil.getStringArray(getPluginContext(), nameArrayId);
        String[] values = null;
        if (valueArrayId != -1) {
            values = UIUtil.getStringArray(getPluginContext(), valueArrayId);
        }
        List<NewHouseFilterBean> result = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            NewHouseFilterBean bean = new NewHouseFilterBean();
            bean.name = names[i];
            if (values != null) {
                bean.value = values[i];
            }
            bean.position = i;
            if (i == 0) {
                bean.selected = 1;
            }
            result.add(bean);
        }
        return result;
    }

    /**
     * Row 0 is a preselected no-restrict entry with no value; each distance i becomes row i+1,
     * carrying its value as a string.
     */
    private List<NewHouseFilterBean> getNearByFilterList(NewHouseAreaSubwayVo vo) {
        List<NewHouseFilterBean> result = new ArrayList<>();
        NewHouseFilterBean bean = new NewHouseFilterBean();
        bean.name = getPluginContext().getResources().getString(R.string.newhouse_more_no_restrict);
        bean.position = 0;
        bean.selected = 1;
        result.add(bean);
        for (int i = 0; i < vo.distance.size(); i++) {
            bean = new NewHouseFilterBean();
            bean.name = vo.distance.get(i).text;
            bean.value = vo.distance.get(i).value + "";
            bean.position = i + 1;
            result.add(bean);
        }
        return result;
    }

    /**
     * Each bar tab posts its click analytics event before acting; tapping the overlay closes any
     * open panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_filter_1) {
            new ClickEvent("20772").post();
            filter1Action();
        } else if (id == R.id.ll_filter_2) {
            new ClickEvent("20775").post();
            filter2Action();
        } else if (id == R.id.ll_filter_3) {
            new ClickEvent("20776").post();
            filter3Action();
        } else if (id == R.id.ll_filter_4) {
            new ClickEvent("20777").post();
            filter4Action();
        } else if (id == R.id.lyt_filter_all) {
            hideAllFilterDialog();
        } else if (id == R.id.btn_back) {
            getActivity().finish();
        } else if (id == R.id.btn_sure) {
            clickPriceBtnSure();
        }
    }


    /**
     * Replaces the helper listener, so after this call the fragment's own end() no longer receives
     * city data. The picker opens only when more than one city exists; a single city shows a
     * toast, and a null result shows an error.
     */
    private void gotoCity() {
        mCityHelper.clear();
        mCityHelper.setListener(new IGetData<List<CityCodeBean>>() {
            @Override
            public void start() {
                mProgressBar.show();
            }

            @Override
            public void end(List<CityCodeBean> result, boolean success) {
                mProgressBar.dismiss();
                if (result != null) {
                    if (result.size() > 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("city_info_code", cityIdStr);
                        bundle.putString("city_info_name", cityName);
                        IntentUtil.goToOthersInPlugin(getActivity(), NewHouseCitySelectActivity.class, bundle);
                    } else {
                        ToastUtil.toast(LibConfig.getContext(), R.string.newhouse_only_one);
                    }

                } else {
                    ToastUtil.toast(LibConfig.getContext(), R.string.newhouse_list_city_error);
                }


            }
        });
        mCityHelper.getCityData();
    }

    /**
     * 获取预算区间的显示文字
     *
     * @param minPrice 最小预算
     * @param maxPrice 最大预算
     */
    private String getPriceString(String minPrice, String maxPrice) {
        // Chooses among three formats. If both bounds are non-zero, it uses the range format. If
        // the max is zero, it uses the min-only format. If the min is zero, it uses the max-only
        // format, and because this check runs last it wins when both are zero. Example:
        // ("100","0") gives the min-only format with 100. Both strings are parsed as int.
        String priceStr = null;
        if (Integer.valueOf(maxPrice) != 0 && Integer.valueOf(minPrice) != 0) {
            priceStr = getPluginResources().getString(R.string.newhouse_calc_million_unit, minPrice + "", maxPrice + "");
        } else if (Integer.valueOf(maxPrice) == 0) {
            priceStr = getPluginResources().getString(R.string.newhouse_max_calc_million_unit, minPrice + "");
        }
        if (Integer.valueOf(minPrice) == 0) {
            priceStr = getPluginResources().getString(R.string.newhouse_min_calc_million_unit, maxPrice + "");
        }
        return priceStr;
    }


    private void clickPriceBtnSure() {
        // Reads the typed bounds; the checks below run in order and the first failure stops with a
        // toast.
        String sMinPrice = et_min_price.getText().toString().trim();
        String sMaxPrice = et_max_price.getText().toString().trim();

        // 收起键盘
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(et_min_price.getWindowToken(), 0);

        // Clearing both boxes after a custom range was applied removes the price filter, reselects
        // the no-limit row and restores the default tab title.
        if (!TextUtils.isEmpty(sCustomMinPrice) && !TextUtils.isEmpty(sCustomMaxPrice)
                && StringUtil.isEmpty(sMinPrice)
                && StringUtil.isEmpty(sMaxPrice)) {
            sCustomMinPrice = sMinPrice;
            sCustomMaxPrice = sMaxPrice;
            request.maxPrice = null;
            request.minPrice = null;
            hideAllFilterDialog();
            onRefresh();
            // 取消选中
            priceAdapter.selectItemRefresh(0);

            String title_text = getPluginResources().
                    getString(R.string.newhouse_houses_price_filtertitle);

            initFilterTitleText(tv_filter_2, 0, title_text);
            return;
        }

        // 如果输入的预算为空或是输入0 提示用户重新输入
        if (StringUtil.isEmpty(sMinPrice) || StringUtil.isEmpty(sMaxPrice) || Long.valueOf(sMaxPrice) == 0) {
            addCustomerPriceFaile();
            return;
        }

        // 最高预算比最低预算还低 提示用户重新输入
        if (Long.valueOf(sMaxPrice) < Long.valueOf(sMinPrice)) {
            addCustomerPriceFaile();
            return;
        }

        // 判断是否大于 10^POW_INDEX
        if (Long.valueOf(sMaxPrice) > Math.pow(POW_BASE_NUMBER, POW_INDEX) - 1) {
            // The ceiling is 10^6 - 1 = 999999, so an entered max of 1000000 is rejected here.
            addCustomerPriceFaile();
            return;
        }

        // 预算全部合格的情况，则提交自定义预算。
        sCustomMinPrice = sMinPrice;
        sCustomMaxPrice = sMaxPrice;
        request.maxPrice = sCustomMaxPrice;
        request.minPrice = sCustomMinPrice;
        // -1 unselects every preset row, since a custom range matches none of them.
        priceAdapter.selectItemRefresh(-1);
        hideAllFilterDialog();
        String priceText = getPriceString(sCustomMinPrice, sCustomMaxPrice);
        // count + 1 is never 0, so initFilterTitleText shows the custom range in the highlighted
        // colour.
        initFilterTitleText(tv_filter_2, priceAdapter.getCount() + 1, priceText);
        onRefresh();
    }

    private void addCustomerPriceFaile() {
        ToastUtil.toast(getPluginContext(), R.string.newhouse_addcustomerprice_faile);
    }


    /**
     * Resets the arrow on the tab whose panel is open, then hides all three panels and the
     * overlay.
     */
    private void hideAllFilterDialog() {
        TextView tempTitle = null;
        if (ll_panel_district.getVisibility() == View.VISIBLE) {
            tempTitle = tv_filter_1;
        }
        if (rl_panel_price.getVisibility() == View.VISIBLE) {
            tempTitle = tv_filter_2;
        }
        if (ll_panel_room.getVisibility() == View.VISIBLE) {
            tempTitle = tv_filter_3;
        }
        if (tempTitle != null) {
            tempTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, UIUtil.getDrawable(getPluginContext(), R.drawable.icon_paixu), null);
        }
        ll_panel_district.setVisibility(View.GONE);
        rl_panel_price.setVisibility(View.GONE);
        ll_panel_room.setVisibility(View.GONE);
        lyt_filter_all.setVisibility(View.GONE);

    }

    /**
     * With cached cities, the panel is toggled; otherwise everything is hidden and
     * getAllFilterData opens the panel when the response arrives.
     */
    protected void filter1Action() {
        if (cityAdapter.getDatas() != null && cityAdapter.getDatas().size() > 0) {
            showFilterDialog(ll_panel_district);
        } else {
            hideAllFilterDialog();
            getAllFilterData();
        }
        // The up arrow is set only if the panel ended up open; a toggle-close has already reset it
        // in hideAllFilterDialog.
        if (ll_panel_district.getVisibility() == View.VISIBLE) {
            tv_filter_1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, UIUtil.getDrawable(getPluginContext(), R.drawable.icon_fjh_paixu_up), null);
        }
    }


    /**
     * Same flow as filter1Action, with the price options fetched per current city.
     */
    protected void filter2Action() {
        if (priceAdapter.getDatas() != null && priceAdapter.getDatas().size() > 0) {
            showFilterDialog(rl_panel_price);
            priceAdapter.notifyDataSetChanged();

        } else {
            hideAllFilterDialog();
            getFilterPriceData();
        }
        if (rl_panel_price.getVisibility() == View.VISIBLE) {
            tv_filter_2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, UIUtil.getDrawable(getPluginContext(), R.drawable.icon_fjh_paixu_up), null);
        }
    }

    /**
     * Room options are local, so the panel toggles directly.
     */
    protected void filter3Action() {
        showFilterDialog(ll_panel_room);
        roomAdapter.notifyDataSetChanged();
        if (ll_panel_room.getVisibility() == View.VISIBLE) {
            tv_filter_3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, UIUtil.getDrawable(getPluginContext(), R.drawable.icon_fjh_paixu_up), null);
        }
    }

    /**
     * Sends the current more-filter selections; the result returns as a HouseFilterMoreEvent
     * carrying this mFromType as its target.
     */
    protected void filter4Action() {
        Bundle cacheBundle = new Bundle();
        cacheBundle.putSerializable("data", (Serializable) moreFilterList);
        cacheBundle.putInt("fromType", mFromType);
        IntentUtil.goToOthersInPlugin(getActivity(), HouseFilterMoreActivity.class, cacheBundle);
    }

    /**
     * Tapping the tab of the open panel closes it; otherwise any other panel closes first and this
     * one opens over the overlay.
     */
    protected void showFilterDialog(final View dialogView) {
        if (dialogView.isShown()) {
            hideAllFilterDialog();
        } else {
            hideAllFilterDialog();
            lyt_filter_all.setVisibility(View.VISIBLE);
            dialogView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isNeedDriverLine() {
        return false;
    }

    /**
     * closeVrMark casts mAdapter to this type, so the two must stay in step.
     */
    @Override
    protected BaseListAdapter<NewhousesItem> getAdapter() {
        return new NewHousesListAdapter(getPluginContext());
    }

    @Override
    protected void getDatas() {
        // Loads are skipped when the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // Example: page index 2 gives offset 40 with a limit of 20.
        request.limit = 20;
        request.offset = getPageIndex() * 20;
        request.resblockCityId = cityIdStr;
        // In search mode, the keyword overrides query and cooperation is cleared on every load,
        // whatever the filters set.
        if (!StringUtil.isEmpty(keyWord)) {
            request.query = keyWord;
            request.isCooperate = null;
            if (!TextUtils.isEmpty(ext)) {
                request.stateFunction = ext;
            } else {
                request.stateFunction = null;
            }
        }
        // Cancelling the previous call keeps an older response from overwriting a newer page.
        if (mListCall != null) {
            mListCall.cancel();
        }
        mListCall = ApiClient.create(HouseApi.class).getSearchHousesList(RequestMapGenerateUtil.getBodyParams(request));
        mListCall.enqueue(new SimpleCallback<Result<ListVo<NewhousesItem>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<NewhousesItem>>> request, Result<ListVo<NewhousesItem>> resp) {
                // The response can arrive after the fragment has detached.
                if (getActivity() == null) {
                    return;
                }
                BootTimeUtil.logEndTime(NewHouseListInfoFragment.this);

                View noDataView = NewHouseHttpMsgNoticeUtils.initListNoDataView(resp);
                if (noDataView != null) {
                    defultNoDataView = noDataView;
                }
                // Total pages are reset first, so a null or empty response ends paging.
                setTotalPages(0);
                List<NewhousesItem> newhouseslist = new ArrayList<>();
                if (resp != null && resp.data != null && resp.data.voList != null) {
                    setTotalPages(getTotalPages(resp.data.total));
                    newhouseslist.addAll(resp.data.voList);
                    // The total-count toast appears only for the first page and only when the
                    // fragment is visible.
                    if (getPageIndex() == 0 && !isHidden()) {
                        ToastUtil.toast(getPluginContext(), getPluginResources().getString(R.string.newhouse_house_notice, resp.data.total + ""));
                    }
                }
                setDatas(newhouseslist);
            }

        });
    }


    /**
     * Skips the fetch when offline; otherwise shows progress and requests price ranges for the
     * current city.
     */
    private void getFilterPriceData() {
        if (!NetworkUtil.isConnected(getPluginContext().getApplicationContext())) {
            ToastUtil.toast(getPluginContext(), R.string.newhouse_no_net);
            return;
        }

        mProgressBar.show();
        if (mFilterPriceCall != null) mFilterPriceCall.cancel();

        mFilterPriceCall = ApiClient.create(HouseApi.class).getHousePriceFilter(cityIdStr);
        mFilterPriceCall.enqueue(new SimpleCallback<Result<ListVo<NewHousePriceVo>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<NewHousePriceVo>>> request, Result<ListVo<NewHousePriceVo>> resp) {
                mProgressBar.dismiss();
                // Three failure paths: a null response, a non-zero errno (the server message is
                // shown), or a missing list.
                if (resp != null) {
                    if (resp.errno == 0) {
                        if (resp.data != null && resp.data.voList != null) {
                            initPriceFilterView(resp.data.voList);
                        } else {
                            ToastUtil.toast(getPluginContext(), R.string.something_wrong);
                        }
                    } else {
                        ToastUtil.toast(getPluginContext(), resp.error);
                    }
                } else {
                    ToastUtil.toast(getPluginContext(), R.string.something_wrong);
                }
            }
        });
    }


    /**
     * Restarts locating if needed so the nearby group can appear, then fetches every city with its
     * districts, subways and distances.
     */
    private void getAllFilterData() {
        if (mBDLocation == null) {
            if (mLocationUtil == null) {
                mLocationUtil = BDLocationUtil.newInstance(this);
            }
            mLocationUtil.start();
        }
        if (!NetworkUtil.isConnected(getPluginContext().getApplicationContext())) {
            ToastUtil.toast(getPluginContext(), R.string.newhouse_no_net);
            return;
        }

        mProgressBar.show();
        if (mFilterAllAera != null) mFilterAllAera.cancel();

        mFilterAllAera = ApiClient.create(HouseApi.class).getNewHouseFilter();
        mFilterAllAera.enqueue(new SimpleCallback<Result<ListVo<NewHouseAreaSubwayVo>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<NewHouseAreaSubwayVo>>> request, Result<ListVo<NewHouseAreaSubwayVo>> resp) {
                mProgressBar.dismiss();
                if (resp != null) {
                    if (resp.errno == 0) {
                        if (resp.data != null) {
                            // initAllAreaFilter runs before aeraFilterList is replaced; lv_city
                            // taps later index into aeraFilterList.
                            initAllAreaFilter(resp.data.voList);
                            aeraFilterList = resp.data.voList;
                        } else {
                            ToastUtil.toast(getPluginContext(), R.string.something_wrong);
                        }
                    } else {
                        ToastUtil.toast(getPluginContext(), resp.error);
                    }
                } else {
                    ToastUtil.toast(getPluginContext(), R.string.something_wrong);
                }
            }
        });
    }

    /**
     * Builds filterList in response order, so filterList and aeraFilterList share indexes. With a
     * keyword, city 0 is marked; otherwise city 1 is marked. Example: 3 cities and no keyword mark
     * city 1 and show its areas. With a single city and no keyword, no bean is marked, yet
     * citySelectIndex is 0.
     */
    private void initAllAreaFilter(List<NewHouseAreaSubwayVo> cityList) {
        filterList = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            NewHouseFilterBean filterBean = new NewHouseFilterBean();
            if (!TextUtils.isEmpty(keyWord)) {
                if (i == 0) {
                    filterBean.selected = 1;
                }
            } else {
                if (i == 1) {
                    filterBean.selected = 1;
                }
            }
            filterBean.name = cityList.get(i).cityName;
            filterBean.value = cityList.get(i).cityId;
            filterBean.position = i;
            filterList.add(filterBean);
        }
        cityAdapter.setDatas(filterList);
        lv_city.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        // citySelectIndex follows the preselected city, so an area picked before any city tap
        // is sent with that city's id.
        if (!TextUtils.isEmpty(keyWord)) {
            citySelectIndex = 0;
            initAreaFilterView(cityList.get(0));
        } else {
            if (cityList.size() > 1) {
                citySelectIndex = 1;
                initAreaFilterView(cityList.get(1));
            } else {
                citySelectIndex = 0;
                initAreaFilterView(cityList.get(0));
            }

        }
        // The panel opens only after its data is in place.
        showFilterDialog(ll_panel_district);
    }

    /**
     * The suggestion and history flags are one-shot and are cleared once written.
     */
    private Map<String, Object> buildDigActions() {
        DigActionParams.Builder builder = new DigActionParams.Builder();
        if (mIsSug) {
            builder.put("is_suggestion", 1);
            builder.put("home_tab", "newh");
            mIsSug = false;
        }
        if (mIsHistorry) {
            builder.put("is_history", 1);
            mIsHistorry = false;
        }
        // Price is logged as "min-max", e.g. "100-200", or "null-null" when no price is set,
        // because null strings are concatenated.
        builder.put("area", request.area).put("price", request.minPrice + "-" + request.maxPrice).put("room", request.room).put("type", request.type + "").put("sort", request.sort);
        return builder.build();

    }

    /**
     * Sends a page-view event carrying the current filter values.
     */
    private void dig() {
        DigStatisticsManager.savePvEventWithAction("home",buildDigActions());
    }

    /**
     * Undoes onCreateView's registration and cancels pending calls and location updates before the
     * view goes away.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (mListCall != null) {
            mListCall.cancel();
        }
        if (mLocationUtil != null) {
            mLocationUtil.destroy();
        }
        if (mFilterPriceCall != null) {
            mFilterPriceCall.cancel();
        }
        if (mFilterAllAera != null) {
            mFilterAllAera.cancel();
        }
        mCityHelper.clear();
        super.onDestroyView();
    }

    /**
     * City helper callback when loading begins; nothing is shown for the background load.
     */
    @Override
    public void start() {

    }

    /**
     * A new bean on every call, because adapters and resetFilterState change the selected flags of
     * the beans they hold.
     */
    private NewHouseFilterBean getNoLimitFilterBean() {
        NewHouseFilterBean bean = new NewHouseFilterBean();
        bean.position = 0;
        bean.name = NO_LIMIT;
        bean.selected = 1;
        return bean;
    }

    /**
     * Stores whatever the helper passes, regardless of success.
     */
    @Override
    public void end(List<CityCodeBean> result, boolean success) {
        cityList = result;
    }

    /**
     * Keeps only successful fixes; a failure leaves any earlier fix in place.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation, boolean success) {
        if (success) {
            mBDLocation = bdLocation;
        }
    }

    @Override
    public void onLocationStart() {

    }

    /**
     * Dispatches by ListView id: group, city, area, price, room, or the main result list.
     */
    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_group) {
            NewHouseFilterBean current = middleAdapter.getItem(position);
            // Tapping the already-selected group does nothing.
            if (current.selected != 1) {
                leftAdapterSelectIndex = position;
                middleAdapter.selectItemRefresh(position);
                List<NewHouseFilterBean> list = rightListData.get(position);
                // Ensures the shown group has a selected row, falling back to row 0 after
                // resetFilterState cleared every row.
                if (CollectionUtil.isNotEmpty(list)) {
                    boolean hasSelectd = false;
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (list.get(i).selected == 1) {
                            hasSelectd = true;
                            break;
                        }
                    }
                    if (!hasSelectd) {
                        list.get(0).selected = 1;
                    }

                }
                rightAdapter.setDatas(list);
            }
        } else if (parent.getId() == R.id.lv_city) {
            NewHouseFilterBean current = cityAdapter.getItem(position);
            if (current.selected != 1) {
                // Picking the no-restrict city at position 0 resets the left index;
                // initAreaFilterView below resets it too.
                if (position == 0 && current.name.equals(getPluginResources().getString(R.string.newhouse_more_no_restrict))) {
                    leftAdapterSelectIndex = 0;
                }
                citySelectIndex = position;
                cityAdapter.selectItemRefresh(position);
                // aeraFilterList shares indexes with the city adapter's list, so position selects
                // that city's area data.
                if (aeraFilterList != null && aeraFilterList.get(position) != null) {
                    initAreaFilterView(aeraFilterList.get(position));
                }
            }
        } else if (parent.getId() == R.id.lv_area) {
            NewHouseFilterBean current = rightAdapter.getItem(position);
            middleAdapterSelectIndex = position;
            rightAdapter.selectItemRefresh(position);
            // Clears selection in every other group, so only the active group carries a selected
            // row; -1 matches no row.
            for (int i = 0, size = middleListData.size(); i < size; i++) {
                if (i != leftAdapterSelectIndex) {
                    resetFilterState(rightListData.get(i), -1);
                }
            }
            // The default title is written first; the selected city's name then replaces it
            // unless that city is the no-limit entry.
            if (position == 0) {
                //选中第0项时按城市列表的选中状态更新标题
                initFilterTitleText(tv_filter_1, position, getPluginResources().getString(R.string.newhouse_houses_district_filtertitle));
                // The literal label check keeps a selected no-limit city from replacing the
                // default title.
                for (NewHouseFilterBean bean : filterList) {
                    if (bean.selected == 1) {
                        if (!"不限".equals(bean.name)) {
                            initFilterTitleText(tv_filter_1, bean.position, bean.name);
                        }
                    }
                }
            } else {
                initFilterTitleText(tv_filter_1, position, current.name);
            }
            // The kind of filter is chosen by comparing the left column's label with the localized
            // group names.
            String title = middleListData.get(leftAdapterSelectIndex).name;
            // All location fields are cleared first, so switching groups drops the previous kind
            // of filter.
            request.area = null;
            request.subway = null;
            request.distance = null;
            request.latitude = null;
            request.longitude = null;
            if (title.equals(getPluginResources().getString(R.string.newhouse_filter_area))) {
                request.area = current.value;
            } else if (title.equals(getPluginResources().getString(R.string.newhouse_filter_subway))) {
                request.subway = current.value;
            } else if (title.equals(getPluginResources().getString(R.string.newhouse_filter_nearby))) {
                request.distance = current.value;
                // The nearby group exists only after mBDLocation was set, so coordinates are
                // available here; the no-restrict row has no value and sends none.
                if (!TextUtils.isEmpty(request.distance)) {
                    request.longitude = mBDLocation.getLongitude() + "";
                    request.latitude = mBDLocation.getLatitude() + "";
                }
            }

            // The city id always comes from filterList at citySelectIndex: the preselected city
            // until a lv_city tap changes it.
            request.resblockCityId = filterList.get(citySelectIndex).value;
            cityIdStr = filterList.get(citySelectIndex).value;
            // Reloads with the new area, logs it, then closes the panel.
            onRefresh();
            dig();
            hideAllFilterDialog();

        } else if (parent.getId() == R.id.lv_price) {
            NewHouseFilterBean current = priceAdapter.getItem(position);
            // Any preset pick discards the custom range and the typed text.
            sCustomMinPrice = null;
            sCustomMaxPrice = null;

            et_max_price.setText("");
            et_min_price.setText("");

            // Only an unselected row changes the request; tapping the selected row just closes the
            // panel.
            if (current.selected == 0) {
                priceAdapter.selectItemRefresh(position);
                if (position == 0) {
                    initFilterTitleText(tv_filter_2, position, getPluginResources().getString(R.string.newhouse_houses_price_filtertitle));
                } else {
                    initFilterTitleText(tv_filter_2, position, current.name);
                }
                // Row 0 carries whatever bounds getNoLimitFilterBean leaves, since that method
                // sets neither.
                request.minPrice = current.minValue;
                request.maxPrice = current.maxValue;
                onRefresh();
                dig();
            }
            hideAllFilterDialog();

        } else if (parent.getId() == R.id.lv_room) {
            NewHouseFilterBean current = roomAdapter.getItem(position);
            if (current.selected == 0) {
                roomAdapter.selectItemRefresh(position);
                if (position == 0) {
                    initFilterTitleText(tv_filter_3, position, getPluginResources().getString(R.string.newhouse_houses_room_filtertitle));
                } else {
                    initFilterTitleText(tv_filter_3, position, current.name);
                }
                // The value comes from the room value array at the same index as the shown name.
                request.room = current.value;
                onRefresh();
                dig();
            }
            hideAllFilterDialog();
        } else if (parent.getId() == R.id.list) {
            // Positions past the loaded items are ignored.
            if (position < getItems().size()) {
                NewhousesItem item = getItems().get(position);
                BusUtil.goToHouseDetail(getActivity(), item.projectId);
            }
        }
    }

    /**
     * Position 0 means the default title in the normal colour; any other position uses the theme
     * highlight. Example: price row 3 is highlighted.
     */
    private void initFilterTitleText(TextView view, int position, String title) {
        if (position == 0) {
            view.setText(title);
            view.setTextColor(UIUtil.getColor(LibConfig.getContext(), R.color.newhosue_list_city_select));
        } else {
            view.setTextColor(ThemeHelper.getColor(LibConfig.getContext(), R.attr.theme_color_newhouse_list_filter_text));
            view.setText(title);
        }
    }

    /**
     * Marks only exceptPosition as selected; -1 leaves every row unselected.
     */
    private void resetFilterState(List<NewHouseFilterBean> list, int exceptPosition) {
        for (int i = 0; i < list.size(); i++) {
            if (i == exceptPosition) {
                list.get(i).selected = 1;
            } else {
                list.get(i).selected = 0;
            }
        }
    }


    /**
     * Delivered on the main thread; events whose target differs from mFromType are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFilter(HouseFilterMoreEvent event) {
        if (event == null) {
            return;
        }
        if (event.target == mFromType) {
            moreFilterList = event.list;
            updateMoreFilterUI(moreFilterList);
            setMoreFilterRequest();
            onRefresh();
        }
    }

    /**
     * The more tab is highlighted while any more-filter bean is active.
     */
    private void updateMoreFilterUI(List<NewHouseFilterBean> list) {
        if (list != null && list.size() > 0) {
            tv_filter_4.setTextColor(ThemeHelper.getColor(LibConfig.getContext(), R.attr.theme_color_newhouse_list_filter_text));
        } else {
            tv_filter_4.setTextColor(UIUtil.getColor(LibConfig.getContext(), R.color.newhosue_list_city_select));

        }
    }

    /**
     * Sends one statistics event after returning from a result screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFromBackForResult) {
            dig();
            mFromBackForResult = false;
        }
    }

    /**
     * Code 10000 sets a free-text query, and 9996 applies a suggestion's text and build type;
     * other codes change nothing.
     */
    public void notifyResult(int requestCode, int resultCode, Bundle data) {
        //自然语言返回
        if (resultCode == 10000) {
            String naturalLanguageCache = data.getString("query");
            request.query = naturalLanguageCache;
            request.stateFunction = null;
            onRefresh();
            //sug
        } else if (resultCode == 9996) {
            // Consumed by the next buildDigActions call.
            mIsSug = true;
            NewHousesSugItem item = (NewHousesSugItem) data.getSerializable("data");
            // stateFunction is cleared even when no item arrives, but a reload happens only with
            // an item.
            request.stateFunction = null;
            if (item != null) {
                request.query = item.text;
                request.stateFunction = item.buildType;
                onRefresh();
            }
        }
    }

    /**
     * Resets every more-filter field, defaulting isCooperate to "2", then applies each bean by its
     * parentPosition; for single-valued fields, later beans overwrite earlier ones.
     */
    private void setMoreFilterRequest() {
        request.stateFunction = null;
        request.specialCharact = null;
        request.soldState = null;
        request.sort = null;
        request.isCooperate = "2";


        if (moreFilterList != null && moreFilterList.size() > 0) {
            StringBuilder builder = null;
            for (NewHouseFilterBean filterBean : moreFilterList) {
                // Category 0 values are comma-joined; values x and y give specialCharact "x,y".
                switch (filterBean.parentPosition) {
                    case 0:
                        if (builder == null) {
                            builder = new StringBuilder(filterBean.value);
                        } else {
                            builder.append(",");
                            builder.append(filterBean.value);
                        }
                        break;
                    case 1:
                        request.stateFunction = filterBean.value;
                        break;
                    case 2:
                        request.soldState = filterBean.value;
                        break;
                    case 3:
                        // Values other than "0" and "1" leave sort unset.
                        if ("0".equals(filterBean.value)) {
                            request.sort = "desc";
                        } else if ("1".equals(filterBean.value)) {
                            request.sort = "asc";
                        }
                        break;
                    case 4:
                        request.isCooperate = filterBean.value;
                        break;
                }
            }
            if (builder != null) {
                request.specialCharact = builder.toString();
            }
        }
    }


    /**
     * Sets the flag for every result, but forwards only four codes, of which notifyResult acts on
     * two.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        mFromBackForResult = true;
        if (9998 == resultCode
                || 10000 == resultCode
                || 9996 == resultCode
                || resultCode == 9992) {
            notifyResult(requestCode, resultCode, data);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCitySelectEvent(CitySelectEvent event) {

        // The city fields are assigned before the empty check, so an event with an empty name
        // still changes cityIdStr.
        cityIdStr = event.mCityCodeBean.code;
        cityName = event.mCityCodeBean.name;

        if (StringUtil.isEmpty(cityName)) {
            return;
        }

        // A fresh request drops every filter, although moreFilterList itself is kept.
        request = new NewHouseSearchRequest();
        request.query = null;//切city需要把自然语言置空。

        String title_text = getPluginResources().getString(R.string.newhouse_houses_district_filtertitle);
        initFilterTitleText(tv_filter_1, 0, title_text);

        title_text = getPluginResources().getString(R.string.newhouse_houses_price_filtertitle);
        initFilterTitleText(tv_filter_2, 0, title_text);

        title_text = getPluginResources().getString(R.string.newhouse_houses_room_filtertitle);
        initFilterTitleText(tv_filter_3, 0, title_text);

        tv_filter_4.setTextColor(UIUtil.getColor(LibConfig.getContext(), R.color.newhosue_list_city_select));
        // Clearing these forces the next open to rebuild the area groups and refetch prices for
        // the new city; the cached city list is kept.
        middleAdapter.setDatas(null);
        priceAdapter.setDatas(null);

        hideAllFilterDialog();

        onRefresh();
    }


    /**
     * Removes the VR mark from the list adapter when another screen requests it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeVrMark(CloseVrMarkEvent event) {
        if (mAdapter != null) {
            ((NewHousesListAdapter) mAdapter).closeVrMark();
        }
    }

}
