package com.torneza.newlink.ui.customer.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.torneza.model.event.SearchContentRefreshEvent;
import com.torneza.newlink.ui.customer.list.NewHouseCustomerListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索客户 (route lianjiaatom://newhouse/fragment/customer/search): the new-house part of the
 * customer search screen. The search bar posts the key word (SearchContentRefreshEvent, not in
 * the second-hand mode); the customers matching it are listed, and a tap opens the customer's
 * detail. The first commit lacks this page.
 */
public class NewhouseCustomerSearchFragment extends NewHouseCustomerListFragment {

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
        mQuery = event.keyWord;
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        PluginEventBusUtil.unregister(this);
        super.onDestroyView();
    }
}
