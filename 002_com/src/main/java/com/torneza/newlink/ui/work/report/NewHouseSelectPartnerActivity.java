/*
 * Loads the partner agents for the "from" kind and shows them in a multiple-choice ListView, with
 * the previously chosen agents ticked. The selection lives in mChosen and is matched by agent id,
 * because the server's objects are not the ones passed in the intent. Each tap on a row toggles
 * that agent in or out of mChosen, within the MAX_COUNT limit, and re-syncs the row's tick.
 */
package com.torneza.newlink.ui.work.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.WorkApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the agents who went along on a visit ("from" 1001) or cooperated on it (1002), up to
 * MAX_COUNT. Opened with the agents chosen so far ("flowLytTags") and the record item's "index";
 * confirm hands back the chosen agents under "flowLytTags" with the same "index" and "from".
 * The first commit lacks this page; its agent list endpoint is this build's choice.
 */
public class NewHouseSelectPartnerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The limit is checked only when a row is tapped to add an agent. A preselected list from the
     * intent is taken in full, even if it is longer.
     */
    public static final int MAX_COUNT = 3;

    private final List<NewHouseAgentItem> mAgents = new ArrayList<>();
    /**
     * Can hold agents missing from the loaded list. They stay selected and are returned on
     * confirm, because nothing removes them.
     */
    private final ArrayList<NewHouseAgentItem> mChosen = new ArrayList<>();
    private ListView mList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_partner);
        setTitle(R.string.plain_title_select_partner);
        // A missing extra leaves the selection empty.
        ArrayList<NewHouseAgentItem> chosen = (ArrayList<NewHouseAgentItem>) mIntentData.getSerializable("flowLytTags");
        if (chosen != null) {
            mChosen.addAll(chosen);
        }
        mList = (ListView) findViewById(R.id.lv_partner);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setOnItemClickListener(this);
        findViewById(R.id.btn_partner_confirm).setOnClickListener(this);
        showLoading();
        ApiClient.create(WorkApi.RecordVisitationApi.class).getPartnerAgents(mIntentData.getInt("from"))
                .enqueue(new SimpleCallback<Result<List<NewHouseAgentItem>>>() {
                    @Override
                    public void onResponse(HttpCall<Result<List<NewHouseAgentItem>>> call, Result<List<NewHouseAgentItem>> result) {
                        // Skips all view updates once the screen is closing.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // On a failure the list stays empty but mChosen is kept, so confirm still
                        // returns the preselected agents.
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
            // The label is the name alone, or the name, two spaces and the org name.
            names.add(agent.orgName == null ? agent.name : agent.name + "  " + agent.orgName);
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Ticks are recomputed by id, so an agent carried in from the intent ticks its matching
        // server row.
        for (int i = 0; i < mAgents.size(); i++) {
            mList.setItemChecked(i, indexOf(mAgents.get(i)) >= 0);
        }
    }

    private int indexOf(NewHouseAgentItem agent) {
        for (int i = 0; i < mChosen.size(); i++) {
            // A chosen entry with a null id never matches, so it can be neither ticked nor removed
            // by a tap.
            if (mChosen.get(i).id != null && mChosen.get(i).id.equals(agent.id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewHouseAgentItem agent = mAgents.get(position);
        int at = indexOf(agent);
        if (at >= 0) {
            mChosen.remove(at);
        } else if (mChosen.size() >= MAX_COUNT) {
            ToastUtil.toast(this, getString(R.string.partner_max, MAX_COUNT));
        } else {
            mChosen.add(agent);
        }
        mList.setItemChecked(position, indexOf(agent) >= 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_partner_confirm) {
            Intent data = new Intent();
            // The whole selection goes back as a Serializable ArrayList, together with the
            // caller's index and from.
            data.putExtra("flowLytTags", mChosen);
            data.putExtra("index", mIntentData.getInt("index"));
            data.putExtra("from", mIntentData.getInt("from"));
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
