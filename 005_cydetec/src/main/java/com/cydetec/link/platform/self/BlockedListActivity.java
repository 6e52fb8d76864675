/*
 * Pages through the current user's blocked agents and lets the user lift a block. getLinkCall
 * fetches each page by page number and size through the UserApi created in onCreate. createAdapter
 * maps the adapter's view codes to actions. Code 1 opens the blocked agent's profile. Code 2 sends
 * an unblock request, and on success the list is refreshed and the profile is opened.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkListActivity;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.adapter.BlockedListAdapter;
import com.cydetec.link.platform.self.model.AgentBlockInfoVo;
import com.cydetec.link.platform.self.model.CommonResultVo;

import retrofit2.Response;

public class BlockedListActivity extends PluginBaseLinkListActivity<AgentBlockInfoVo, ListVo<AgentBlockInfoVo>> {

    HttpCall<Result<CommonResultVo>> mUserBlockCall;
    private UserApi mUserApi;
    private LinearLayout btn_back;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blocked_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mUserApi is already set if getLinkCall is reached
        // during the base class's creation.
        mUserApi = ServiceGenerator
                .createService(UserApi.class);
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends setBlock with false for ucID and keeps the call in mUserBlockCall. The handler acts
     * only after super.onResponse, and only when dataCorrect is set and data is non-null. A false
     * success shows the server's message, trimmed.
     */
    private void runUserBlockCall(String ucID) {
        mUserBlockCall = mUserApi.setBlock(ucID, false);
        mUserBlockCall.enqueue(new LinkCallbackAdapter<Result<CommonResultVo>>(this) {
            @Override
            public void onResponse(Result<CommonResultVo> response, Response<?> ori, Throwable t) {
                super.onResponse(response, ori, t);
                if (dataCorrect && response.data != null) {
                    if (response.data.success) {
                        ToastUtilWrapper.toast("\u89e3\u9664\u5c4f\u853d\u6210\u529f");
                        // The list is reloaded before the profile opens, so the blocked list is
                        // fetched again behind the new screen.
                        BlockedListActivity.this.onRefresh();
                        UserProfileActivity.startActivity(BlockedListActivity.this, ucID);
                    } else {
                        ToastUtilWrapper.toast(StringUtil.trim(response.data.message));
                    }
                }
            }
        });
    }

    /**
     * Left empty: row taps trigger nothing, and actions come only from the adapter listener's view
     * codes.
     */
    @Override
    protected void onItemClick(View itemView, int position, AgentBlockInfoVo itemData) {

    }

    @Override
    protected HttpCall<Result<ListVo<AgentBlockInfoVo>>> getLinkCall(int curPageNo, int pageSize) {
        return mUserApi.getBlockList(curPageNo, pageSize);
    }

    @Override
    protected BaseDataAdapter<AgentBlockInfoVo> createAdapter() {
        return new BlockedListAdapter(this, new OnItemClickListener<AgentBlockInfoVo>() {
            @Override
            public void onItemClick(int viewId, AgentBlockInfoVo agentBlockInfoVo, View item) {
                // 1: open the profile, 2: remove the block
                switch (viewId) {
                    case 1:
                        UserProfileActivity.startActivity(BlockedListActivity.this, agentBlockInfoVo.blockedUcId);
                        break;
                    case 2:
                        // View codes other than 1 and 2 match no case and are ignored.
                        runUserBlockCall(agentBlockInfoVo.blockedUcId);
                        break;
                }
            }
        });
    }
}
