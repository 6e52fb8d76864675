/*
 * Fills a broker profile block inside a host screen from one AgentInfoVo. The constructor inflates
 * view_profile_broker into the root's profile_view_holder and then looks up every child view from
 * the root. The lookups succeed only because the inflated layout is already attached at that
 * point. initViews writes the agent's fields, showing a default string for blank values and hiding
 * rows that have no data. It also wires taps for calling, messaging, the org list, the battle
 * team, the direct manager and the mobile store. Every tap handler reads mActivity when clicked,
 * and unbindPresenter sets that reference to null.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BrokerProfilePresenter {
    private Activity mActivity;
    private TextView mTvName, mCompany, mTvRemark, mTvUserCode, mTvAgentOrg, mTvAgentTitle, mTvAgentOfficePhone, mTvAgentTaskExp, mTvAgentTaskTitle,
            tvAgentMobileStore, tvCompanyTele, tvUserMobile, mTvAgentTaskHomepage, mDirectBoss, mTvBattleTeam, mTvAgentMobile, mTvAgentEmail;
    private LinearLayout mLlAgentDetail, mBottomLayout, mLlAgentTaskHomepage, mLlAgentTaskExp, mLlAgentTaskTitle, llAgentMobileStore,
            mLlBattleTeam;
    private ImageView mIvMobile, mIvSms, mIvOfficePhone;


    public BrokerProfilePresenter(Activity activity, View view) {
        this.mActivity = activity;
        inflateBrokerView(activity, view);
        // Must follow inflateBrokerView: findViewById searches the root's descendants, which
        // include the layout just added to the holder.
        bindViews(view);
    }

    private void inflateBrokerView(Activity activity, View rootView) {
        FrameLayout viewHolder = rootView.findViewById(R.id.profile_view_holder);
        // With a null parent, the inflated root's own layout attributes are not applied, and
        // addView gives it the holder's default layout params instead.
        View grouperVerView = View.inflate(activity, R.layout.view_profile_broker, null);
        viewHolder.addView(grouperVerView);
    }

    private void bindViews(View rootView) {
        // These casts are checked at runtime, so an id bound to a different widget type throws
        // ClassCastException here.
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mLlAgentDetail = (LinearLayout) rootView.findViewById(R.id.ll_agent_detail);
        mCompany = (TextView) rootView.findViewById(R.id.company);
        mTvRemark = (TextView) rootView.findViewById(R.id.tv_remark);
        mTvUserCode = (TextView) rootView.findViewById(R.id.tv_user_code);
        mTvAgentOrg = (TextView) rootView.findViewById(R.id.tv_agent_org);
        mLlBattleTeam = (LinearLayout) rootView.findViewById(R.id.ll_battle_team);
        mTvBattleTeam = (TextView) rootView.findViewById(R.id.tv_battle_team);

        mTvAgentTitle = (TextView) rootView.findViewById(R.id.tv_agent_title);

        mDirectBoss = (TextView) rootView.findViewById(R.id.tv_direct_boss);
        mLlAgentTaskExp = (LinearLayout) rootView.findViewById(R.id.ll_agent_task_exp);

        mTvAgentTaskExp = (TextView) rootView.findViewById(R.id.tv_agent_task_exp);
        mLlAgentTaskTitle = (LinearLayout) rootView.findViewById(R.id.ll_agent_task_title);
        mTvAgentTaskTitle = (TextView) rootView.findViewById(R.id.tv_agent_task_title);
        tvUserMobile = (TextView) rootView.findViewById(R.id.tv_user_mobile);
        mTvAgentMobile = (TextView) rootView.findViewById(R.id.tv_agent_mobile);

        mIvMobile = (ImageView) rootView.findViewById(R.id.iv_mobile);
        mIvSms = (ImageView) rootView.findViewById(R.id.iv_sms);
        tvCompanyTele = (TextView) rootView.findViewById(R.id.tv_company_tele);
        mTvAgentOfficePhone = (TextView) rootView.findViewById(R.id.tv_agent_office_phone);
        mIvOfficePhone = (ImageView) rootView.findViewById(R.id.iv_office_phone);
        mTvAgentEmail = (TextView) rootView.findViewById(R.id.tv_agent_email);
        mLlAgentTaskHomepage = (LinearLayout) rootView.findViewById(R.id.ll_agent_task_homepage);
        mTvAgentTaskHomepage = (TextView) rootView.findViewById(R.id.tv_agent_task_homepage);
        llAgentMobileStore = (LinearLayout) rootView.findViewById(R.id.ll_agent_mobile_store);
        tvAgentMobileStore = (TextView) rootView.findViewById(R.id.tv_agent_mobile_store);
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_btn);
    }

    /**
     * Requires a non-null userInfo and a constructed presenter. Several branches only change a
     * view in one direction, such as the org text color, hiding the bottom layout, or attaching
     * org and manager listeners. A second call with different data keeps those earlier changes.
     */
    public void initViews(final AgentInfoVo userInfo) {
        mTvName.setText(userInfo.name);

        mTvUserCode.setVisibility(View.VISIBLE);
        mTvUserCode.setText("系统号：" + userInfo.usercode);
        mTvRemark.setVisibility(View.GONE);
        mLlAgentDetail.setVisibility(View.VISIBLE);
        mCompany.setText(userInfo.compName);
        // An org name that is blank after trimming, such as "  ", shows the default string;
        // otherwise the trimmed name is shown.
        mTvAgentOrg.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.orgName)) ? mActivity.getString(R.string.profile_workmate_default) : StringUtil.trim(userInfo.orgName));
        // The org text becomes tappable only when orgCode is non-empty; without it, the text is
        // only recolored to color_333333.
        if (!TextUtils.isEmpty(userInfo.orgCode)) {
            mTvAgentOrg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap handler first calls AnalyticsEventsBridge.onViewClick and returns
                    // without acting when it yields 1.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    PlatformBusUtil.startOrgListActivity(userInfo.orgName, userInfo.orgCode);
                }
            });
        } else {
            mTvAgentOrg.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
        }
        // A non-blank level is appended to positionName without a separator, so "Manager" and "A2"
        // show "ManagerA2". A blank positionName shows the default string even when level is set.
        mTvAgentTitle.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.positionName)) ? mActivity.getString(R.string.profile_workmate_default) :
                userInfo.positionName + (StringUtil.isEmpty(StringUtil.trim(userInfo.level)) ? "" : userInfo.level));
        mTvAgentMobile.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.mobile)) ? mActivity.getString(R.string
                .profile_workmate_default) : userInfo.mobile);
        // For the agent's own profile the icons become INVISIBLE, keeping their space, yet their
        // click listeners are still attached.
        mIvMobile.setVisibility(userInfo.self ? View.INVISIBLE : View.VISIBLE);
        mIvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                ContactUtil.goToCall(mActivity, userInfo.mobile);
            }
        });
        mIvSms.setVisibility(userInfo.self ? View.INVISIBLE : View.VISIBLE);
        mIvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Opens a message composer with an empty body addressed to the trimmed mobile
                // number.
                IntentUtils.gotoSendMessage(mActivity, "", StringUtil.trim(userInfo.mobile));
            }
        });
        mTvAgentOfficePhone.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.compPhone)) ? mActivity.getString
                (R.string.profile_workmate_default) : userInfo.compPhone);
        // Unlike the mobile icon, the office-phone icon is also hidden when compPhone is blank.
        mIvOfficePhone.setVisibility(userInfo.self || StringUtil.isEmpty(StringUtil.trim(userInfo.compPhone)) ?
                View.INVISIBLE : View.VISIBLE);
        mIvOfficePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                ContactUtil.goToCall(mActivity, userInfo.compPhone);
            }
        });
        mTvAgentEmail.setText(StringUtil.isEmpty(StringUtil.trim(userInfo.email)) ? mActivity.getString(R.string
                .profile_workmate_default) : userInfo.email);
        // The bottom layout is only hidden here, never shown, so for other agents it keeps its
        // layout-defined visibility.
        if (userInfo.self) {
            mBottomLayout.setVisibility(View.GONE);
        }
        // Each task row follows the same rule: blank after trimming means GONE, otherwise VISIBLE
        // with the untrimmed text.
        if (StringUtil.isEmpty(StringUtil.trim(userInfo.taskExp))) {
            mLlAgentTaskExp.setVisibility(View.GONE);
        } else {
            mLlAgentTaskExp.setVisibility(View.VISIBLE);
            mTvAgentTaskExp.setText(userInfo.taskExp);
        }
        if (StringUtil.isEmpty(StringUtil.trim(userInfo.taskLevelTitle))) {
            mLlAgentTaskTitle.setVisibility(View.GONE);
        } else {
            mLlAgentTaskTitle.setVisibility(View.VISIBLE);
            mTvAgentTaskTitle.setText(userInfo.taskLevelTitle);
        }
        if (StringUtil.isEmpty(StringUtil.trim(userInfo.taskHomepageUrl))) {
            mLlAgentTaskHomepage.setVisibility(View.GONE);
        } else {
            mLlAgentTaskHomepage.setVisibility(View.VISIBLE);
            // The homepage row shows the agent's name plus a fixed suffix rather than the URL, and
            // no tap handler is set for it here.
            mTvAgentTaskHomepage.setText(userInfo.name + "的个人主页");
        }
        // 0: battle team shown but not clickable, 1: shown and clickable, other: hidden
        switch (userInfo.battleTeamStatus) {
            case 0:
                mLlBattleTeam.setVisibility(View.VISIBLE);
                mTvBattleTeam.setText(userInfo.battleTeamText);
                mTvBattleTeam.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                // A disabled TextView does not fire its click listener, so status 0 leaves the
                // team text visible but inert even though a listener is attached below.
                mTvBattleTeam.setEnabled(false);
                break;
            case 1:
                mLlBattleTeam.setVisibility(View.VISIBLE);
                mTvBattleTeam.setTextColor(UIUtils.getColor(R.color.new_light_green));
                mTvBattleTeam.setEnabled(true);
                mTvBattleTeam.setText(userInfo.battleTeamText);
                break;
            default:
                // Hiding the row does not remove the listener set below, but a GONE row cannot be
                // tapped.
                mLlBattleTeam.setVisibility(View.GONE);
                break;
        }
        // Attached for every status; the tap opens the battle team screen for this agent's own id.
        mTvBattleTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                BattleTeamActivity.startActivity(mActivity, userInfo.id);
            }
        });

        // An empty manager name shows "--" with no listener. A name is shown in main_color and
        // becomes tappable only when directManagerId is also non-empty.
        if (TextUtils.isEmpty(userInfo.directManagerName)) {
            mDirectBoss.setText("--");
        } else {
            mDirectBoss.setText(userInfo.directManagerName);
            mDirectBoss.setTextColor(mActivity.getResources().getColor(R.color.main_color));
            if (!TextUtils.isEmpty(userInfo.directManagerId)) {
                mDirectBoss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        UserProfileActivity.startActivity(mActivity, userInfo.directManagerId);
                    }
                });
            }
        }

        // The store row is shown only when storeInfo exists and its status is exactly 1. A tap
        // opens storeInfo.url in a web view with a fixed title from resources.
        if (userInfo.storeInfo != null && 1 == userInfo.storeInfo.status) {
            llAgentMobileStore.setVisibility(View.VISIBLE);
            tvAgentMobileStore.setText(userInfo.storeInfo.text);
            llAgentMobileStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(mActivity, userInfo.storeInfo.url,
                            UIUtil.getString(mActivity, R.string.mobile_store_title));
                }
            });
        } else {
            llAgentMobileStore.setVisibility(View.GONE);
        }

    }

    /**
     * After this call, any handler set by initViews passes a null activity when tapped.
     */
    public void unbindPresenter() {
        mActivity = null;
    }
}
