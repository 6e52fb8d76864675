/*
 * Shows a customer's follow-up records in one list fragment, filtered by tabs whose labels and
 * keys come from a server config. onCreate reads the customer id from the "id" extra, initView
 * attaches the list fragment and makes each tab selection refresh it with that tab's config key,
 * then initData requests the config. On a good response the tabs are built from the returned items
 * and the first one is selected. The items list is shared by initTabHost and the tab listener, and
 * the pending request is cancelled in onDestroy.
 */
package com.cydetec.link.customer.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.fragment.CustomerTrackListFragment;
import com.cydetec.link.customer.detail.model.CustomerTrackConfigVo;
import com.cydetec.link.customer.detail.model.HouseConfig;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

/**
 * 客户详情 跟进记录 中弹框的activity
 */
public class CustomerTrackActivity extends PluginBaseActivity {

    private WhiteTabHost whiteTabHost;
    private String mCustomerId;
    /**
     * Set only in initTabHost; the tab listener indexes it by tab position, so it stays unset
     * until the config response arrives.
     */
    private List<HouseConfig> items;
    /**
     * Kept so onDestroy can cancel the request if the screen closes before the response.
     */
    private HttpCall<Result<CustomerTrackConfigVo>> mHttpCall;

    /**
     * The customer id travels under the "id" key, which onCreate reads back.
     */
    public static void start(Context mContext, String customerId) {
        Intent intent = new Intent(mContext, CustomerTrackActivity.class);
        intent.putExtra("id", customerId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_track_activity);
        // Null when the extra is absent; initView then skips handing an id to the fragment.
        mCustomerId = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initView() {
        LinkTitleBar titleBar = findViewById(R.id.title_bar_cu_track);
        whiteTabHost = findViewById(R.id.wth_customer_track);
        final CustomerTrackListFragment customerTrackListFragment = new CustomerTrackListFragment();
        if (!TextUtils.isEmpty(mCustomerId)) {
            customerTrackListFragment.getCustomerId(mCustomerId);
        }
        // commitNow attaches the fragment synchronously, so it already exists when a tab callback
        // refreshes it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_list, customerTrackListFragment)
                .commitNow();
        //加载数据
        whiteTabHost.setItemSelectedListener(new WhiteTabHost.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Tab positions match item indexes because initTabHost adds one tab per item in
                // list order, e.g. tab 2 uses items.get(2).getKey().
                customerTrackListFragment.onRefreshActionWithConfig(items.get(position).getKey());
            }
        });
        // 50 dp is converted to pixels for the current screen density.
        whiteTabHost.setMarginBetween(UIUtils.dip2px(this, 50));
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the screen stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void initData() {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        mHttpCall = customerApi.getCustomerTrackHouseConfig();
        mHttpCall.enqueue(new LinkCallbackAdapter<Result<CustomerTrackConfigVo>>(this) {

            @Override
            public void onResponse(Result<CustomerTrackConfigVo> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                // dataCorrect is set by the adapter base in super.onResponse, so the super call
                // has to come first.
                if (dataCorrect && response.data != null) {
                    initTabHost(response.data);
                    // With an empty item list no tab is selected and no key is passed to the
                    // fragment.
                    if (response.data.items.size() >= 1) {
                        whiteTabHost.setItemSelected(0);
                    }
                }
            }
        });
    }

    private void initTabHost(CustomerTrackConfigVo response) {
        items = response.items;
        for (int i = 0; i < items.size(); i++) {
            whiteTabHost.addTab(items.get(i).getValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from building tabs on a destroyed screen; clearing the
        // field makes a second onDestroy a no-op.
        if (mHttpCall != null) {
            mHttpCall.cancel();
            mHttpCall = null;
        }
    }
}
