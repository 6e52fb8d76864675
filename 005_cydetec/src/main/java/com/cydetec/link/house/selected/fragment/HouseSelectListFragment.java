/*
 * Paged house list whose requests merge two maps: base parameters from the arguments, plus the
 * chosen sort order, and filter parameters pushed in through onRefreshActionWithSearchConfig.
 * performRequest first loads the sort options and puts the default sort into the base parameters,
 * then lets the base class fetch pages through getLinkCall. Selection lives in selectedItems: it
 * marks matching items as pages are bound, is toggled from adapter or event-bus callbacks, and is
 * reported to the activity when it implements HouseSelectActivityListener. When comeFromType is 5
 * and delType is 6, the hosting endpoints serve both the sort config and the list.
 */
package com.cydetec.link.house.selected.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.base.plugin.PluginDialogContext;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseOrderConfig;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.utils.HouseOrderHelper;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchResultActivity;
import com.cydetec.link.house.selected.adapter.HouseSelectListAdapter;
import com.cydetec.link.house.selected.listener.HouseSelectActivityListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Tab分类后的列表
 */
public class HouseSelectListFragment extends BaseLinkListFragment<HouseSelectListVo>
        implements HouseListRefreshListener, HouseSelectFragmentListener {

    private static final String KEY_COME_FROM_TYPE = "comeFromType";
    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_SELECT_ITEMS = "selectItems";
    private static final String KEY_DEL_TYPE = "delType";
    /**
     * Page index of the last request, set in getLinkCall; fillView uses it to show the total only
     * for page 0.
     */
    private int currentPageIndex;
    /**
     * Base request parameters; the default sort and any sort the user picks are written into it.
     */
    private Map<String, String> parameters = new HashMap<>(0);
    /**
     * Replaced as a whole on each onRefreshActionWithSearchConfig and merged after parameters, so
     * its keys win.
     */
    private Map<String, String> filterParameters = new HashMap<>();

    private ImageView orderIv;
    private HouseSourceApi service;
    private HttpCall<Result<HouseOrderConfig>> houseOrderConfig;
    /**
     * Null until the sort config loads.
     */
    private List<HouseOrderConfig.Config> orderConfigs;
    /**
     * Mutated in place by onItemSelect and replaced by reference in onItemsSelected.
     */
    private List<HouseSelectListVo> selectedItems;
    private HouseSelectListAdapter listAdapter;
    private int mComeFromType;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private int mDelType;

    /**
     * Needs params with a delType entry that parses as an int; the value is also stored separately
     * as an int. A non-numeric delType or a null selectItems throws inside the try, and the method
     * then returns null instead of throwing.
     */
    public static Fragment newInstanceWithParameters(Map<String, String> params, List<HouseSelectListVo> selectItems, int fromType) {
        if (params == null) {
            throw new IllegalArgumentException("params == null");
        }
        if (params.get(KEY_DEL_TYPE) == null) {
            throw new IllegalArgumentException("params must contains " + "'" + KEY_DEL_TYPE + "' key");
        }

        try {
            HouseSelectListFragment f = new HouseSelectListFragment();
            Bundle b = new Bundle();
            b.putInt(KEY_COME_FROM_TYPE, fromType);
            b.putInt(KEY_DEL_TYPE, Integer.valueOf(params.get(KEY_DEL_TYPE)));
            b.putSerializable(KEY_PARAMETERS, new HashMap<>(params));
            b.putSerializable(KEY_SELECT_ITEMS, new ArrayList<>(selectItems));
            f.setArguments(b);
            return f;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so HouseSelectVoEvent posts reach it for
        // its whole life.
        PluginEventBusUtil.register(this);

        service = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mComeFromType = bundle.getInt(KEY_COME_FROM_TYPE, 0);
            parameters = (Map<String, String>) bundle.getSerializable(KEY_PARAMETERS);
            selectedItems = (List<HouseSelectListVo>) bundle.getSerializable(KEY_SELECT_ITEMS);
            mDelType = bundle.getInt(KEY_DEL_TYPE);
        }
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // Come-from type 5 draws a watermark built from the user code behind the list.
        if (mComeFromType == 5) {
            String name = CommonMethodRouterUtil.getUserCode();
            WaterMarkUtil.setWatermarkBitmapBackground(getActivity(), mListView, name);
        }

        final HouseOrderHelper houseOrderHelper = HouseOrderHelper.createWithTitle(
                new PluginDialogContext(getActivity(), getPluginContext()), "排序");
        houseOrderHelper.setCallback(new HouseOrderHelper.Callback() {
            @Override
            public void onSubmitClick(HouseOrderConfig.Config config) {
                // Stores the picked sort under its key and reloads from the first row.
                parameters.remove(config.key);
                parameters.put(config.key, config.value);
                refreshList(parameters);
            }
        });

        orderIv = contentView.findViewById(R.id.house_source_sort_iv);
        orderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and the dialog is not
                // shown.
                if(1==AnalyticsEventsBridge.onViewClick(v,this))return;

                // orderConfigs is still null if the sort config has not loaded or failed.
                houseOrderHelper.showDialog(orderConfigs);
            }
        });

        View houseMapIcon = contentView.findViewById(R.id.house_map_icon);
        houseMapIcon.setVisibility(View.GONE);
    }

    @Override
    protected void performRequest() {
        mProgressLayout.showLoading();

        // The sort config is fetched before any list page; the callback starts the list load in
        // every outcome, so the list still loads without sort options.
        houseOrderConfig = isBookShowAndHosting() ? service.getHostingHouseOrderConfig() : service.getHouseOrderConfig(null);
        houseOrderConfig.enqueue(new LinkCallbackAdapter<Result<HouseOrderConfig>>(getActivity()) {
            @Override
            public void onResponse(Result<HouseOrderConfig> result, Response<?> raw, Throwable throwable) {
                super.onResponse(result, raw, throwable);

                // The sort button is shown only when the callback adapter marked the response as
                // correct.
                orderIv.setVisibility(dataCorrect ? View.VISIBLE : View.INVISIBLE);

                if (dataCorrect && result != null && result.data != null) {
                    orderConfigs = result.data.list;
                    int size = orderConfigs.size();
                    for (int i = 0; i < size; i++) {
                        HouseOrderConfig.Config config = orderConfigs.get(i);
                        // Only the first option whose value equals defaultValue is marked selected
                        // and added to parameters, so the first page already uses the default
                        // sort.
                        if (result.data.defaultValue.equals(config.value)) {
                            config.isSelected = true;
                            parameters.put(config.key, config.value);
                            break;
                        }
                    }
                }
                // Calls the base performRequest directly; calling this override again would
                // refetch the sort config.
                HouseSelectListFragment.super.performRequest();
            }
        });
    }

    @Override
    protected void fillView(ListVo<HouseSelectListVo> listVo) {
        super.fillView(listVo);

        // The total is shown only while visible and for page 0, so later pages stay quiet;
        // Locale.US keeps %d in Western digits, e.g. total 35 gives "共有35套房源".
        if (isVisible()) {
            if (currentPageIndex == 0) {
                ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", listVo.total));
            }
        }
    }

    /***************************LinkCallController Start here*****************************/
    @Override
    protected HttpCall<Result<ListVo<HouseSelectListVo>>> getLinkCall(int currentPageIndex, int currentPageSize) {
        this.currentPageIndex = currentPageIndex;

        // A new map per call, parameters first and then filterParameters, so a filter key
        // overrides the same base key; 2 is only the initial capacity.
        Map<String, String> params = new HashMap<>(2);
        params.putAll(parameters);
        params.putAll(filterParameters);
        return isBookShowAndHosting() ? service.getHostingHouseSelectList(currentPageIndex, currentPageSize, params) : service.getHouseSelectList(currentPageIndex, currentPageSize, params);
    }

    @Override
    protected BaseDataAdapter<HouseSelectListVo> createAdapter() {
        listAdapter = new HouseSelectListAdapter(getPluginContext());

        FragmentActivity activity = getActivity();
        // The selection callback is set only inside the two selection activities; elsewhere the
        // adapter gets no callback.
        if (activity instanceof HouseSelectActivity || activity instanceof HouseSelectSearchResultActivity) {
            listAdapter.setCallback(new HouseSelectListAdapter.Callback() {
                @Override
                public void onItemSelected(HouseSelectListVo item) {
                    onItemSelect(item);

                }
            });
        }
        return listAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, HouseSelectListVo item) {
        if (item != null) {
            // Opens the detail screen for the row's delType, scheme URL and house ID.
            NewCommonBusUtil.startHostingOrHouseDetailActivity(getActivity(), item.delType, item.schemeUrl, item.houseID);
        }
    }
    /***************************LinkCallController End here*****************************/


    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_list_layout;
    }

    /**
     * 刷新
     *
     * @param newParameters 列表请求数据
     */
    private void refreshList(Map<String, String> newParameters) {
        // Null means reload with the current maps only. The list then jumps to the first data row
        // after any headers, the running request is cancelled, and the base refresh starts.
        if (newParameters != null) {
            parameters.putAll(newParameters);
        }

        int selectionIndex = getListView().getHeaderViewsCount();
        getListView().setSelection(selectionIndex);
        cancelRequest();
        onRefresh();
    }

    /******************************RequestCalled by others start************************************/
    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> requestParams) {
        // Cleared first so filters absent from the new map do not carry over from the last call.
        filterParameters.clear();
        if (requestParams != null) {
            filterParameters.putAll(requestParams);
        }

        refreshList(null);
    }
    /******************************RequestCalled by others end**************************************/

    @Override
    protected void bindDataToAdapter(List<HouseSelectListVo> items) {
        // For each selected item, the first equal item in the new page is replaced by the selected
        // instance, so it keeps its checked state; matching follows HouseSelectListVo.equals.
        if (selectedItems != null) {
            for (final HouseSelectListVo select : selectedItems) {
                processSelectResult(items, select);
            }
        }
        super.bindDataToAdapter(items);
    }

    private void processSelectResult(List<HouseSelectListVo> items, final HouseSelectListVo select) {
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).equals(select)) {
                items.set(i, select);
                break;
            }
        }
    }


    /***************************HouseSelectFragmentListener start*******************************/
    @Override
    public void onItemsSelected(List<HouseSelectListVo> items) {
        // Keeps the caller's list by reference, then sets each adapter item's isChecked to whether
        // an equal item is in that list, which also clears all others.
        selectedItems = items;
        if (listAdapter != null) {
            List<HouseSelectListVo> adapterItems = listAdapter.getItems();
            final int size = adapterItems.size();
            for (int i = 0; i < size; i++) {
                adapterItems.get(i).isChecked = false;

                for (HouseSelectListVo select : items) {
                    if (select.equals(adapterItems.get(i))) {
                        adapterItems.get(i).isChecked = true;
                        break;
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }
    /***************************HouseSelectFragmentListener end*******************************/


    /********************************EVENT BUS START*****************************************/
    @Subscribe()
    public void onPluginItemSelected(HouseSelectVoEvent event) {
        FragmentActivity activity = getActivity();
        // Inside the selection activities, selection comes through the adapter callback, so events
        // are ignored there.
        if (activity instanceof HouseSelectActivity || activity instanceof HouseSelectSearchResultActivity) {
            return;
        }

        // If an equal item is on screen, every shown item with the same houseID is toggled, so the
        // visible row updates; otherwise the mapped copy is toggled and added to or removed from
        // selectedItems.
        HouseSelectListVo item = HouseSelectListVo.mapHouseSourceListVo(event.getItem(), event.isChecked());
        if (listAdapter.getItems().contains(item)) {
            List<HouseSelectListVo> listItems = listAdapter.getItems();
            for (HouseSelectListVo houseSelectListVo : listItems) {
                if (houseSelectListVo.houseID.equals(item.houseID)) {
                    onItemSelect(houseSelectListVo);
                }
            }
        } else {
            onItemSelect(item);
        }
    }
    /********************************EVENT BUS END********************************************/

    private void onItemSelect(HouseSelectListVo item) {
        // An unchecked item becomes checked and is appended; a checked one is unchecked and its
        // first equal entry is removed. The list is then sent to the parent fragment's activity
        // when it implements HouseSelectActivityListener.
        if (!item.isChecked) {
            item.isChecked = true;
            selectedItems.add(item);
        } else {
            item.isChecked = false;
            selectedItems.remove(item);
        }
        listAdapter.notifyDataSetChanged();
        Fragment parentFragment = getParentFragment();
        FragmentActivity activity = parentFragment.getActivity();
        if (activity instanceof HouseSelectActivityListener) {
            ((HouseSelectActivityListener) activity).onItemsSelected(selectedItems);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
        // A sort-config call that is still pending is cancelled when the fragment is destroyed.
        if (houseOrderConfig != null && !houseOrderConfig.isCanceled()) {
            houseOrderConfig.cancel();
        }
    }

    private boolean isBookShowAndHosting() {
        // Both must hold: come-from type 5 and delType 6.
        return mComeFromType == 5 && mDelType == 6;
    }
}
