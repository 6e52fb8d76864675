/*
 * Lists the customers linked to one target id, using the "id", "name" and "type" extras that
 * BrokerManagerSearchActivity puts in when a suggestion is tapped. onCreate shows a loading state,
 * then getDatas requests getCustomerList with delType and targetId. The response either fills the
 * CustomerListAdapter and shows content, or shows the none state. The pending request is kept in
 * mClientsCall so that onDestroy can cancel it.
 */
package com.cydetec.link.customer.search.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.adapter.CustomerListAdapter;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

import retrofit2.Response;

public class BrokersClientActivity extends PluginBaseActivity {
    private TextView mBrokerName;
    private ListView mClientsList;
    private CustomerListAdapter mAdapter;
    private HttpCall<Result<CustomerSearchVo>> mClientsCall;
    private ProgressLayout mProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_brokers_client_activity);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_root_view);
        // Pushes the root layout down by the status bar height.
        layout.setPadding(0,UIUtils.getStatusBarHeight(),0,0);
        // initView must run before getDatas, because getDatas uses mProgressBar right away and its
        // callback fills mAdapter.
        initView();
        getDatas();

    }

    private void getDatas() {

        mProgressBar.showLoading();
        HashMap<String, String> parameters = new HashMap<>();
        String targetId = getIntent().getStringExtra("id");
        parameters.put("delType", getIntent().getExtras().getString("type"));
        parameters.put("targetId", targetId);
        AgentInfoVo info = BaseSharedPreferences.getLoginResultInfo();
        // Reads positionCode straight from the stored login info, which must exist by the time
        // this screen opens.
        String positionCode = info.positionCode;
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mClientsCall = api.getCustomerList(parameters, 0, 100, positionCode);
        mClientsCall.enqueue(new LinkCallbackAdapter<Result<CustomerSearchVo>>(this) {
            @Override
            public void onResponse(Result<CustomerSearchVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Content is shown only for a successful result with a non-empty customer list; a
                // failure, null data or an empty list all show the none state.
                if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.customer.voList)) {
                    mProgressBar.showContent();
                    mAdapter.setDatas(result.data.customer.voList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mProgressBar.showNone();
                }
            }
        });
    }

    private void initView() {
        mBrokerName = (TextView) findViewById(R.id.tv_broker_name);
        mClientsList = (ListView) findViewById(R.id.list);
        mProgressBar = (ProgressLayout) findViewById(R.id.progress_layout);
        mAdapter = new CustomerListAdapter(this, this);
        mClientsList.setAdapter(mAdapter);
        String name = getIntent().getStringExtra("name");
        mBrokerName.setText(name);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the client request if the screen is destroyed, so the request does not outlive
        // the activity.
        if (mClientsCall != null) {
            mClientsCall.cancel();
        }
    }
}
