package com.torneza.newlink.ui.customer.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.model.event.SearchContentRefreshEvent;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseOldListFragment;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.customer.list.NewHousePrivateCustomersAdapter;
import com.torneza.newlink.ui.customer.model.CustomerListVo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索客户 (route lianjiaatom://newhouse/fragment/customer/search): the new-house part of the
 * customer search screen. The search bar posts the key word (SearchContentRefreshEvent, not in
 * the second-hand mode); the customers matching it are listed, a page at a time, and a tap opens
 * the customer's detail. The first commit lacks this page.
 */
public class NewhouseCustomerSearchFragment extends BaseOldListFragment<NewHousePrivateCustomerBean> {

    private HttpCall<Result<CustomerListVo>> mListCall;
    private String mKeyWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is listed before the first search.
        mAutoRefreshFirstLoad = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        PluginEventBusUtil.register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSearchContent(SearchContentRefreshEvent event) {
        if (event.isResoldMode) {
            return;
        }
        mKeyWord = event.keyWord;
        onRefresh();
    }

    @Override
    protected BaseListAdapter<NewHousePrivateCustomerBean> getAdapter() {
        return new NewHousePrivateCustomersAdapter(getActivity(), null, 0);
    }

    @Override
    protected void getDatas() {
        if (mListCall != null) {
            mListCall.cancel();
        }
        mListCall = ApiClient.create(CustomerApi.class).getCustomerList(mKeyWord, mPageIndex * 20, 20);
        mListCall.enqueue(new SimpleCallback<Result<CustomerListVo>>() {
            @Override
            public void onResponse(HttpCall<Result<CustomerListVo>> call, Result<CustomerListVo> response) {
                if (getActivity() == null) {
                    return;
                }
                List<NewHousePrivateCustomerBean> customers = null;
                if (hasData()) {
                    setTotalPages(getTotalPages(response.data.total));
                    customers = response.data.voList != null ? response.data.voList : new ArrayList<NewHousePrivateCustomerBean>();
                }
                setDatas(customers);
            }
        });
    }

    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bd = new Bundle();
        bd.putString("customerId", getItems().get(position).customerId);
        IntentUtil.goToOthers(getActivity(), CustomDetailActivity.class, bd);
    }

    @Override
    public void onDestroyView() {
        PluginEventBusUtil.unregister(this);
        cancelCall(mListCall);
        super.onDestroyView();
    }
}
