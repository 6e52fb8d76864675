package com.torneza.newlink.ui.customer.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseOldListFragment;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.customer.model.CustomerListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表 (route lianjiaatom://newhouse/fragment/customer/list, the FJH customers tab's list): the
 * agent's customers, a page at a time (those matching mQuery when it is set); a tap on a row opens
 * the customer's detail. The choosing and the search lists are this list with other taps.
 */
public class NewHouseCustomerListFragment extends BaseOldListFragment<NewHousePrivateCustomerBean> {

    private HttpCall<Result<CustomerListVo>> mListCall;
    /** The name or phone the customers are searched by; null lists them all. */
    protected String mQuery;

    /** The start mode of the rows (NewHousePrivateCustomersAdapter): 0 shows their contact view. */
    protected int startMode() {
        return 0;
    }

    /** Told of each page before it is shown. */
    protected void onLoaded(List<NewHousePrivateCustomerBean> customers) {
    }

    @Override
    protected BaseListAdapter<NewHousePrivateCustomerBean> getAdapter() {
        return new NewHousePrivateCustomersAdapter(getActivity(), null, startMode());
    }

    @Override
    protected void getDatas() {
        if (mListCall != null) {
            mListCall.cancel();
        }
        mListCall = ApiClient.create(CustomerApi.class).getCustomerList(mQuery, mPageIndex * 20, 20);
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
                    onLoaded(customers);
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
        cancelCall(mListCall);
        super.onDestroyView();
    }
}
