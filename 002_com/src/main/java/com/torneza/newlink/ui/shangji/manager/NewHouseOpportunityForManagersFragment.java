/*
 * Lists a manager's business customers page by page, filtered by tabs built from the manager
 * business config request. The first page is not loaded on create. The filter's onFilterChange
 * stores its parameters and calls onRefresh, and getDatas then adds offset and limit to that same
 * map for each page. Rows use the private-customers adapter with this fragment as its
 * WaitDispatchListener: a tap opens the customer's detail, and a dispatch button opens the partner
 * choice for that one customer. A RESULT_OK from that choice, or an
 * OpporunityForManagerRefreshEvent on the EventBus, calls onRefresh.
 */
package com.torneza.newlink.ui.shangji.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.model.event.OpporunityForManagerRefreshEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseOldListFragment;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.selection.SelectionTabFilterPresenter;
import com.torneza.newlink.libcore.view.selection.SelectionTabGroup;
import com.torneza.newlink.ui.customer.WaitDispatchListener;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.customer.dispatch.NewHouseManagerSelectPartnerActivity;
import com.torneza.newlink.ui.customer.list.NewHousePrivateCustomersAdapter;
import com.torneza.newlink.ui.customer.model.CustomerListVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新房平台预约管理，带筛选 (route lianjiaatom://newhouse/fragment/opportunity/manager, the customers tab's
 * business page for managers): the manager's business customers under the filters of the manager
 * business config, as the waiting-for-dispatch screen lists them; a row opens the customer, its
 * dispatch button the agent choice, and the list loads again after a dispatch
 * (OpporunityForManagerRefreshEvent, or the choice's RESULT_OK).
 */
public class NewHouseOpportunityForManagersFragment extends BaseOldListFragment<NewHousePrivateCustomerBean>
        implements WaitDispatchListener {

    /**
     * Request code of the partner choice; onActivityResult reacts to this code only.
     */
    private static final int REQUEST_DISPATCH = 1;

    private HttpCall<Result<CustomerListVo>> mListCall;
    /**
     * The filter's parameters plus the paging keys. The whole map is replaced on each filter
     * change, so offset and limit are written again on every load.
     */
    private Map<String, String> mRequestParams = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page comes from the filter's first callback, as on the waiting-for-dispatch screen.
        mAutoRefreshFirstLoad = false;
        // The bus registration lasts from onCreate to onDestroy, longer than the view, which is
        // why onEvent checks getView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(R.layout.newhouse_fragment_opportunity_manager, container, false);
        initViews(view);
        SelectionTabFilterPresenter filter = new SelectionTabFilterPresenter();
        // The layout's tab_group must be a SelectionTabGroup for this cast. The config request is
        // created here and given to the filter presenter with the activity.
        filter.init(getActivity(), (SelectionTabGroup) view.findViewById(R.id.tab_group),
                ApiClient.create(CustomerApi.DispatchApi.class).getManagerBusinessListConfig(null));
        filter.setCallBackListener(new SelectionTabFilterPresenter.CallBackListener() {
            @Override
            public void onFilterChange(Map<String, String> filterParams) {
                // The filter's map becomes the request map itself, so getDatas writes offset and
                // limit into it.
                mRequestParams = filterParams;
                // Any filter change starts the list over.
                onRefresh();
            }
        });
        return view;
    }

    @Override
    protected BaseListAdapter<NewHousePrivateCustomerBean> getAdapter() {
        return new NewHousePrivateCustomersAdapter(getActivity(), this);
    }

    @Override
    protected void getDatas() {
        // Drops the load still held before starting the next one.
        cancelCall(mListCall);
        // Pages are 20 rows: page index 2 asks for offset 40 with limit 20.
        mRequestParams.put("offset", String.valueOf(mPageIndex * 20));
        mRequestParams.put("limit", "20");
        mListCall = ApiClient.create(CustomerApi.DispatchApi.class).getManagerbusinesslist(mRequestParams);
        mListCall.enqueue(new SimpleCallback<Result<CustomerListVo>>() {
            @Override
            public void onResponse(HttpCall<Result<CustomerListVo>> call, Result<CustomerListVo> response) {
                if (getActivity() == null) {
                    return;
                }
                List<NewHousePrivateCustomerBean> customers = null;
                // Only an answer that hasData accepts sets the page count and the rows; otherwise
                // setDatas receives null.
                if (hasData()) {
                    // The server's total decides how many pages the list may go on to load.
                    setTotalPages(getTotalPages(response.data.total));
                    // A null row list becomes an empty one, so a valid but empty page still passes
                    // a list instead of null.
                    customers = response.data.voList != null ? response.data.voList : new ArrayList<NewHousePrivateCustomerBean>();
                }
                setDatas(customers);
            }
        });
    }

    @Override
    public void onItemClick(int position, boolean isSelected, NewHousePrivateCustomerBean customer, int selectedCount) {
        Bundle bd = new Bundle();
        // The detail screen is given only the customer id.
        bd.putString("customerId", customer.customerId);
        IntentUtil.goToOthers(getActivity(), CustomDetailActivity.class, bd);
    }

    @Override
    public void onClickDispatch(int position, NewHousePrivateCustomerBean customer) {
        Bundle bd = new Bundle();
        ArrayList<NewHousePrivateCustomerBean> selected = new ArrayList<>();
        selected.add(customer);
        // The partner choice takes a list under this key, here holding exactly one customer.
        bd.putSerializable("manager_distribution_customer_list", selected);
        IntentUtil.goToOthersForResult(this, NewHouseManagerSelectPartnerActivity.class, bd, REQUEST_DISPATCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DISPATCH && resultCode == android.app.Activity.RESULT_OK) {
            // Only a completed dispatch reloads; a cancelled choice leaves the list as it is.
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpporunityForManagerRefreshEvent event) {
        // Events can come after the view is destroyed, since the bus registration lasts until
        // onDestroy.
        if (getView() != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Also cancels a list load still held, together with leaving the bus.
        cancelCall(mListCall);
        super.onDestroy();
    }
}
