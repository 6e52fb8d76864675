/*
 * Shows a paged list of shared-pool customers fetched from CustomerApi and drawn by
 * SharePoolCustomerAdapter. Tapping a row opens CustomerSharePoolDetailActivity for a result, and
 * an OK result reloads the list through onRefresh. The PageId annotation gives the page its
 * analytics identifier.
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
import com.cydetec.link.customer.business.activity.CustomerSharePoolDetailActivity;
import com.cydetec.link.customer.business.adapter.SharePoolCustomerAdapter;
import com.cydetec.link.customer.business.model.CustomerSharedItem;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.annotations.PageId;

@PageId(value = "shangji/gongxiangchiliebiao")
public class ShareClueListFragment extends BaseLinkListFragment<CustomerSharedItem> {
    /**
     * Fixed category value passed as the first argument of every list request this fragment makes.
     */
    public static final int TAB_DELEGATE = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_share_pool_list_fragment;
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerSharedItem>>> getLinkCall(int page, int pageSize) {
        // The argument order is category, then pageSize, then page, which is the reverse of this
        // method's own (page, pageSize) parameters.
        return ((CustomerApi) ServiceGenerator.createService(CustomerApi.class)).getCustomerSharePoolLists(TAB_DELEGATE, pageSize, page);
    }

    @Override
    protected BaseDataAdapter<CustomerSharedItem> createAdapter() {
        return new SharePoolCustomerAdapter(getContext());
    }

    @Override
    protected void onItemClick(View view, int position, CustomerSharedItem item) {
        // A null item is ignored. Otherwise only the record id and the shared-pool id are passed
        // to the detail screen.
        if (item != null) {
            CustomerSharePoolDetailActivity.startActivityForResult(this, item.id, item.sharedPoolId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. Only the OK result code triggers a reload, so a detail screen
        // closed without a result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
