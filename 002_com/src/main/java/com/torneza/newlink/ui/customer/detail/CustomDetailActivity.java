/*
 * Keeps one detail request at a time in mCall. load cancels the previous call before starting a
 * new one, and onDestroy cancels the last, so an old answer cannot overwrite a newer one. A
 * successful answer is kept in mDetail, which both row taps need; until then onClick does nothing.
 * The extra "customerId" is read through mIntentData on every load, and the activity stays
 * registered on the default EventBus from onCreate to onDestroy.
 */
package com.torneza.newlink.ui.customer.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.detail.info.CustomerInfoActivity;
import com.torneza.newlink.ui.customer.detail.remark.CustomerRemarkListActivity;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDetailVo;
import com.torneza.newlink.ui.customer.model.event.CustomerDetailRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情 (route lianjiaatom://newhouse/customer/detail/private, extra "customerId"): the first commit
 * lacks this page. It loads the customer's detail and shows the name and how complete the data is; its
 * rows open the customer's data (CustomerInfoActivity, the detail under "info") and remarks
 * (CustomerRemarkListActivity). The detail loads again when the remarks come back or the data screen
 * posts CustomerDetailRefreshEvent after an edit. Its endpoint is this build's choice.
 */
public class CustomDetailActivity extends BaseActivity {

    /**
     * Request code for the remarks screen; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_REMARKS = 1;

    private NewHouseCustomerDetailVo mDetail;
    private HttpCall<Result<NewHouseCustomerDetailVo>> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_detail);
        setTitle(R.string.customer_detail);
        // Both rows use the activity itself as their click listener, handled in onClick below.
        findViewById(R.id.ll_customer_info).setOnClickListener(this);
        findViewById(R.id.ll_customer_remark).setOnClickListener(this);
        EventBus.getDefault().register(this);
        load();
    }

    private void load() {
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiClient.create(CustomerApi.DetailApi.class).getCustomerDetail(mIntentData.getString("customerId"));
        mCall.enqueue(new SimpleCallback<Result<NewHouseCustomerDetailVo>>() {
            @Override
            public void onResponse(HttpCall<Result<NewHouseCustomerDetailVo>> call, Result<NewHouseCustomerDetailVo> result) {
                // A response that lands while the activity is finishing is dropped, so no view is
                // touched.
                if (isFinishing()) {
                    return;
                }
                // An answer without data or without baseInfo shows the server's message, or
                // something_wrong when there is none, and leaves the previous mDetail in place.
                if (!hasData() || result.data.baseInfo == null) {
                    ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.something_wrong)));
                    return;
                }
                mDetail = result.data;
                ((TextView) findViewById(R.id.tv_customer_name)).setText(mDetail.baseInfo.name);
                ((TextView) findViewById(R.id.tv_complete_rate)).setText(mDetail.integrityRate);
            }
        });
    }

    /**
     * MAIN thread mode runs load on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomerDetailRefreshEvent event) {
        load();
    }

    @Override
    public void onClick(View v) {
        // Taps before the first good answer are ignored, since both branches read mDetail.
        if (mDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.ll_customer_info) {
            bundle.putSerializable("info", mDetail);
            IntentUtil.goToOthers(mContext, CustomerInfoActivity.class, bundle);
        } else if (v.getId() == R.id.ll_customer_remark) {
            bundle.putString("customerId", mDetail.baseInfo.customerId);
            bundle.putInt(CustomerRemarkListActivity.REMARK_LIST_FROM, CustomerRemarkListActivity.FROM_CUSTOMER_DETAIL);
            // IS_FOLLOW is true only when unfollow is 0; any other value passes false.
            bundle.putBoolean(CustomerRemarkListActivity.IS_FOLLOW, mDetail.unfollow == 0);
            IntentUtil.goToOthersForResult(mContext, CustomerRemarkListActivity.class, bundle, REQUEST_REMARKS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle extras) {
        if (requestCode == REQUEST_REMARKS && resultCode == RESULT_OK) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no refresh event arrives during or after
        // teardown.
        EventBus.getDefault().unregister(this);
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
