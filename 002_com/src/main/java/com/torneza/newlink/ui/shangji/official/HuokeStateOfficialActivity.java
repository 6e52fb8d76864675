/*
 * Routed screen that shows the agent status feed as a paged list on top of BaseListActivityL, with
 * rows drawn by OfficialFeedItemAdapter. onCreate wires the back button to close the screen and
 * the profile button to ask BusUtil for the NEWH_AGENT_STATUS official account. getDatas supplies
 * each page: it cancels any call still in flight, builds a new one from ShangjiApi.Official and
 * passes it to handleCall. onDestroy cancels the last call.
 */
package com.torneza.newlink.ui.shangji.official;

import android.os.Bundle;
import android.view.View;

import com.torneza.newlink.R;
import com.torneza.newlink.api.ShangjiApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.shangji.model.IMFeedItemModel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://newhouse/message/agent/dynamic")
public class HuokeStateOfficialActivity extends BaseListActivityL {
    /**
     * Most recent list request, kept so that a newer page load or the screen's teardown can cancel
     * it.
     */
    private HttpCall<Result<ListVo<IMFeedItemModel>>> mListCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_go_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtil.askOfficialAccountProfile("NEWH_AGENT_STATUS");
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_officail_huoke);
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new OfficialFeedItemAdapter(this);
    }

    @Override
    protected void getDatas() {
        // Cancelling the previous call first means only one feed request is open at a time when
        // pages are loaded quickly.
        if (mListCall != null) {
            mListCall.cancel();
        }

        // Page size is fixed at 20 and the offset is the page index times 20, so page index 2 asks
        // for 20 items starting at offset 40.
        mListCall = ApiClient.create(ShangjiApi.Official.class)
                .getAgentStatusFeed(20, getPageIndex() * 20);
        handleCall(mListCall);
    }

    @Override
    protected void onDestroy() {
        // Null until the first getDatas call, so the check covers a screen closed before any load.
        if (mListCall != null) {
            mListCall.cancel();
        }
        super.onDestroy();
    }
}
