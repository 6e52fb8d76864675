/*
 * Shows a paged list of shared-pool call records fetched from CustomerApi and drawn by
 * SharePoolCallsAdapter. Tapping a row opens OpportunityCallsDetailActivity for a result, and an
 * OK result reloads the list through onRefresh.
 */
package com.cydetec.link.customer.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.activity.OpportunityCallsDetailActivity;
import com.cydetec.link.customer.business.adapter.SharePoolCallsAdapter;
import com.cydetec.link.customer.business.model.CalllCustomerSharedItem;
import com.cydetec.link.customer.common.CustomerApi;

public class CallsSharePoolListFragment extends BaseLinkListFragment<CalllCustomerSharedItem> {
    /**
     * Fixed category value passed as the first argument of every list request this fragment makes.
     */
    public static final int TAB_CALLS = 3;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_share_pool_list_fragment;
    }

    @Override
    protected HttpCall<Result<ListVo<CalllCustomerSharedItem>>> getLinkCall(int page, int pageSize) {
        // The argument order is category, then pageSize, then page, which is the reverse of this
        // method's own (page, pageSize) parameters.
        return ((CustomerApi) ServiceGenerator.createService(CustomerApi.class)).get400CallsSharePoolLists(TAB_CALLS, pageSize, page);
    }

    @Override
    protected BaseDataAdapter<CalllCustomerSharedItem> createAdapter() {
        return new SharePoolCallsAdapter(getContext());
    }

    @Override
    protected void onItemClick(View view, int position, CalllCustomerSharedItem item) {
        // A null item is ignored. Otherwise the phone, shared-pool id and record id go to the
        // detail screen.
        if (item != null) {
            OpportunityCallsDetailActivity.startActivityforResult(this, item.phone, item.sharedPoolId, item.id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. Only the OK result code triggers a reload, so a detail screen
        // closed without a result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
