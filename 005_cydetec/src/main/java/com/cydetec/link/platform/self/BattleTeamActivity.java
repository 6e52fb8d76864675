/*
 * Shows one agent's battle team as two lists, splitting the loaded entries by their teamLeader
 * value. Callers pass an id through startActivity. getLinkCall reads that id back, keeps it in mId
 * and builds the team-detail request from UserApi. fillView sorts the returned entries, gives each
 * list its own adapter and click handler, and picks the title by comparing mId with the logged-in
 * agent. initView binds the two lists and the title bar that fillView writes to.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.view.ExpandListView;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.adapter.BattleTeamListAdapter;
import com.cydetec.link.platform.self.model.BattleTeamVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 所在战队
 *
 */
public class BattleTeamActivity extends PluginBaseLinkActivity<ListVo<BattleTeamVo>> {
    protected ExpandListView mLvLeaderList;
    protected ExpandListView mLvMemberList;
    protected LinkTitleBar mTitleBar;

    private BattleTeamListAdapter mLeaderAdapter;
    private BattleTeamListAdapter mMemberAdapter;

    private String mId;

    /**
     * The extra key "id" must match the key getLinkCall reads back with getString.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, BattleTeamActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_battle_team;
    }

    @Override
    protected HttpCall<Result<ListVo<BattleTeamVo>>> getLinkCall() {
        // mId is only assigned here, and fillView passes it to both adapters and compares it for
        // the title. fillView therefore relies on this method having run first; otherwise mId is
        // still null.
        mId = getIntent().getExtras().getString("id");
        return ((UserApi) ServiceGenerator.createService(UserApi.class)).loadBattleTeamDetail(mId);
    }

    @Override
    protected void initView(View container) {
        mLvLeaderList = (ExpandListView) findViewById(R.id.lv_leader_list);
        mLvMemberList = (ExpandListView) findViewById(R.id.lv_member_list);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void fillView(ListVo<BattleTeamVo> vo) {
        List<BattleTeamVo> leaderList = new ArrayList<>();
        List<BattleTeamVo> memberList = new ArrayList<>();
        // Only a teamLeader of exactly 0 goes to the leader list; any other value goes to members.
        // For example, entries with values 0, 1 and 2 give one leader and two members.
        for (BattleTeamVo item : vo.voList) {
            if (item.teamLeader == 0) {
                leaderList.add(item);
            } else {
                memberList.add(item);
            }
        }

        // Each list gets a fresh adapter on every fillView call, so a reload replaces the old
        // adapters and their listeners.
        mLeaderAdapter = new BattleTeamListAdapter(this, mId);
        mLvLeaderList.setAdapter(mLeaderAdapter);
        mLeaderAdapter.setDatas(leaderList);
        setAdapterClickListener(mLeaderAdapter);

        mMemberAdapter = new BattleTeamListAdapter(this, mId);
        mLvMemberList.setAdapter(mMemberAdapter);
        mMemberAdapter.setDatas(memberList);
        setAdapterClickListener(mMemberAdapter);

        // The "myself" title is used only when agent info exists and its id equals mId. A null
        // agent info, or any other id, gives the "himself" title.
        AgentInfoVo detail = CommonMethodRouterUtil.getAgentInfo();
        mTitleBar.setTitleText(detail != null && TextUtils.equals(mId,
                detail.id) ? getString(R.string.battle_team_myself) : getString(R.string.battle_team_himself));
    }

    /**
     * One handler shape is shared by both lists and dispatches on the id of the tapped child view.
     * rl_detail reopens this activity for that entry's id, stacking a new team screen. Avatar or
     * name opens the profile, iv_chat starts a chat, iv_call dials vo.mobile, and any other id
     * does nothing.
     */
    private void setAdapterClickListener(BattleTeamListAdapter adapter) {
        adapter.setOnItemClickListener(new BattleTeamListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, BattleTeamVo vo) {
                int viewId = view.getId();
                if (viewId == R.id.rl_detail) {
                    BattleTeamActivity.startActivity(BattleTeamActivity.this, vo.id);
                } else if (viewId == R.id.iv_avatar || viewId == R.id.tv_name) {
                    UserProfileActivity.startActivity(BattleTeamActivity.this, vo.id);
                } else if (viewId == R.id.iv_chat) {
                    CommonMethodRouterUtil.goToChat(vo.id);
                } else if (viewId == R.id.iv_call) {
                    ContactUtil.goToCall(BattleTeamActivity.this, vo.mobile);
                }
            }
        });
    }

}
