/*
 * Lists the agent's dispatch authority history page by page through BaseListActivityL. For each
 * page getDatas builds a request and passes it to handleCall, and the base class calls
 * handleAssistData with the total record count. Only one list request is kept at a time, and the
 * back button closes the screen.
 */
package com.torneza.newlink.ui.agent.dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torneza.newlink.R;
import com.torneza.newlink.api.AgentApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.AgentAuthorityStatusBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.List;

/**
 * 经纪人派单-记录历史
 */

public class AgentAuthorityHistoryActivity extends BaseListActivityL {

    private LinearLayout mBtnBack;
    /**
     * The latest page request, cancelled before it is replaced and on destroy.
     */
    private HttpCall<Result<ListVo<AgentAuthorityStatusBean>>> mListCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBtnBack = (LinearLayout) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_agent_authority_history);
        setTitle(R.string.newhouse_agent_authority_history);
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new AgentAuthorityHistoryAdapter(this);
    }

    @Override
    protected void getDatas() {
        if (mListCall != null) {
            mListCall.cancel();
        }

        // The offset is the page index times a page size of 20; for example, index 2 asks for 20
        // records starting at 40.
        int pageIndex = getPageIndex() * 20;
        mListCall = ApiClient.create(AgentApi.class).getAgentAuthorityHistoryList(20, pageIndex);
        handleCall(mListCall);
    }

    @Override
    public void handleAssistData(List assist, int total) {
        // 首页加载时提示记录总数
        if (getPageIndex() == 1 && !isFinishing()) {
            // The isFinishing check keeps the toast from appearing after the user has left; total
            // is passed as a string argument to the format resource.
            ToastUtil.toast(this, getString(R.string.newhouse_agent_authority_history_count, "" + total));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any page request still running before the base teardown.
        if (mListCall != null) {
            mListCall.cancel();
        }
        super.onDestroy();
    }
}
