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
import com.torneza.newlink.ui.customer.model.CustomerListVo;
import com.torneza.newlink.ui.house.model.ReportRequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's customers to choose from (the choosing screen's list; arguments: "type" the start
 * mode of the rows, "data" the customer chosen so far, whose row is checked). A tap on a row hands
 * that customer back to the choosing screen's caller as a ReportRequestInfo under "data", with
 * result 9992, as the report screen reads it.
 */
public class NewHouseCustomeSelectListFragment extends BaseOldListFragment<NewHousePrivateCustomerBean> {

    /** A search result handed on by the choosing screen (its "query"), a cleared search, a changed list. */
    private static final int RESULT_SEARCH = 10001;
    private static final int RESULT_CLEAR = 9997;
    private static final int RESULT_CHANGED = 9999;
    private static final int RESULT_CHOSEN = 9992;

    private HttpCall<Result<CustomerListVo>> mListCall;
    private String mQuery;

    public static NewHouseCustomeSelectListFragment getInstance(Bundle args) {
        NewHouseCustomeSelectListFragment fragment = new NewHouseCustomeSelectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Told of a search result (10001, its "query"), a cleared search (9997) or a changed list (9999): the list is loaded again. */
    public void notifyResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode == RESULT_SEARCH) {
            mQuery = data == null ? null : data.getString("query");
        } else if (resultCode == RESULT_CLEAR) {
            mQuery = null;
        } else if (resultCode != RESULT_CHANGED) {
            return;
        }
        if (mAdapterView != null) {
            onRefresh();
        }
    }

    @Override
    protected BaseListAdapter<NewHousePrivateCustomerBean> getAdapter() {
        return new NewHousePrivateCustomersAdapter(getActivity(), null, getArguments() == null ? 0 : getArguments().getInt("type"));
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
                    markChosen(customers);
                }
                setDatas(customers);
            }
        });
    }

    /** Checks the row of the customer chosen so far. */
    private void markChosen(List<NewHousePrivateCustomerBean> customers) {
        Object chosen = getArguments() == null ? null : getArguments().getSerializable("data");
        String chosenId = chosen instanceof ReportRequestInfo ? ((ReportRequestInfo) chosen).customerId : null;
        for (NewHousePrivateCustomerBean customer : customers) {
            customer.selected = chosenId != null && chosenId.equals(customer.customerId) ? 1 : 0;
        }
    }

    @Override
    protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        data.putSerializable("data", new ReportRequestInfo(getItems().get(position)));
        IntentUtil.backForResult(getActivity(), data, RESULT_CHOSEN);
    }

    @Override
    public void onDestroyView() {
        cancelCall(mListCall);
        super.onDestroyView();
    }
}
