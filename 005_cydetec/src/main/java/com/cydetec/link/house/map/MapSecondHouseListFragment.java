/*
 * Shows a paged list of second-hand houses for one community, loaded through MapApiService with
 * the city, community, current user and filter parameters. newInstance packs the community name,
 * id and starting conditions into the arguments, and onCreate reads them back to seed
 * filterParameters. The price, room and "more" filter callbacks each replace their own map.
 * refreshList then rebuilds filterParameters from those three maps and calls onRefresh, so the
 * next request uses the combined filters. Each loaded result also replaces the community info
 * header above the list.
 */
package com.cydetec.link.house.map;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkCustomListFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.map.api.MapApiService;
import com.cydetec.link.house.map.bean.map.MapSecondHouseListVo;
import com.cydetec.link.house.map.bean.map.MapSecondHouseVo;
import com.cydetec.link.house.map.interf.SecondHandHouseFilterListener;
import com.cydetec.link.house.map.present.SecondHouseFilterMenuPresenterImpl;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.link.house.map.view.MapHouseFilterView;
import com.cydetec.link.house.map.view.MapResblockInfoHeaderView;

import java.util.HashMap;
import java.util.Map;

public class MapSecondHouseListFragment extends BaseLinkCustomListFragment<MapSecondHouseListVo, MapSecondHouseVo<MapSecondHouseListVo>> implements SecondHandHouseFilterListener {
    private static final String COMMUNITY_NAME = "community_name";
    private static final String COMMUNITY_ID = "community_id";
    private static final String CONDITION = "condition";
    private String mUserId;//当前登陆人id
    private int mCityId;
    private String mCommunityName;
    private long mCommunityId;
    private MapResblockInfoHeaderView mHeaderView;
    private MapApiService service;
    /**
     * Sent with every list request. refreshList clears it, so the starting conditions from the
     * arguments are dropped once any filter callback fires.
     */
    private Map<String, String> filterParameters = new HashMap<>();

    /**
     * Each filter category keeps its own map, so changing one category leaves the values chosen in
     * the others intact.
     */
    private Map<String, String> mPriceParams = new HashMap<>();
    private Map<String, String> mRoomParams = new HashMap<>();
    private Map<String, String> mMoreParams = new HashMap<>();

    private int currentPageIndex;
    private HouseListFilterView mFilterView;
    /**
     * Created only when setFilterView was called before initView runs.
     */
    MapHouseFilterView mListFilterView;

    /**
     * Must be called before initView; otherwise initFilterView finds no view and builds no filter
     * menus.
     */
    public void setFilterView(HouseListFilterView filterView) {
        this.mFilterView = filterView;
    }

