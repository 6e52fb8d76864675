/*
 * A paged list of customers waiting to be assigned, with a filter tab bar and a batch-select mode.
 * The filter presenter loads its config from the dispatch API using the "id" extra; each filter
 * change stores the new request parameters and refreshes. getDatas adds offset and limit to those
 * parameters and fetches a page. The right bar button switches into batch mode, and a second tap
 * sends the selected customers to the partner-selection screen, while a single item's dispatch
 * action sends only that customer. A RESULT_OK from that screen ends batch mode and reloads, and
 * leaving the screen posts a refresh event.
 */
package com.torneza.newlink.ui.customer.dispatch;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.model.event.OpporunityForManagerRefreshEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.selection.SelectionTabFilterPresenter;
import com.torneza.newlink.libcore.view.selection.SelectionTabGroup;
import com.torneza.newlink.ui.customer.WaitDispatchListener;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.customer.list.NewHousePrivateCustomersAdapter;
import com.torneza.newlink.ui.customer.model.CustomerListVo;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route("lianjiaatom://newhouse/customer/distributionlist")
/**
 * 待分配的商机
 */
public class WaitDispatchActivity extends BaseListActivityL<NewHousePrivateCustomerBean> implements WaitDispatchListener {

    @BindView(R.id.tv_bar_right)
    CommonTextView mBtnAction;
    @BindView(R.id.tab_group)
    SelectionTabGroup mSelectionTabGroup;

    /**
     * Created in getAdapter and kept so that the edit state and the selections can be read; this
     * activity is passed in as its WaitDispatchListener.
     */
    private NewHousePrivateCustomersAdapter mCustomersAdapter;
    private HttpCall<Result<CustomerListVo>> mListCall;
    /**
     * Taken from the "id" extra and used only for the filter config request.
     */
    private String mAgentIds;
    private SelectionTabFilterPresenter mFilterPresenter;
    /**
     * The parameter map from the filter presenter; getDatas writes offset and limit into this same
     * map before each request.
     */
    private Map<String, String> mRequestParams;

    /**
     * Request code for the partner-selection screen. onActivityResult checks only resultCode, not
     * this value.
     */
    public final static int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.wait_dispatch_customer);
        mBtnAction.setVisibility(View.VISIBLE);
        mAgentIds = mIntentData.getString("id");
        initFilterPresent();
        mBtnAction.setText(R.string.batch_select);
    }

    @Override
    protected BaseListAdapter<NewHousePrivateCustomerBean> getAdapter(){
        mCustomersAdapter = new NewHousePrivateCustomersAdapter(mContext, this);
        return mCustomersAdapter;
    }

    private void initFilterPresent(){
        mFilterPresenter = new SelectionTabFilterPresenter();
        // The config request is built here with mAgentIds, so the "id" extra must be read before
        // this call.
        mFilterPresenter.init(mContext,mSelectionTabGroup,ApiClient.create(CustomerApi.DispatchApi.class).getManagerBusinessListConfig(mAgentIds));
        mFilterPresenter.setCallBackListener(new SelectionTabFilterPresenter.CallBackListener() {
            @Override
            public void onFilterChange(Map<String, String> requestParams) {
                mRequestParams = requestParams;
                // A filter change replaces the parameters and triggers onRefresh.
                onRefresh();
            }
        });

    }

    @Override
    protected void getDatas() {
        // Any earlier list request is cancelled before a new one is built.
        if (mListCall != null) {
            mListCall.cancel();
        }
        if(mRequestParams==null){
            mRequestParams = new HashMap<>();
        }
        // offset = page size × page index; with a page size of 20 and an index of 2, offset is
        // "40" and limit is "20".
        mRequestParams.put("offset", String.valueOf(getPageSize()*getPageIndex()));
        mRequestParams.put("limit", String.valueOf(getPageSize()));
        mListCall = ApiClient.create(CustomerApi.DispatchApi.class).getManagerbusinesslist(mRequestParams);
        handleCall(mListCall);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through onClickBack so that batch mode is left before the screen
        // closes.
        onClickBack();
    }

    @Override
    public void onClickBack() {
        // In batch mode, back only leaves that mode. Otherwise the base handler runs and
        // OpporunityForManagerRefreshEvent is posted on the default EventBus.
        if (mCustomersAdapter.isEdit()) {
            changeState(false);
        } else {
            super.onClickBack();
            EventBus.getDefault().post(new OpporunityForManagerRefreshEvent());
        }
    }

    @Override
    public void onItemClick(int position, boolean isSelected, NewHousePrivateCustomerBean customer, int selectedCount) {
        // A selection tap puts the count into the button label, so 3 selected gives dispatch_x
        // formatted with 3. Any other tap opens the customer's detail screen with its customerId.
        if (isSelected) {
            mBtnAction.setText(getString(R.string.dispatch_x, selectedCount));
        } else {
            Bundle bd = new Bundle();
            bd.putString("customerId", customer.customerId);
            IntentUtil.goToOthers(mContext,CustomDetailActivity.class,bd);
        }
    }

    @Override
    public void onClickDispatch(int position, NewHousePrivateCustomerBean customer) {
        // A single-item dispatch sends a one-element list under the same extra key that the batch
        // path uses.
        Bundle bd = new Bundle();
        ArrayList<NewHousePrivateCustomerBean> selectedItems = new ArrayList<>();
        selectedItems.add(customer);
        bd.putSerializable("manager_distribution_customer_list", selectedItems);
        IntentUtil.goToOthersForResult(mContext, NewHouseManagerSelectPartnerActivity.class,bd, REQUEST_CODE);
    }

    /**
     * Entering batch mode shows a count of 0 and disables pull-to-refresh; leaving it restores the
     * batch_select label and re-enables refresh.
     */
    private void changeState(boolean isEdit) {
        if (isEdit) {
            mBtnAction.setText(getString(R.string.dispatch_x, 0));
        } else {
            mBtnAction.setText(R.string.batch_select);
        }
        mCustomersAdapter.setEdit(isEdit);
        mRefreshView.setEnabled(!isEdit);
    }

    @OnClick(R.id.tv_bar_right)
    public void onActionClicked() {
        // The first tap enters batch mode. A later tap with at least one selection opens partner
        // selection; with none selected it does nothing and stays in batch mode.
        if (!mCustomersAdapter.isEdit()) {
            changeState(true);
        } else {
            ArrayList<NewHousePrivateCustomerBean> selectedItems = mCustomersAdapter.getSelectedItems();
            if (CollectionUtil.isEmpty(selectedItems)) {
                return;
            }
            Bundle bd = new Bundle();
            bd.putSerializable("manager_distribution_customer_list", selectedItems);
            IntentUtil.goToOthersForResult(mContext, NewHouseManagerSelectPartnerActivity.class,bd, REQUEST_CODE);
        }
    }

    @Override
    public void handleAssistData(List<NewHousePrivateCustomerBean> datas, int totalCount) {
        // The total-count toast is shown only for a page index of 1 or less with non-null data.
        if (getPageIndex() <= 1 && datas != null) {
            ToastUtil.toast(mContext, getString(R.string.newhouse_toast_string, totalCount));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // On success, batch mode is left before the list reloads, so the stale selections are
        // dropped.
        if (resultCode == RESULT_OK) {
            changeState(false);
            onLoadingRefresh();
        }
    }

    @Override
    protected boolean autoRefreshFirstLoad() {
        // Automatic first load is turned off; in this class, loading starts from the filter
        // callback and from onActivityResult.
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wait_dispatch);
    }
}
