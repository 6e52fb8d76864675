/*
 * Builds a row of filter tabs above a house list and turns the user's picks into a parameter map
 * for the parent fragment, which receives it through HouseSelectionConfigListener. onViewCreated
 * chooses one of two paths. In the first, tabs are built from a search config cached per delType,
 * and the config is fetched only when the cache is empty. In the second, a city tab is added and
 * the config is always fetched. Each config item with children becomes a drop-down tab, and a
 * closing "more" tab opens another screen whose result returns through onActivityResult. Tab picks
 * go into the shared parameters map and "more" picks into mConfigVos, and refreshList merges the
 * two. A successful city switch posts a CitySwitchEvent that refreshPage receives to rebuild
 * everything.
 */
package com.cydetec.link.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.storage.PersonalConfigSP;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.alliance.common.view.selection.CityListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.selection.SelfDesignListPopWindowFactory;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.event.CitySwitchEvent;
import com.cydetec.link.house.search.bean.HouseSearchCityVo;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class HouseSelectionTabGroupFragment extends PluginBaseFragment {
    /**
     * Argument key for the entry type. Values 2 and 5 mark a customer entry, and 5 together with
     * delType 6 selects the hosting config.
     */
    public static final String KEY_COME_FROM_TYPE = "comeFromType";
    private static final String KEY_DELTYPE = "delType";
    private static final String KEY_ORIGIN = "origin";

    /**
     * One API proxy per fragment instance, used for the search config requests.
     */
    private HouseSourceApi service = ServiceGenerator.createService(HouseSourceApi.class);
    private int delType;
    private String origin;
    /**
     * Shared single-choice filters. Each key is a config item key and each value is the chosen
     * child's value, or "min:max" for a custom range. The map is cleared on a city switch.
     */
    private Map<String, String> parameters = new HashMap<>();
    /**
     * Kept in a field so onDestroyView can cancel it.
     */
    private HttpCall<Result<HouseSearchConfigVo>> houseSourceSearchConfig;
    private SelectionTabGroup selectionTabGroup;
    /**
     * onActivityResult only acts on results that carry this request code.
     */
    private static final int REQUEST_CODE_FILTER_MORE = 17;
    private SelectionTabGroup.TabController mMoreController;
    /**
     * Selections returned by the "more" screen; null means none. It is reset when the vertical
     * changes or the city switches, which also drops the "more" tab highlight.
     */
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;
    private HttpCall<Result<HouseSearchCityVo>> mCitySearchConfigCall;
    private HttpCall<Result> mCitySwitchCall;
    /**
     * Stays empty until a city config response arrives with citySwitchStatus 1 and a non-empty
     * city list.
     */
    private List<HouseSearchCityVo.CityVo> mAllCities = new ArrayList<>();
    /**
     * Starts as the city code from the arguments. For customer entries it then follows each city
     * the user picks.
     */
    private String mCurCity;
    /**
     * Position of the selected city in mAllCities. It can be -1 when the server's current city is
     * not in the list; the city tab then gets no default title.
     */
    private int mSelectedIndex;
    private ListPopWindowFactory tabController;
    /**
     * Value of the child picked under the "vertical" key. It is sent to the "more" screen as an
     * extra.
     */
    private String vertical;
    private int mComeFromType;
    private boolean isFromCustomer;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Only delType and origin are set here, so getInt later yields comeFromType 0 and cityCode is
     * null. The fragment is therefore never treated as a customer entry.
     */
    public static Fragment newInstance(int delType, String origin) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DELTYPE, delType);
        bundle.putString(KEY_ORIGIN, origin);

        Fragment fragment = new HouseSelectionTabGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-empty curCityCode takes priority over the server's current work city when the city tab
     * picks its initial index.
     */
    public static Fragment newInstance(int delType, String origin, int comeFromType, String curCityCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DELTYPE, delType);
        bundle.putString(KEY_ORIGIN, origin);
        bundle.putInt(KEY_COME_FROM_TYPE, comeFromType);
        bundle.putString("cityCode", curCityCode);

        Fragment fragment = new HouseSelectionTabGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getArguments is dereferenced without a check, so instances must come from newInstance.
     * Registration on the plugin bus lasts until onDestroy, so refreshPage can arrive after the
     * view is gone.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 软键盘弹出时平移窗口
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        delType = getArguments().getInt(KEY_DELTYPE);
        origin = getArguments().getString(KEY_ORIGIN);
        mCurCity = getArguments().getString("cityCode");
        mComeFromType = getArguments().getInt(KEY_COME_FROM_TYPE);
        // Both 2 and 5 count as customer entries, which changes the channel check, the city API
        // used and how city picks behave.
        if (mComeFromType == 2 || mComeFromType == 5) {
            isFromCustomer = true;
        } else {
            isFromCustomer = false;
        }
        PluginEventBusUtil.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        LayoutInflater pluginInutLayoutInflate = getPluginLayoutInflater();
        return pluginInutLayoutInflate.inflate(R.layout.house_selection_tab_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before any request starts, because every callback adds tabs to this
        // group.
        selectionTabGroup = (SelectionTabGroup) view.findViewById(R.id.house_source_layout_search_tab);
        // Java precedence reads this as (LINK channel and not a customer entry) or the hosting
        // case. Only that branch may use the cached config.
        if (PackageChannel.LINK.isCurrentChannel() && !isFromCustomer || isBookShowAndHosting()) {
            performRequest();
        } else {
            // The city tab and the config tabs come back from separate asynchronous calls.
            // Inserting the city tab at index 0 keeps it first whichever response arrives first.
            initCitySelectTab();
            fetchWebServer();
        }

    }

    /**
     * A cache hit builds the tabs synchronously from the stored JSON and makes no network call, so
     * the cached config is not refreshed on this path.
     */
    private void performRequest() {
        // The cached config is keyed by delType, the hosting one apart; an empty cache forces a network fetch.
        String config = PersonalConfigSP.getInstance().getHouseSearchConfigByType(isBookShowAndHosting() ? "hosting_" + delType : String.valueOf(delType));
        if (TextUtils.isEmpty(config)) {
            fetchWebServer();
        } else {
            HouseSearchConfigVo houseSearchConfigVo = GsonUtils.getInstance().fromJson(config, HouseSearchConfigVo
                    .class);
            initSelectionTabs(houseSearchConfigVo);
        }
    }

    /**
     * The hosting case uses its own endpoint without delType or origin. Every call replaces
     * houseSourceSearchConfig, so only the latest request can be cancelled.
     */
    private void fetchWebServer() {
        if (isBookShowAndHosting()) {
            houseSourceSearchConfig = service.getHouseSourceSearchConfigForHosting();
        } else {
            houseSourceSearchConfig = service.getHouseSourceSearchConfig(delType, origin);
        }
        // dataCorrect is read after super.onResponse has run, so it reflects this response.
        houseSourceSearchConfig.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseSearchConfigVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Success caches the config under delType (the hosting one apart) before building the
                // tabs. Failure only notifies the parent through initOnError.
                if (dataCorrect && result.data != null) {
                    // 缓存搜索配置接口
                    PersonalConfigSP.getInstance().setHouseSearchConfigByDealType(isBookShowAndHosting() ? "hosting_" + delType : String.valueOf(delType), GsonUtils
                            .getInstance().toJson(result.data));
                    initSelectionTabs(result.data);
                } else {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof HouseSelectionConfigListener) {
                        ((HouseSelectionConfigListener) parentFragment).initOnError();
                    }
                }
            }
        });
    }

    /**
     * The parent gets initOnCompleted before the items are checked. An empty or missing item list
     * therefore still counts as completed but adds no tabs, not even "more".
     */
    private void initSelectionTabs(HouseSearchConfigVo data) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HouseSelectionConfigListener)
            ((HouseSelectionConfigListener) parentFragment).initOnCompleted();
        List<ConfigVo> configVos = data.items;
        if (configVos == null || configVos.size() == 0)
            return;
        // Items without children produce no tab, so tab positions can differ from item positions.
        int size = configVos.size();
        for (int i = 0; i < size; i++) {
            final ConfigVo superItem = configVos.get(i);
            final List<ConfigVo> subItems = superItem.children;
            if (subItems == null || subItems.size() == 0)
                continue;
            List<String> strings = new ArrayList<>();
            Iterator<ConfigVo> iterator = subItems.iterator();
            boolean hasRange = false;
            String limitMin = null;
            String limitMax = null;
            String limitUnit = null;
            // "range" children are removed from subItems in place, leaving it in step with
            // strings. For example, children [A, range, B] become strings [A, B], and a click at
            // position 1 reads B from subItems.
            while (iterator.hasNext()) {
                ConfigVo configVo = iterator.next();
                // With several range children, the last one's ext wins. ext must be non-null for
                // any range child.
                if ("range".equalsIgnoreCase(configVo.type)) {
                    hasRange = true;
                    limitMax = configVo.ext.max;
                    limitMin = configVo.ext.min;
                    limitUnit = configVo.ext.unit;
                    iterator.remove();
                } else {
                    strings.add(configVo.name);
                }
            }
            ListPopWindowFactory factory;
            // A plain list is used unless a range child supplied all three of min, max and unit.
            if (!hasRange || limitMin == null || limitMax == null || limitUnit == null) {
                factory = new ListPopWindowFactory(selectionTabGroup, strings.toArray(new String[strings.size()]),
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Reselecting the current vertical returns without refreshing. A
                                // new vertical drops the "more" selections, because mConfigVos is
                                // nulled and the title refreshed. In this factory only vertical
                                // picks post a statistics event.
                                if (TextUtils.equals(superItem.key, "vertical")) {
                                    if (TextUtils.equals(subItems.get(position).value, vertical)) {
                                        return;
                                    }
                                    vertical = subItems.get(position).value;
                                    mConfigVos = null;
                                    mMoreController.refreshTitle();
                                    HouseDigStaticsManager.postSelectionEvent(superItem.key, superItem.name,
                                            subItems.get(position).name, delType);
                                }
                                parameters.put(superItem.key, subItems.get(position).value);
                                refreshList();
                            }
                        }).setDefaultAsFirstText(superItem.name);
            } else {
                final String finalUnit = limitUnit;
                // Integer.valueOf throws NumberFormatException if the server's min or max is not a
                // whole number.
                factory = new SelfDesignListPopWindowFactory(selectionTabGroup, strings.toArray(new String[strings
                        .size()]), Integer.valueOf(limitMin), Integer.valueOf(limitMax), limitUnit, new
                        ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        parameters.put(superItem.key, subItems.get(position).value);
                        refreshList();
                        HouseDigStaticsManager.postSelectionEvent(superItem.key, superItem.name,
                                subItems.get(position).name, delType);
                    }
                }, new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
                    @Override
                    public void onSelfDesignCompleted(int min, int max) {
                        // A custom range is stored as "min:max"; for example, 50 and 100 give
                        // "50:100". The statistics label is "自定义" followed by the unit.
                        parameters.put(superItem.key, min + ":" + max);
                        refreshList();
                        HouseDigStaticsManager.postSelectionEvent(superItem.key, superItem.name,
                                "自定义" + finalUnit, delType);
                    }
                }).setDefaultAsFirstText(superItem.name);
            }
            selectionTabGroup.addTab(factory);
        }
        // 更多
        mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString
                (R.string.more), new SelectionTabGroup.ClickTabController.OnTabClickListener() {
            @Override
            public void onTabClick() {
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    // The current "more" selections, the delType, the vertical and the entry type
                    // go to the "more" screen, and its result comes back under
                    // REQUEST_CODE_FILTER_MORE.
                    bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                    bundle.putInt("deltype", delType);
                    bundle.putString("vertical", vertical);
                    bundle.putInt(KEY_COME_FROM_TYPE, mComeFromType);
                    HouseBusUtil.goToHouseMoreFilterActivity(HouseSelectionTabGroupFragment.this, bundle,
                            REQUEST_CODE_FILTER_MORE);
                }
            }
        }) {

            @Override
            public boolean isTitleHighlight() {
                // The "more" title is highlighted while at least one "more" selection exists.
                return mConfigVos != null && mConfigVos.size() > 0;
            }
        };
        selectionTabGroup.addTab(mMoreController);
    }

    /**
     * After the first successful load the city list is reused from mAllCities, so a rebuild in
     * refreshPage makes no new city request.
     */
    private void initCitySelectTab() {
        if (CollectionUtil.isEmpty(mAllCities)) {
            getCitySearchConfig();
        } else {
            selectionTabGroup.addCustomTab(getCitySearchTab(), R.layout.custom_tab_view, 0);
        }
    }

    private void getCitySearchConfig() {
        // The call is created lazily and reused until onDestroyView nulls it. Customer entries use
        // a separate city endpoint.
        if (mCitySearchConfigCall == null) {
            mCitySearchConfigCall = isFromCustomer ? ServiceGenerator.createService(HouseSourceApi
                    .class).getCuCitySearchConfig() : ServiceGenerator.createService
                    (HouseSourceApi.class).getHouseCitySearchConfig();
        }
        mCitySearchConfigCall.enqueue(new LinkCallbackAdapter<Result<HouseSearchCityVo>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseSearchCityVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect && result.data != null) {
                    // Only non-customer entries overwrite the stored work city code and
                    // coordinates.
                    if (!isFromCustomer && result.data.curWorkCity != null) {
                        // 更新当前工作城市
                        SpInfoUtils.setCurrentWorkCityCode(result.data.curWorkCity.cityCode);
                        SpInfoUtils.setCurrentWorkCityCoordinate(result.data.curWorkCity.longitude, result.data
                                .curWorkCity.latitude);
                    }
                    // Any other citySwitchStatus leaves the fragment without a city tab.
                    if (result.data.citySwitchStatus == 1) {
                        mAllCities = result.data.workCities;
                        if (CollectionUtil.isEmpty(mAllCities)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(mCurCity)) {//用户手动选择城市时，优先用用户选的城市。
                            mSelectedIndex = indexCityPosition(mCurCity);
                        } else {
                            // indexOf depends on CityVo equality with curWorkCity and yields -1
                            // when there is no match.
                            mSelectedIndex = mAllCities.indexOf(result.data.curWorkCity);
                        }
                        selectionTabGroup.addCustomTab(getCitySearchTab(), R.layout.custom_tab_view, 0);
                    }
                }
            }
        });
    }

    /**
     * Falls back to 0, the first city, when no code matches. The caller has already checked that
     * cityCode is non-empty.
     */
    private int indexCityPosition(String cityCode) {
        for (int i = 0; i < CollectionUtil.size(mAllCities); i++) {
            if (cityCode.equals(mAllCities.get(i).cityCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The popup lists cities in mAllCities order, so a click position indexes mAllCities directly.
     */
    private SelectionTabGroup.SyncTabController getCitySearchTab() {
        final String[] items = new String[mAllCities.size()];
        for (int i = 0; i < mAllCities.size(); i++) {
            items[i] = mAllCities.get(i).cityName;
        }
        tabController = new CityListPopWindowFactory(selectionTabGroup, items, new
                ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // For customer entries the city is only a query parameter, so no server
                        // switch takes place and the list refreshes at once.
                        if (isFromCustomer) {
                            parameters.put("cityCode", mAllCities.get(position).cityCode);
                            mCurCity = mAllCities.get(position).cityCode;
                            mSelectedIndex = position;
                            refreshList();
                            return;
                        }
                        // Picking the already selected city does nothing, so no switch request is
                        // sent.
                        if (position == mSelectedIndex) {
                            return;
                        }
                        // Kept in a field so onDestroyView can cancel an in-flight switch.
                        mCitySwitchCall = ServiceGenerator.createService(HouseSourceApi.class)
                                .switchCity(mAllCities.get(position).cityCode);
                        mCitySwitchCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                // On a transport error, or when the server rejects the switch, the
                                // popup returns to the previous city.
                                if (t != null) {
                                    tabController.setCurrentItem(mSelectedIndex);
                                    return;
                                }
                                // mSelectedIndex is not changed here; refreshPage sets it from the
                                // posted event position.
                                if (dataCorrect) {
                                    mConfigVos = null;
                                    HouseSearchCityVo.CityVo newCity = mAllCities.get(position);
                                    SpInfoUtils.setCurrentWorkCityCode(newCity.cityCode);
                                    SpInfoUtils.setCurrentWorkCityCoordinate(newCity.longitude, newCity.latitude);
                                    PluginEventBusUtil.post(new CitySwitchEvent(position));
                                } else {
                                    tabController.setCurrentItem(mSelectedIndex);
                                }
                            }
                        });
                    }
                }).setDefaultIndex(mSelectedIndex);
        // The chosen city's name becomes the tab title only for non-customer entries and only when
        // the index is in range.
        if (mSelectedIndex >= 0 && mSelectedIndex < mAllCities.size() && !isFromCustomer) {
            tabController.setDefaultAsFirstText(mAllCities.get(mSelectedIndex).cityName);
        }
        return tabController;
    }

    /**
     * The filter state is reset before the view check, so a switch received while the view is gone
     * still clears it. When the view exists, every tab is rebuilt: the city tab from the stored
     * list and the config tabs from a fresh fetch rather than the cache. The list then reloads
     * with empty filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(CitySwitchEvent event) {
        // 城市切换成功后重建筛选栏并刷新列表
        mSelectedIndex = event.position;
        parameters.clear();
        vertical = null;
        if (getView() == null) {
            return;
        }
        selectionTabGroup.clearTabs();
        initCitySelectTab();
        fetchWebServer();
        refreshList();
    }

    /**
     * Does nothing unless the parent implements the listener. Without "more" selections the shared
     * map itself is passed; otherwise a copy is extended.
     */
    private void refreshList() {
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof HouseSelectionConfigListener)) {
            return;
        }
        Map<String, String> parameters = null;
        if (mConfigVos == null) {
            parameters = this.parameters;
        } else {
            parameters = new HashMap<>(this.parameters);
            Map<String, ArrayList<String>> mutiConfigs = new HashMap<>();
            // Single-choice "more" items override tab values with the same key. Multi-choice
            // values are grouped by key and later joined with commas. For example, multi values
            // "1" and "2" under one key yield "1,2".
            for (FilterGroupListView.FilterItem item : mConfigVos) {
                if (!item.mIsMulti) {
                    parameters.put(item.mKey, item.mConfigVo.value);
                } else {
                    ArrayList<String> strings = mutiConfigs.get(item.mKey);
                    if (strings == null) {
                        strings = new ArrayList<>();
                        mutiConfigs.put(item.mKey, strings);
                    }
                    strings.add(item.mConfigVo.value);
                }
            }

            for (String key : mutiConfigs.keySet()) {
                List<String> configs = mutiConfigs.get(key);
                StringBuilder builder = new StringBuilder();
                // Each list holds at least one value, because lists are only created just before a
                // value is added.
                builder.append(configs.get(0));
                for (int i = 1; i < configs.size(); i++) {
                    builder.append(",");
                    builder.append(configs.get(i));
                }
                parameters.put(key, builder.toString());
            }
        }

        ((HouseSelectionConfigListener) parentFragment).onConfigsChange(parameters);
    }

    /**
     * The hosting case needs entry type 5 and delType 6 together. Since 5 is a customer entry,
     * hosting is also customer.
     */
    private boolean isBookShowAndHosting() {
        return mComeFromType == 5 && delType == 6;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results keep the previous "more" selections.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILTER_MORE) {
            if (data != null) {
                // The returned JSON replaces mConfigVos entirely rather than merging with the
                // earlier selections.
                mConfigVos = GsonUtils.getInstance().fromJson(data.getStringExtra("selected_info"), new
                        TypeToken<List<FilterGroupListView.FilterItem>>() {
                        }.getType());
                refreshList();
                if (mMoreController != null) {
                    mMoreController.refreshTitle();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending calls are cancelled and their fields nulled. Because the field is null again,
        // the next getCitySearchConfig builds a fresh city call.
        if (houseSourceSearchConfig != null && !houseSourceSearchConfig.isCanceled()) {
            houseSourceSearchConfig.cancel();
            houseSourceSearchConfig = null;
        }
        if (mCitySearchConfigCall != null && !mCitySearchConfigCall.isCanceled()) {
            mCitySearchConfigCall.cancel();
            mCitySearchConfigCall = null;
        }
        if (mCitySwitchCall != null && !mCitySwitchCall.isCanceled()) {
            mCitySwitchCall.cancel();
            mCitySwitchCall = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }
}
