/*
 * Loads the agents that customers can be dispatched to and shows them as a plain list of names. A
 * tap opens the dispatch confirmation screen with the customers received in the
 * "manager_distribution_customer_list" extra and the tapped agent's name, id and usercode. When
 * that screen returns RESULT_OK, this one also returns RESULT_OK and closes, so its caller learns
 * of the dispatch. Any other outcome leaves it open for another choice.
 */
package com.torneza.newlink.ui.customer.dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the agent that customers are dispatched to (extra "manager_distribution_customer_list",
 * the customers): a tap on an agent opens the dispatch confirmation with the customers and that
 * agent; once it has dispatched them this screen hands RESULT_OK back to its caller and closes.
 * The first commit lacks this page; its agent list endpoint is this build's choice.
 */
public class NewHouseManagerSelectPartnerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Marks the confirmation request so that onActivityResult can recognise its result.
     */
    private static final int REQUEST_SUBMIT = 1;

    /**
     * Kept in the same order as the names shown, so a tapped list position indexes this list
     * directly. It is cleared and refilled each time agents are shown.
     */
    private final List<NewHouseAgentItem> mAgents = new ArrayList<>();
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_partner);
        setTitle(R.string.plain_title_select_partner);
        // The confirm button is hidden because a single tap on an agent already makes the choice.
        findViewById(R.id.btn_partner_confirm).setVisibility(View.GONE);
        mList = (ListView) findViewById(R.id.lv_partner);
        mList.setOnItemClickListener(this);
        showLoading();
        ApiClient.create(CustomerApi.DispatchApi.class).getDispatchAgents()
                .enqueue(new SimpleCallback<Result<List<NewHouseAgentItem>>>() {
                    @Override
                    public void onResponse(HttpCall<Result<List<NewHouseAgentItem>>> call, Result<List<NewHouseAgentItem>> result) {
                        // Once the screen is closing, the answer is ignored, so no dialog or list
                        // is touched.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // Only a non-null result with errno 0 and non-null data fills the list.
                        // Anything else leaves the list empty and shows the server's message or
                        // the generic error text.
                        if (result != null && result.errno == 0 && result.data != null) {
                            showAgents(result.data);
                        } else {
                            ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.something_wrong)));
                        }
                    }
                });
    }

    private void showAgents(List<NewHouseAgentItem> agents) {
        mAgents.clear();
        mAgents.addAll(agents);
        List<String> names = new ArrayList<>();
        for (NewHouseAgentItem agent : agents) {
            // An agent with no orgName shows just the name. Otherwise two spaces separate the two
            // parts, so name "A" and orgName "Org" show as "A  Org".
            names.add(agent.orgName == null ? agent.name : agent.name + "  " + agent.orgName);
        }
        // The built-in single-line row layout is enough, since each row is one string.
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Until the agents arrive the list has no adapter and so no rows to tap.
        NewHouseAgentItem agent = mAgents.get(position);
        Bundle bd = new Bundle();
        // The customer list is passed on exactly as this screen received it.
        bd.putSerializable(NewHouseManagerDistributionSubmitActivity.KEY_CUSTOMER_LIST,
                mIntentData.getSerializable("manager_distribution_customer_list"));
        bd.putString(NewHouseManagerDistributionSubmitActivity.KEY_AGENT, agent.name);
        bd.putString(NewHouseManagerDistributionSubmitActivity.KEY_AGENT_NUMBER, agent.id);
        bd.putString(NewHouseManagerDistributionSubmitActivity.KEY_USERCODE, agent.usercode);
        // Started for a result under REQUEST_SUBMIT, so the confirmation's outcome comes back to
        // onActivityResult.
        IntentUtil.goToOthersForResult(mContext, NewHouseManagerDistributionSubmitActivity.class, bd, REQUEST_SUBMIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Results from other requests, and a confirmation that comes back without RESULT_OK, are
        // ignored.
        if (requestCode == REQUEST_SUBMIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
