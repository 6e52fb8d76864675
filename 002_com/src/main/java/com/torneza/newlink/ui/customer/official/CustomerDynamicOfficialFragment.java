/*
 * Shows the customer dynamic feed as a list reached through a router path. BaseListFragment drives
 * it: init sets the background and empty-state resources, getAdapter supplies the row adapter, and
 * buildRequest fetches the feed and passes the page to setDatas or reports an error. Only one
 * request is held in mListCall, and it is cancelled before a new one starts and when the view is
 * destroyed.
 */
package com.torneza.newlink.ui.customer.official;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseListFragment;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.CustomerFeedBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://newhouse/fragment/customer/feed")
public class CustomerDynamicOfficialFragment extends BaseListFragment<CustomerFeedBean> {
    private HttpCall<Result<ListVo<CustomerFeedBean>>> mListCall;

    @Override
    protected void init(View view) {
        view.setBackgroundColor(LibConfig.getResources().getColor(R.color.background));
        getDelegate().getEmptyLayout().initNoDataRes(com.torneza.newlink.libcore.R.drawable.img_no_data,
                R.string.newhouse_message_nodata,
                com.torneza.newlink.libcore.R.string.statelayout_click_refresh);
    }

    @Override
    protected BaseListPageAdapter<CustomerFeedBean, ? extends RecyclerView.ViewHolder> getAdapter() {
        return new CustomerFeedAdapter();
    }

    @Override
    public void buildRequest() {
        // The earlier call is cancelled so that only the latest request is outstanding.
        if (mListCall != null) {
            mListCall.cancel();
        }
        mListCall = ApiClient.create(CustomerApi.class).getCustomerDynamicColumn();
        mListCall.enqueue(new SimpleCallback<Result<ListVo<CustomerFeedBean>>>() {
            @Override
            protected void onNetworkError(HttpCall<Result<ListVo<CustomerFeedBean>>> call, Throwable t) {
                // Network failures call error(true), while a response that fails hasData() calls
                // error(false).
                error(true);
            }

            @Override
            public void onResponse(HttpCall<Result<ListVo<CustomerFeedBean>>> call, Result<ListVo<CustomerFeedBean>> response) {
                // hasData() is checked before response.data is read; on success voList and more
                // are passed to setDatas together.
                if (hasData()) {
                    setDatas(response.data.voList, response.data.more);
                } else {
                    error(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The pending call is cancelled before the base view teardown runs.
        if (mListCall != null) {
            mListCall.cancel();
        }
        super.onDestroyView();
    }
}