    public static MapSecondHouseListFragment newInstance(String communityName, long communityId, Map<String, String> condition) {
        MapSecondHouseListFragment fragment = new MapSecondHouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMMUNITY_NAME, communityName);
        bundle.putLong(COMMUNITY_ID, communityId);
        // The condition map travels as a JSON string because the Bundle stores it that way;
        // initIntentData converts it back into a map.
        bundle.putString(CONDITION, JsonTools.toJson(condition));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceGenerator.createService(MapApiService.class);
        initIntentData();
    }

    private void initIntentData() {
        Bundle bundle = getArguments();
        mCommunityId = bundle.getLong(COMMUNITY_ID);
        mCommunityName = bundle.getString(COMMUNITY_NAME, "");
        // A null result is skipped below, leaving filterParameters empty.
        Map<String, String> condition = JsonTools.fromJsonToMap(bundle.getString(CONDITION, ""));
        if (condition != null) {
            filterParameters.putAll(condition);
        }
        // Integer.valueOf throws NumberFormatException if the stored work city code is not a
        // numeric string.
        mCityId = Integer.valueOf(SpInfoUtils.getCurrentWorkCityCode());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_map_second_house_result_list;
    }


    @Override
    protected void initView(View root) {
        // The filter view is set up before the base class initialises the list layout.
        initFilterView();
        super.initView(root);
    }

    @Override
    protected void fillView(MapSecondHouseVo<MapSecondHouseListVo> data) {
        super.fillView(data);
        // Runs for each loaded result, so the header always reflects the latest response's
        // community info.
        addHeaderView(data.resblock_info);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initFilterView() {
        if (mFilterView != null) {
            mListFilterView = new MapHouseFilterView(mFilterView, this);
            // the presenter binds itself to the filter view
            new SecondHouseFilterMenuPresenterImpl(mListFilterView);
            refreshFilterView();
        }
    }

    @Override
    protected HttpCall<Result<MapSecondHouseVo<MapSecondHouseListVo>>> getLinkCall(int pageIndex, int pageSize) {
        // Records the page the base class asked for.
        this.currentPageIndex = pageIndex;
        AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        // Agent info is read again on every request. When there is no agent, an empty user id is
        // sent.
        mUserId = (agentInfoVo == null) ? "" : agentInfoVo.usercode;
        return service.getMapSecondHouseList(mCityId, mCommunityId, mUserId, pageIndex, pageSize, filterParameters);
    }

    @Override
    protected void performRequest() {
        // The loading state is shown before the base class starts the request.
        mProgressLayout.showLoading();
        super.performRequest();
    }

    @Override
    protected BaseDataAdapter<MapSecondHouseListVo> createAdapter() {
        return new MapSecondHouseListAdapter(LibConfig.getContext());
    }

    @Override
    protected void onItemClick(View view, int position, MapSecondHouseListVo item) {
        HouseBusUtil.goToHouseDetailActivity(getPluginContext(), item.housedelCode);
    }


    /**
     * 添加头部View
     */
    private void addHeaderView(MapSecondHouseVo.MapHouseResblockInfo resblockInfo) {
        // Removing the previous header first keeps a single header after repeated loads. For
        // example, a refresh replaces the earlier header instead of stacking a second one.
        if (mHeaderView != null) {
            getListView().removeHeaderView(mHeaderView);
        }
        mHeaderView = new MapResblockInfoHeaderView(getContext());
        mHeaderView.initViewWithCustomData(resblockInfo);
        getListView().addHeaderView(mHeaderView);
    }

    private void refreshList() {
        // The maps are merged in the order price, room, more, so a key present in both room and
        // more takes the value from more.
        filterParameters.clear();
        if (mPriceParams != null && !mPriceParams.isEmpty()) {
            filterParameters.putAll(mPriceParams);
        }
        if (mRoomParams != null && !mRoomParams.isEmpty()) {
            filterParameters.putAll(mRoomParams);
        }
        if (mMoreParams != null && !mMoreParams.isEmpty()) {
            filterParameters.putAll(mMoreParams);
        }
        onRefresh();
    }

    @Override
    public void filterRefresh() {

    }

    @Override
    public void filterPrice(Map<String, String> parameters) {
        // Clearing first means a null or empty argument resets this category, and refreshList then
        // reloads the list without it.
        mPriceParams.clear();
        if (parameters != null && !parameters.isEmpty()) {
            mPriceParams.putAll(parameters);
        }
        refreshList();
    }

    @Override
    public void filterRoom(Map<String, String> parameters) {
        // Same replace-then-reload pattern as filterPrice, applied to the room category.
        mRoomParams.clear();
        if (parameters != null && !parameters.isEmpty()) {
            mRoomParams.putAll(parameters);
        }
        refreshList();
    }

    @Override
    public void filterMore(Map<String, String> parameters) {
        // Same pattern for the remaining "more" filters; every call triggers a full refresh from
        // the first page via onRefresh.
        mMoreParams.clear();
        if (parameters != null && !parameters.isEmpty()) {
            mMoreParams.putAll(parameters);
        }
        refreshList();
    }

    private void refreshFilterView() {
        // Only reached from initFilterView after mListFilterView has been created, so it is never
        // null here.
        mListFilterView.refreshFilterView();
    }
}
