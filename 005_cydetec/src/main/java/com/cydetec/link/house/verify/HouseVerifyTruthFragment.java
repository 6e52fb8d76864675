/*
 * Loads one page of house verification tasks for the current agent, filtered by the state code in
 * its arguments. The base list fragment pages through getLinkCall and passes each result to
 * fillView. The pending variant also posts its total to the host's tab badge. A VerifyStatusEvent
 * with a true status reloads the list. Tapping a card opens the completed screen or the detail
 * screen, depending on the state.
 */
package com.cydetec.link.house.verify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.fragment.PluginSimpleLinkCustomListFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.verify.activity.HouseVerifyCompletedActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.link.house.verify.adapter.HouseVerifyTruthAdapter;
import com.cydetec.link.house.verify.bean.HouseVerifyTruthCardVo;
import com.cydetec.link.house.verify.event.TabUpdateEvent;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;

import org.greenrobot.eventbus.Subscribe;

public class HouseVerifyTruthFragment extends PluginSimpleLinkCustomListFragment<HouseVerifyTruthCardVo, ListVo<HouseVerifyTruthCardVo>> {

    /**
     * Bundle key written by newInstanceWithId and read in onCreate.
     */
    private static final String TYPE = "TYPE_VERIFY_STATE";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Falls back to an empty string when no agent info is available. The request is still sent
     * with that empty id.
     */
    private String mUserId;
    /**
     * Stays pending only when the fragment has no arguments.
     */
    private int mStateType = HouseVerifyTruthActivity.VERIFY_STATE_CHECK;
    private static final int VERIFY_TYPE_SUCCESS = 10;
    /**
     * Copied from mStateType in onCreate and sent as the taskStatus query.
     */
    private int mTaskStatus;

    public static HouseVerifyTruthFragment newInstanceWithId(int type) {
        HouseVerifyTruthFragment fragment = new HouseVerifyTruthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        mUserId = agentInfo != null ? agentInfo.id : "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent. A bundle without the key therefore gives
            // state 0, which matches neither tab's state code.
            mStateType = bundle.getInt(TYPE);
            mTaskStatus = mStateType;
        }
        // The subscription lasts until onDestroyView.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected HttpCall<Result<ListVo<HouseVerifyTruthCardVo>>> getLinkCall(int page, int limit) {
        // The base list's page number goes into the offset query. The limit goes in unchanged.
        VerifyTruthApi verifyTruthApi = ServiceGenerator.createService(VerifyTruthApi.class);
        return verifyTruthApi.getHouseVerifyTruthList(mUserId, mTaskStatus, page, limit);
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        // The adapter gets the same state code, so one adapter class can serve both tabs.
        return new HouseVerifyTruthAdapter(getActivity(), mStateType);
    }

    @Override
    protected void onItemClick(View v, int position, HouseVerifyTruthCardVo data) {
        //dig point
        HouseDigStaticsManager.postVerifyListCard(mStateType, data.housedelCode);
        // Only VERIFY_STATE_DONE opens the completed screen. Every other state value opens the
        // detail screen.
        if (mStateType == HouseVerifyTruthActivity.VERIFY_STATE_DONE) {
            HouseVerifyCompletedActivity.start(getActivity(), data.housedelCode, data.taskId);
        } else {
            HouseVerifyTruthDetailActivity.start(getActivity(), data.housedelCode, data.taskId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_verify_truth_fragment_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Only the pending tab shows the handling tip. Other tabs keep the visibility set in the
        // layout.
        if (mStateType == HouseVerifyTruthActivity.VERIFY_STATE_CHECK) {
            rootView.findViewById(R.id.hs_verify_truth_handle_tip).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void fillView(ListVo<HouseVerifyTruthCardVo> data) {
        // A null result skips both the badge post and the list update.
        if (data == null) {
            return;
        }
        // Only the pending tab reports its count, always to tab 0. For example, total 5 shows "5".
        // A total of 0 posts "0", so an older count does not stay on the tab.
        if (mStateType == HouseVerifyTruthActivity.VERIFY_STATE_CHECK) {
            PluginEventBusUtil.post(new TabUpdateEvent(0, String.valueOf(data.total)));
        }
        // The list is filled after the badge post, so the count reaches the tab first.
        super.fillView(data);
    }

    @Subscribe
    public void updateStatus(VerifyStatusEvent e) {
        // A false status is ignored. Both tab fragments subscribe, so a true status reloads every
        // open list through getLinkCall.
        if (e.status) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
    }
}
