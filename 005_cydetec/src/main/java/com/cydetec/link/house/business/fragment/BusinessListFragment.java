/*
 * Shows a paged list of businesses loaded through HouseSourceApi, using filter parameters supplied
 * from outside through HouseListRefreshListener. Each page response sets the manager flag, passes
 * it to the adapter, and forwards a non-empty business URL to the host activity when that activity
 * implements HouseBusinessUrlListener. A filter change clears the old parameters, copies in the
 * new ones, cancels the running request and reloads. Tapping an item posts a statistics event and
 * opens the detail screen.
 */
package com.cydetec.link.house.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkCustomListFragment;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.adapter.BusinessListAdapter;
import com.cydetec.link.house.business.bean.BusinessListVo;
import com.cydetec.link.house.business.bean.ZRListVo;
import com.cydetec.link.house.business.listener.HouseBusinessUrlListener;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class BusinessListFragment extends BaseLinkCustomListFragment<BusinessListVo, ZRListVo<BusinessListVo>> implements HouseListRefreshListener {

    /**
     * This one map is sent with every page request. It is cleared and refilled in place, so
     * getLinkCall always reads the most recent filters.
     */
    private Map<String, String> filterParameters;
    /**
     * Sent as the first argument of every list request.
     */
    public static final String CREATOR_ORDER = "true";
    private HouseSourceApi service;
    private Activity parentActivity;
    private boolean mIsManager;
    private BusinessListAdapter mBusinessAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLinkCall relies on both service and filterParameters, and both are set up here.
        service = ServiceGenerator.createService(HouseSourceApi.class);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The no-data layout is inflated against the progress layout's root without being
        // attached. It is then handed to mProgressLayout to use as its empty view.
        View noContentView = getPluginLayoutInflater()
                .inflate(R.layout.house_business_no_data_layout, (ViewGroup) mProgressLayout.getRootView(), false);
        mProgressLayout.setNoContentView(noContentView);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity. The reference is kept so that fillView can
        // pass the business URL back to it.
        parentActivity = (Activity) context;
    }

    private void initData() {
        filterParameters = new HashMap<>();
    }

    @Override
    protected HttpCall<Result<ZRListVo<BusinessListVo>>> getLinkCall(int offset, int pageSize) {
        return service.getZRBusinessSourceList(CREATOR_ORDER, offset, pageSize, filterParameters);
    }

    @Override
    protected void fillView(ZRListVo<BusinessListVo> bean) {
        // Example: a first page (mPageIndex 0) with a null or empty voList and no list header
        // views posts event 11911. Any later page, or a list with a header, posts nothing here.
        if (0 == mPageIndex && (bean.voList == null || bean.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {
            DigStatisticsManager.post("11911", null);
        }
        // The flag is stored and pushed to the adapter before super.fillView runs, so the adapter
        // already holds this response's value when the new data reaches it.
        mIsManager = bean.isManager;
        // The adapter may not exist yet. In that case createAdapter copies mIsManager when it
        // builds the adapter.
        if (mBusinessAdapter != null) {
            mBusinessAdapter.setIsManager(mIsManager);
        }
        super.fillView(bean);
        // The URL is forwarded only when it is non-empty and the host implements the listener;
        // otherwise it is dropped.
        if (!TextUtils.isEmpty(bean.businessUrl) && parentActivity instanceof HouseBusinessUrlListener) {
            ((HouseBusinessUrlListener) parentActivity).getHousesBusinessUrl(bean.businessUrl);
        }
    }

    @Override
    protected BaseDataAdapter<BusinessListVo> createAdapter() {
        BusinessListAdapter adapter = new BusinessListAdapter(getPluginContext(), R.layout.house_business_list_item);
        // The flag is copied when the adapter is created, and fillView passes each later value of
        // mIsManager on to this adapter.
        adapter.setIsManager(mIsManager);
        mBusinessAdapter = adapter;
        return adapter;
    }

    @Override
    protected void onItemClick(View view, int position, BusinessListVo obj) {
        // The event code depends on the manager flag from the latest page response.
        if (mIsManager) {
            DigStatisticsManager.post("11907", null);
        } else {
            DigStatisticsManager.post("11906", null);
        }
        BusinessDetailActivity.startActivity(getActivity(), obj.getHousedelCode(), obj.getBusinessId());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_business_list_fragment;
    }

    private void refreshList() {
        // The pending request is cancelled before onRefresh, so a response from the old filters
        // cannot arrive after the reload has started.
        cancelRequest();
        onRefresh();
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> parameters) {
        filterParameters.clear();
        // Null parameters leave the map empty, so the list reloads with no filters.
        if (parameters != null) {
            filterParameters.putAll(parameters);
        }
        refreshList();
    }
}
