/*
 * Shows a paged list of house listings from HouseSourceApi, with a sort dialog, a map shortcut for
 * buy listings and a verify entrance card. newInstanceWithParameters stores the delType and a copy
 * of the caller's map as arguments, and onCreate reads that map back into parameters.
 * performRequest first loads sort configs, puts the default sort into parameters, then starts the
 * base list load and fetches verify info. Each page request merges parameters with
 * filterParameters from onRefreshActionWithSearchConfig. fillView adds a banner row and recommend
 * rows to the result, and mNormalHouseCount lets click and exposure tracking turn a list position
 * into a recommend index.
 */
package com.cydetec.link.house;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.plugin.PluginDialogContext;
import com.cydetec.alliance.common.base.recyclerview.BaseLinkRecyclerViewFragment;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseNiceHouseListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseOrderConfig;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.utils.HouseOrderHelper;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.search.adapter.HouseListRvAdapter;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.card.HouseVerifyEntranceViewCard;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class HouseListFragment
        extends BaseLinkRecyclerViewFragment<HouseSourceListVo, HouseNiceHouseListVo<HouseSourceListVo>>
        implements HouseListRefreshListener, View.OnClickListener {
    /**
     * The value under this key is checked on creation and compared with "1" by isBuyType to decide
     * whether the list is the buy type.
     */
    private static final String DEL_TYPE = "delType";
    private static final String KEY_PARAMETERS = "parameters";

    /**
     * Throws IllegalArgumentException when params is null or has no delType value, so every
     * fragment made here has a delType in its arguments.
     */
    public static Fragment newInstanceWithParameters(Map<String, String> params) {
        if (params == null) {
            throw new IllegalArgumentException("params == null");
        }

        if (params.get(DEL_TYPE) == null) {
            throw new IllegalArgumentException(
                    "params must contains '" + DEL_TYPE + "' key");
        }

        HouseListFragment fragment = new HouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DEL_TYPE, params.get(DEL_TYPE));
        // A new HashMap is stored because putSerializable needs a Serializable value; later edits
        // to the caller's map do not reach the fragment.
        bundle.putSerializable(KEY_PARAMETERS, new HashMap<>(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set by getLinkCall for each request and read in fillView, so the total-count toast appears
     * only for page 0.
     */
    private int currentPageIndex;
    /**
     * parameters holds the base query from the arguments plus the chosen sort key;
     * filterParameters is replaced wholesale by each search-config refresh.
     */
    private Map<String, String> parameters = new HashMap<>(0);
    private Map<String, String> filterParameters = new HashMap<>();
    private HouseOrderHelper houseOrderHelper;
    private ImageView mSortTipsView;
    private List<HouseOrderConfig.Config> orderConfigs;
    private HouseSourceApi service;
    private HttpCall<Result<HouseOrderConfig>> houseOrderConfig;
    private View mRootView;
    private HttpCall<Result<HouseVerifyEntranceVo>> mHouseVerifyCall;
    /**
     * Count of items in voList before the recommend divider, including an inserted banner; 0 when
     * the regular result is empty, which selects the no-house tracking calls.
     */
    private int mNormalHouseCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before performRequest, which uses it for both the sort config and
        // the page calls.
        service = ServiceGenerator.createService(HouseSourceApi.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Replaces the empty default map with the copy stored by newInstanceWithParameters;
            // the cast is unchecked.
            parameters = ((Map<String, String>) bundle.getSerializable(KEY_PARAMETERS));
        }
        BootTimeUtil.logStartTime(this.getClass().getSimpleName());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        WaterMarkUtil.setWatermarkBitmapBackground(getActivity(), mRecyclerView, CommonMethodRouterUtil.getUserCode());
        mRootView = rootView;
        mSortTipsView = ((ImageView) rootView.findViewById(R.id.house_source_sort_iv));
        ImageView mapIcon = (ImageView) rootView.findViewById(R.id.house_map_icon);
        ImageView houseVerifyIcon = (ImageView) rootView.findViewById(R.id.iv_house_verify);
        mSortTipsView.setOnClickListener(this);
        mapIcon.setOnClickListener(this);
        // The map shortcut is shown only when delType equals "1".
        mapIcon.setVisibility(isBuyType() ? View.VISIBLE : View.GONE);
        // The verify icon is shown and clickable only when the agent has rent or second-hand house
        // rights.
        if (ManagerPredictor.hasRentHouse() || ManagerPredictor.hasSecondHandHouse()) {
            houseVerifyIcon.setVisibility(View.VISIBLE);
            houseVerifyIcon.setOnClickListener(this);
        } else {
            houseVerifyIcon.setVisibility(View.GONE);
        }
        houseOrderHelper = HouseOrderHelper.createWithTitle(new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        // Removing and then putting the key replaces any earlier sort value; refreshList then
        // cancels the running request and reloads from the first page with the new sort.
        houseOrderHelper.setCallback(new HouseOrderHelper.Callback() {
            @Override
            public void onSubmitClick(HouseOrderConfig.Config selectedConfig) {
                parameters.remove(selectedConfig.key);
                parameters.put(selectedConfig.key, selectedConfig.value);
                refreshList(parameters);
                HouseDigStaticsManager.postSearchOrderEvent(selectedConfig.name, isBuyType());
            }
        });
    }

    @Override
    protected void performRequest() {
        mProgressLayout.showLoading();

        // The list load waits for this call so that the default sort key is already in parameters
        // when the first page is requested.
        houseOrderConfig = service.getHouseOrderConfig(null);
        houseOrderConfig.enqueue(new LinkCallbackAdapter<Result<HouseOrderConfig>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseOrderConfig> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // INVISIBLE keeps the icon's space in the layout while hiding it when the config
                // failed.
                mSortTipsView.setVisibility(dataCorrect ? View.VISIBLE : View.INVISIBLE);
                if (dataCorrect && result != null && result.data != null) {
                    orderConfigs = result.data.list;
                    // Only the first config whose value equals defaultValue is marked selected;
                    // for configs [a, b] with defaultValue equal to b.value, b is selected,
                    // parameters gets b.key → b.value, and the loop stops.
                    for (int i = 0, size = CollectionUtil.size(orderConfigs); i < size; i++) {
                        HouseOrderConfig.Config item = orderConfigs.get(i);
                        if (result.data.defaultValue.equals(item.value)) {
                            item.isSelected = true;
                            parameters.put(item.key, item.value);
                            break;
                        }
                    }
                }
                // Runs on success and on failure, so the list still loads, unsorted, when the
                // config fails; calling through HouseListFragment.super reaches the base class and
                // does not re-enter this override.
                HouseListFragment.super.performRequest();
                fetchHouseVerifyInfo();
            }
        });
    }

    @Override
    protected void fillView(HouseNiceHouseListVo<HouseSourceListVo> houseListVo) {
        // The banner is inserted only on the first page, only when there are at least two items
        // and both URLs are non-empty; with 10 houses it goes to index 1 and the list grows to 11.
        if (CollectionUtil.size(houseListVo.voList) >= 2 && mPageIndex == 0) {
            if (houseListVo.haofang != null && !TextUtils.isEmpty(houseListVo.haofang.imageUrl) && !TextUtils.isEmpty(houseListVo.haofang.toUrl)) {
                HouseListOtherTypeVo haoFangBean = new HouseListOtherTypeVo(1);
                haoFangBean.imageUrl = houseListVo.haofang.imageUrl;
                haoFangBean.toUrl = houseListVo.haofang.toUrl;
                houseListVo.voList.add(1, haoFangBean);
            }
        }

        // With no regular results a no-data header is shown and the count is 0; otherwise the
        // count is the current voList size, which already includes any banner.
        if (CollectionUtil.isNotEmpty(houseListVo.recommendList)) {
            if (CollectionUtil.isEmpty(houseListVo.voList)) {
                View headerView = getPluginLayoutInflater().inflate(R.layout.house_source_list_no_data_header, (ViewGroup) mRecyclerView.getRootView(), false);
                setHeaderView(headerView);
                mNormalHouseCount = 0;
            } else {
                setHeaderView(null);
                mNormalHouseCount = houseListVo.voList.size();
            }

            // A type-2 divider item goes after the regular items and is followed by the recommend
            // items, so the first recommend sits at index mNormalHouseCount + 1.
            HouseListOtherTypeVo recommendBean = new HouseListOtherTypeVo(2);
            houseListVo.voList.add(recommendBean);
            houseListVo.voList.addAll(houseListVo.recommendList);
        } else {
            // Clears any no-data header left by an earlier result that had recommends.
            setHeaderView(null);
        }

        super.fillView(houseListVo);

        // Every page and refresh comes here; the list takes its divider only once.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            final LinkDividerDecoration itemDecoration = new LinkDividerDecoration(getPluginContext(), UIUtils.dip2px(getPluginContext(), 20));
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        // For a total of 35 the toast reads 共有35套房源; it is skipped for later pages and while the
        // fragment is hidden.
        if (isVisible() && houseListVo != null && currentPageIndex == 0) {
            ToastUtilWrapper.toast(getPluginContext(), String.format(Locale.US, "共有%d套房源", houseListVo.total));
        }

        BootTimeUtil.logEndTime(this.getClass().getSimpleName());
    }

    @Override
    protected HttpCall<Result<HouseNiceHouseListVo<HouseSourceListVo>>> getLinkCall(int pageIndex, int pageSize) {
        // Recorded here because fillView receives only the result, not the page it belongs to.
        currentPageIndex = pageIndex;
        // filterParameters are added after parameters, so a filter value wins over a base or sort
        // value with the same key.
        Map<String, String> params = new HashMap<>(2);
        params.putAll(parameters);
        params.putAll(filterParameters);
        return service.getHouseSourceList(pageIndex, pageSize, params);
    }

    @Override
    protected CommonMultiTypeRvAdapter<HouseSourceListVo> createAdapter() {
        return new HouseListRvAdapter(getPluginContext(), mRecyclerView);
    }

    @Override
    protected void itemClick(View view, int position, HouseSourceListVo data) {
        if (data != null) {
            if (data instanceof HouseListOtherTypeVo) {
                HouseListOtherTypeVo otherTypeVo = (HouseListOtherTypeVo) data;
                if (otherTypeVo.isPicItem()) {
                    HouseBusUtil.startCommonWebView(getActivity(), otherTypeVo.toUrl, null);
                }
            } else {
                if (data.isRecommendHouse()) {
                    if (mNormalHouseCount > 0) {
                        // The index is counted from the first recommend item: with 10 regular
                        // items the divider is at 10, so position 11 gives 0.
                        HouseDigStaticsManager.postLittleHouseRecommendHouseClick(data.houseID, data.fbExpoId, position - mNormalHouseCount - 1);
                    } else {
                        // With no regular items the divider is at index 0, so the first recommend
                        // at position 1 gives 0.
                        HouseDigStaticsManager.postNoHouseRecommendHouseClick(data.houseID, data.fbExpoId, position - 1);
                    }
                } else {
                    HouseDigStaticsManager.postEnterHouseDetailEvent(data.houseID, isBuyType());
                }
                CommonMethodRouterUtil.goToHouseDetailActivity(getActivity(), data.houseID, true);
            }
        }
    }

    @Override
    public void onItemExpose(int position, HouseSourceListVo data) {
        // Helper items send no exposure; recommend items use the same position formula as
        // itemClick.
        if (!(data instanceof HouseListOtherTypeVo)) {
            if (data.isRecommendHouse()) {
                if (mNormalHouseCount > 0) {
                    HouseDigStaticsManager.postLittleHouseRecommendHouseExpo(data.fbExpoId, position - mNormalHouseCount - 1);
                } else {
                    HouseDigStaticsManager.postNoHouseRecommendHouseExpo(data.fbExpoId, position - 1);
                }
            } else {
                final Map<String, Object> digParamsMap = new HashMap<>(1);
                digParamsMap.put("house_code", data.houseID);
                DigStatisticsManager.post("10596", "AppModuleExpo", digParamsMap);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_list_rv_layout;
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> params) {
        // The filter set is replaced rather than merged, and a null map clears all filters; the
        // null passed to refreshList leaves parameters unchanged.
        filterParameters.clear();
        if (params != null) {
            filterParameters.putAll(params);
        }
        refreshList(null);
    }

    @Override
    public void onRefresh() {
        // A pull refresh also reloads the verify info; refreshList goes through here as well.
        super.onRefresh();
        fetchHouseVerifyInfo();
    }

    /**
     * cancelRequest runs before onRefresh so that a page still in flight cannot land after the
     * list has been reset.
     */
    private void refreshList(Map<String, String> searchParameters) {
        if (searchParameters != null) {
            parameters.putAll(searchParameters);
        }
        cancelRequest();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends the click here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.house_source_sort_iv) {
            // The icon is INVISIBLE when the config failed, so this is reached after orderConfigs
            // was loaded.
            houseOrderHelper.showDialog(orderConfigs);
        } else if (id == R.id.house_map_icon) {
            // 房源地图
            NewCommonBusUtil.start(getActivity(), "lianjiaatom://house/map");
        } else if (id == R.id.iv_house_verify) {
            // 得房源
            HouseBusUtil.gotoHouseVerifyTruthActivity(getActivity());
            DigStatisticsManager.post("17661", "AppClick", null);
        }
    }

    /**
     * Uses empty codes when there is no agent info; on success it builds the entrance card on view
     * id vs_house_verify under mRootView. Each call overwrites mHouseVerifyCall, so onDestroy
     * cancels only the latest call.
     */
    public void fetchHouseVerifyInfo() {
        AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        String compCode = agentInfoVo != null ? agentInfoVo.compCode : "";
        String userCode = agentInfoVo != null ? agentInfoVo.id : "";
        mHouseVerifyCall = ServiceGenerator.createService(VerifyTruthApi.class).getHouseListVerifyInfo(userCode, compCode);
        mHouseVerifyCall.enqueue(new LinkCallbackAdapter<Result<HouseVerifyEntranceVo>>(getContext()) {
            @Override
            public void onResponse(Result<HouseVerifyEntranceVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect && result != null && result.data != null) {
                    HouseVerifyEntranceViewCard.create(R.id.vs_house_verify).context(getActivity())
                            .data(result.data).parentView(mRootView).setCallBack(new HouseVerifyEntranceViewCard.CallBack() {
                        @Override
                        public void onHouseVerifyEntrance() {
                            HouseBusUtil.gotoHouseVerifyTruthActivity(getActivity());
                            DigStatisticsManager.post("17663", "AppClick", null);
                        }
                    }).display();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sort config call is cancelled only if it was not cancelled already, while the verify
        // call is cancelled whenever one was made.
        if (houseOrderConfig != null && !houseOrderConfig.isCanceled()) {
            houseOrderConfig.cancel();
        }
        if (mHouseVerifyCall != null) {
            mHouseVerifyCall.cancel();
        }
    }

    /**
     * False when parameters is null or has no delType, so only an explicit "1" counts as the buy
     * type.
     */
    private boolean isBuyType() {
        return parameters != null
                && parameters.containsKey(DEL_TYPE)
                && parameters.get(DEL_TYPE).equals(String.valueOf(1));
    }
}
