/*
 * Shows a customer's track history as an expandable list, loaded page by page through the base
 * fragment. getLinkCall asks the service for the records of mCustomerId filtered by mFlag, so the
 * id must be set through getCustomerId before a load. onRefreshActionWithConfig switches the
 * filter, cancels the running request and reloads. Tapping a child row opens the URI scheme stored
 * on that record.
 */
package com.cydetec.link.customer.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cydetec.alliance.common.base.BaseExpandableListDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkExpandableListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.adapter.CustomerTrackAdapter;
import com.cydetec.link.customer.detail.listener.CustomerTrackListRefreshListener;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;

public class CustomerTrackListFragment extends
        BaseLinkExpandableListFragment<CustomerTrackInfoVo, ListVo<CustomerTrackInfoVo>>
        implements CustomerTrackListRefreshListener {

    private String mCustomerId;
    public final static int DEFAULT_CHOOSE = 0;
    /**
     * Filter sent with every page; it starts at DEFAULT_CHOOSE and changes only in
     * onRefreshActionWithConfig.
     */
    private int mFlag = DEFAULT_CHOOSE;
    private CustomerApi service;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here and reused by getLinkCall for every page.
        service = ServiceGenerator.createService(CustomerApi.class);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        mListView.setGroupIndicator(null); //去掉自带箭头

        // The empty-state layout is inflated against the progress layout's root without being
        // attached, then handed to the progress layout to show when no tracks come back.
        View noDataView = getPluginLayoutInflater().inflate(R.layout
                .cu_track_no_data_layout, (ViewGroup) mProgressLayout.getRootView(), false);
        mProgressLayout.setNoContentView(noDataView);

        // 点击子节点跳到对应的页面
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long
                    id) {
                // The group position indexes the fragment's data list and the child position
                // indexes that group's contentList; a row with an empty schema does nothing, and
                // the click is consumed either way.
                CustomerTrackInfoVo bean = (CustomerTrackInfoVo) mDataList.get(groupPosition);
                String schema = bean.contentList.get(childPosition).getSchema();
                // 子节点跳转采取SchemeAction
                if (!TextUtils.isEmpty(schema)) {
                    SchemeAction.doUriAction(getPluginContext(), schema);
                }
                return true;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_track_list_fragment;
    }

    @Override
    protected void fillView(ListVo<CustomerTrackInfoVo> trackInfoVoListVo) {
        super.fillView(trackInfoVoListVo);
    }

    @Override
    protected BaseExpandableListDataAdapter<CustomerTrackInfoVo> createAdapter() {
        return new CustomerTrackAdapter(getPluginContext(), R.layout.cu_track_group_item,
                R.layout.cu_track_children_item);
    }


    @Override
    protected View getNoMoreDataFooterView() {
        return getPluginLayoutInflater().inflate(R.layout.cu_track_footer_view, null);
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerTrackInfoVo>>> getLinkCall(int offset, int limit) {
        // The base passes the offset first, then the page size. mCustomerId is null until
        // getCustomerId is called.
        return service.getCustomerTrackList(mCustomerId, mFlag, offset, limit);
    }

    @Override
    protected void onItemClick(View view, int position, CustomerTrackInfoVo data) {

    }

    @Override
    public void onRefreshActionWithConfig(int flag) {
        this.mFlag = flag;
        // cancelRequest runs before onRefresh, so the reload with the new flag starts only after
        // the previous request is stopped.
        cancelRequest();
        onRefresh();
    }

    public void getCustomerId(String customerId) {
        mCustomerId = customerId;
    }
}
