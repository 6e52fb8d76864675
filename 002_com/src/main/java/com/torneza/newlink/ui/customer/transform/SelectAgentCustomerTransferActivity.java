/*
 * Loads the agents for the intent's customer_id from the transfer API into the list when the
 * screen is created. A tap sends the customer's id, name, phone and source, together with the
 * tapped agent's ucid, to the transfer call. Both requests show the loading indicator and hide it
 * in their callback. A successful transfer reports RESULT_OK to the opener and finishes the page.
 * Any failure shows the server's message, or the generic error text, as a toast and keeps the page
 * open.
 */
package com.torneza.newlink.ui.customer.transform;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.RecommendCustomerAgentBean;

import java.util.List;

/**
 * 选择经纪人 (route lianjiaatom://newhouse/recommend/agentlist; the Link customer's 转新房客户 hands it
 * source, phone, customer_name and customer_id): the agents the customer can be handed to, drawn by
 * SugAgentAdapter; a tap hands the customer to that agent and closes the page.
 */
public class SelectAgentCustomerTransferActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the agents of the last successful load; onItemClick reads the tapped agent from it by
     * position.
     */
    private SugAgentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_agent_transfer);
        setTitle(R.string.plain_title_select_agent);
        ListView list = (ListView) findViewById(R.id.lv_agent);
        mAdapter = new SugAgentAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        // The indicator stays up until the callback answers; on a failed load the list simply
        // stays empty.
        showLoading();
        ApiClient.create(CustomerApi.TransferApi.class).getTransferAgents(mIntentData.getString("customer_id"))
                .enqueue(new SimpleCallback<Result<List<RecommendCustomerAgentBean>>>() {
                    @Override
                    public void onResponse(HttpCall<Result<List<RecommendCustomerAgentBean>>> call, Result<List<RecommendCustomerAgentBean>> result) {
                        // A reply that comes back after the page began finishing is dropped, so no
                        // dismiss or toast runs on a closing activity.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // Success needs all three: a result, errno 0 and non-null data; any other
                        // case goes to the toast.
                        if (result != null && result.errno == 0 && result.data != null) {
                            mAdapter.setDatas(result.data);
                        } else {
                            ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.something_wrong)));
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's position indexes the adapter's data directly, because no header rows are added
        // to this list.
        RecommendCustomerAgentBean agent = mAdapter.getItem(position);
        showLoading();
        ApiClient.create(CustomerApi.TransferApi.class).transferCustomer(mIntentData.getString("customer_id"),
                mIntentData.getString("customer_name"), mIntentData.getString("phone"), mIntentData.getInt("source"), agent.ucid)
                .enqueue(new SimpleCallback<Result>() {
                    @Override
                    public void onResponse(HttpCall<Result> call, Result result) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // Only errno is checked here, since the transfer answer carries no data
                        // that the page uses.
                        if (result != null && result.errno == 0) {
                            ToastUtil.toast(mContext, getString(R.string.submit_success));
                            // The result is set before finish, so the opener receives RESULT_OK
                            // when the page closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.something_wrong)));
                        }
                    }
                });
    }
}
