/*
 * Builds the personal-center tab. It has a header with the agent's avatar, name, org, position,
 * level and identity badge, a menu list driven by the index config, and a task card inflated from
 * a ViewStub only after the task request first succeeds. onCreateView binds the views, registers
 * for plugin event bus events, and fills the header and menu only when agent info exists. Each
 * time the page becomes visible, through onResume or onHiddenChanged, it posts a page-id event
 * and, if the task card switch is on, requests task info again. onDestroyView unregisters from the
 * bus and drops the card and any request still running.
 */
package com.cydetec.link.platform.self.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.auth.IAuthSateCheck;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.newdig.event.impl.ClickEvent;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.CommonSwitchUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.model.FjhAgentInfoVo;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.identity.idcard.event.IdentitySuccessEvent;
import com.cydetec.link.platform.self.UserApi;
import com.cydetec.link.platform.self.adapter.SelfHomepageMenuAdapter;
import com.cydetec.link.platform.self.event.AvatorEvent;
import com.cydetec.link.platform.self.model.AgentTaskInfo;
import com.cydetec.link.platform.utils.SpInfoUtils;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 个人中心页面 包含<br/>
 * 1.用户基本信息<br/>
 * 2.设置入口列表<br/>
 */

@Route("lianjiaatom://platform/fragment/self")
public class SelfHomePageFragment extends PluginBaseFragment {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private ListView mLvMyMenu;

    private SelfHomepageMenuAdapter mMyMenuAdapter;

    // 是否当前界面被隐藏
    private boolean mIsHidden;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the boot-time measurement; onResume logs the matching end time under the same
        // class-name key.
        BootTimeUtil.logStartTime(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because the task card's ViewStub is inflated from it later,
        // inside the request callback.
        rootView = getPluginLayoutInflater().inflate(R.layout.fragment_self_homepage,
                container, false);

        bindView(rootView);
        // This registration pairs with the unregister in onDestroyView, so the event handlers run
        // only while a view exists.
        PluginEventBusUtil.register(this);
        mLoginInfo = CommonMethodRouterUtil.getAgentInfo();
        // Without agent info the header and menu stay unfilled. The views are still bound, so the
        // event handlers can still reach them.
        if (mLoginInfo != null) {
            initView();
        }
        return rootView;
    }

    /**
     * 绑定控件
     */
    private void bindView(View rootView) {
        //header
        initHeader(rootView.findViewById(R.id.ll_header));
        //my menu
        this.mLvMyMenu = rootView.findViewById(R.id.lv_my_menu);
        // The scroll container takes focus and the menu list is made unfocusable, so on first show
        // focus sits on the container rather than on the embedded list.
        View mSvContainer = rootView.findViewById(R.id.sv_container);
        mSvContainer.setFocusable(true);
        mSvContainer.setFocusableInTouchMode(true);
        mSvContainer.requestFocus();
        mLvMyMenu.setFocusable(false);
    }

    /**
     * Holds the task request while it is running, so a newer request or view teardown can cancel
     * it.
     */
    private HttpCall<Result<AgentTaskInfo>> agentTaskCall;
    private void bindAgentTaskView(View rootView) {
        // Inflating replaces the stub in the layout, so this can run only once per view; the
        // caller guards it with a null check on agentTaskView.
        agentTaskView = ((ViewStub) rootView.findViewById(R.id.agent_task_viewstub)).inflate();
        mRlMineTaskTop = agentTaskView.findViewById(R.id.rl_mine_task_top);
        mTvMineAllTaskAward = agentTaskView.findViewById(R.id.tv_mine_all_task_award);
        mTvEmptyTask = agentTaskView.findViewById(R.id.tv_empty_task);
        mTvEmptyTask.setText(Html.fromHtml(UIUtils.getString(R.string.pl_no_task)));

        mRlRecommendTaskContainer = agentTaskView.findViewById(R.id.rl_recommend_task_container);
        mTvMineDoingTaskCount = agentTaskView.findViewById(R.id.tv_mine_doing_task_count);
        mTvRecommendTaskInfo = agentTaskView.findViewById(R.id.tv_recommand_task_info);
        mTvRecommendTaskAward = agentTaskView.findViewById(R.id.tv_recommand_task_award);
    }

    private void intAgentTaskView(AgentTaskInfo agentTaskInfo) {
        // Does nothing until the card has been inflated, and ignores a null response body.
        if (agentTaskView == null || agentTaskInfo == null) {
            return;
        }
        // With zero jobs in progress, the empty-state header opens the task home page. Otherwise
        // the recommendation container becomes the entry point. Each branch clears the other
        // branch's click listener, so a rebind after the count changes leaves only one entry
        // active.
        if (agentTaskInfo.processJobCount == 0) {
            mRlMineTaskTop.setVisibility(View.VISIBLE);
            mTvEmptyTask.setVisibility(View.VISIBLE);
            mTvMineAllTaskAward.setVisibility(View.GONE);
            mRlRecommendTaskContainer.setVisibility(View.GONE);

            mRlRecommendTaskContainer.setOnClickListener(null);
            mRlMineTaskTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge swallows the click.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    //card detail
                    isGotoCardDetail = NewCommonBusUtil.startCommonWebView(getContext(), agentTaskInfo.redstarHomePageUrl, null);
                    PlatformDigStatisticsManager.postMoreAgentTask();
                }
            });
        } else {
            mRlMineTaskTop.setOnClickListener(null);
            mTvEmptyTask.setVisibility(View.GONE);
            mTvMineAllTaskAward.setVisibility(View.VISIBLE);
            mRlRecommendTaskContainer.setVisibility(View.VISIBLE);

            mRlRecommendTaskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    //card detail
                    isGotoCardDetail = NewCommonBusUtil.startCommonWebView(getContext(), agentTaskInfo.redstarHomePageUrl, null);
                    PlatformDigStatisticsManager.postDoAgentTask();
                }
            });

            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);

            String format = UIUtils.getString(R.string.pl_all_task_award_count);
            // The award string is split on its %s placeholder so the formatted amount can be
            // coloured between the text before and after it.
            String[] split = format.split("%s");
            mTvMineAllTaskAward.setText(UIUtils.getColorCharSequence(split[0], getFormatTaskAward(agentTaskInfo.processEarnBooth), split[1], UIUtils.getColor(R.color.accent_color)));

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(UIUtils.getString(R.string.pl_mine_doing_task));
            // In this branch processJobCount is never 0, so the label always gets a suffix. For
            // example, 3 jobs appends " · 3" in black.
            mTvMineDoingTaskCount.setText(UIUtils.getColorCharSequence(spannableStringBuilder, agentTaskInfo.processJobCount == 0 ? "" : " · " + agentTaskInfo.processJobCount, UIUtils.getColor(R.color.black)));

            mTvRecommendTaskInfo.setText(agentTaskInfo.jobDesc);
            // Runs after layout, once sizes are measured. The width becomes the parent's width
            // minus the text view's x less the parent's x; for example, 600 - (120 - 20) = 500
            // pixels.
            mTvRecommendTaskInfo.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mTvRecommendTaskInfo.getLayoutParams();
                    layoutParams.width = (int) (((ViewGroup) mTvRecommendTaskInfo.getParent()).getWidth() - (mTvRecommendTaskInfo.getX() - ((ViewGroup) mTvRecommendTaskInfo.getParent()).getX()));
                    mTvRecommendTaskInfo.setLayoutParams(layoutParams);
                }
            });

            // bonusBooth goes through the same rounding and divide-by-100 formatting as the total
            // award.
            mTvRecommendTaskAward.setText(String.format(UIUtils.getString(R.string.pl_do_task_award), getFormatTaskAward(agentTaskInfo.bonusBooth)));
        }


    }

    /**
     * 奖励数值四舍五入后除以100再格式化，有小数时保留两位
     */
    private String getFormatTaskAward(float src) {

        // Math.floor(src + 0.5) rounds halves up to a whole number, which is then divided by 100.
        // For example, 1234.5 becomes 1235 and then 12.35.
        double value = Math.floor(src + 0.5) / 100.0;

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);//去掉,
        nf.setMaximumFractionDigits(2);
        String format = nf.format(value);
        // Whole values keep no decimals, but any fraction is padded to two digits. For example,
        // 1200 gives "12", 1250 gives 12.5 and returns "12.50", and 1234.5 returns "12.35".
        if (format.contains(".")) {
            nf.setMinimumFractionDigits(2);
            return nf.format(value);
        } else {
            return format;
        }
    }

    private TextView mTvAgentName;

    private TextView mTvIdentified;

    private TextView mTvAgentArea;

    private TextView mTvAgentLevel;

    private TextView mTvAgentPosition;

    private AgentInfoVo mLoginInfo;

    private ImageView mIvAgentImg;

    private LinearLayout mAgentInfoLayout;

    private RelativeLayout mRlMineTaskTop;
    private RelativeLayout mRlRecommendTaskContainer;
    private TextView mTvEmptyTask;
    private TextView mTvMineAllTaskAward;
    private TextView mTvMineDoingTaskCount;
    private TextView mTvRecommendTaskInfo;
    private TextView mTvRecommendTaskAward;


    /**
     * 绑定个人信息头布局
     */
    private void initHeader(View view) {
        this.mIvAgentImg = view.findViewById(R.id.iv_agent_img);
        this.mTvAgentName = view.findViewById(R.id.tv_agent_name);
        this.mTvAgentArea = view.findViewById(R.id.tv_agent_area);
        this.mTvAgentPosition = view.findViewById(R.id.tv_agent_position);
        this.mTvAgentLevel = view.findViewById(R.id.tv_agent_level);
        this.mIvAgentImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onAgentImgClick();
                    }
                }
        );

        mTvIdentified = view.findViewById(R.id.tv_identified);
        // The badge's first state comes from stored preferences; onIdentifySuccess later turns it
        // on without reading them again.
        mTvIdentified.setVisibility(SpInfoUtils.getIdentifyState()? View.VISIBLE: View.GONE);

        mAgentInfoLayout = view.findViewById(R.id.ll_agent_info_layout);

    }

    private void onAgentImgClick() {
        // The FJH channel opens its own detail page. All other channels open the agent's detail
        // page, and without agent info the click does nothing.
        if (PackageChannel.FJH.isCurrentChannel()) {
            PlatformBusUtil.startNewHouseAgentDetail(getContext());
            return;
        }

        if (mLoginInfo == null) {
            return;
        }
        PlatformBusUtil.startUserDetail(getContext(), mLoginInfo.id, "a_mytab");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so that onResume can skip the page-id post and the task refresh while the
        // fragment is hidden in its host.
        this.mIsHidden = hidden;
        LogUtil.d("onHiddenChanged", "isHidden: " + mIsHidden);
        if (!hidden) {
            // Only a reveal posts the page id and refreshes tasks; hiding just records the state.
            PluginEventBusUtil.post(new PageIdChangeEvent("MyPage"));
            if (CommonSwitchUtils.isRedstarTaskCardShow()) {
                getAgentTaskInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume", "isHidden: " + mIsHidden);
        // Ends the boot-time measurement started in onCreate.
        BootTimeUtil.logEndTime(this.getClass().getSimpleName());
        // Mirrors onHiddenChanged, so a resume while hidden only logs.
        if (!mIsHidden) {
            PluginEventBusUtil.post(new PageIdChangeEvent("MyPage"));
            if (CommonSwitchUtils.isRedstarTaskCardShow()) {
                getAgentTaskInfo();
            }
        }
    }

    private void getAgentTaskInfo() {
        // The FJH channel never requests task info, so its ViewStub stays uninflated.
        if (PackageChannel.FJH.isCurrentChannel() ) {
            return;
        }

        // Cancelling the earlier request leaves only the latest one running, even when resume and
        // reveal fire close together.
        if (agentTaskCall != null && !agentTaskCall.isCanceled()) {
            agentTaskCall.cancel();
        }
        agentTaskCall = ServiceGenerator.createService(UserApi.class).getAgentTaskInfo();
        agentTaskCall.enqueue(new LinkCallbackAdapter<Result<AgentTaskInfo>>(getContext()) {
            @Override
            public void onResponse(Result<AgentTaskInfo> result, Response<?> response, Throwable t) {
                // The superclass callback runs first; dataCorrect is a field inherited from the
                // callback adapter, checked together with non-null result data.
                super.onResponse(result, response, t);
                if (dataCorrect && result != null && result.data != null) {
                    // The stub is inflated on the first good response only; later responses rebind
                    // the existing card.
                    if (agentTaskView == null) {
                        bindAgentTaskView(rootView);
                    }
                    intAgentTaskView(result.data);
                    AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
                    // Reports the current agent id, or null if there is none, along with whether
                    // the last card click opened the web view.
                    PlatformDigStatisticsManager.postAgentTaskShow(agentInfo == null ? null : agentInfo.id,
                            isGotoCardDetail ? "card":"other");
                }
            }
        });
    }

    /**
     * Holds what the last task-card click's startCommonWebView call returned.
     */
    private boolean isGotoCardDetail;

    /**
     * Null until the first successful task response inflates the stub, and set back to null when
     * the view is destroyed.
     */
    private View agentTaskView;

    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
        // Clearing the card reference makes the next view creation inflate the stub again from the
        // new root.
        agentTaskView = null;
        // A request that is still running is cancelled as the view goes away.
        if (agentTaskCall != null && !agentTaskCall.isCanceled()) {
            agentTaskCall.cancel();
            agentTaskCall = null;
        }
    }

    /**
     * 初始化数据
     *
     */

    private void initView() {
        // Called only when onCreateView found agent info.
        initAgentInfoView();

        configUIFromIni();
    }

    /**
     * 绑定个人基本信息View
     */
    private void initAgentInfoView() {
        Drawable defaultDrawable = LibConfig.getResources()
                .getDrawable(R.drawable.img_avatar_new);
        // A null, empty or blank avatar URL shows the default drawable. Otherwise the image is
        // loaded center-cropped into a circle, with that drawable as both placeholder and error
        // image.
        if (mLoginInfo == null || mLoginInfo.avatar == null || mLoginInfo.avatar.trim().isEmpty()) {
            mIvAgentImg.setImageDrawable(defaultDrawable);
        } else {
            ImageUtil.loadCenterCropWithCircle(
                    getActivity(),
                    mLoginInfo.avatar,
                    defaultDrawable,
                    defaultDrawable,
                    this.mIvAgentImg);
        }
        mTvAgentName.setText(StringUtil.trim(mLoginInfo.name));
        mTvAgentArea.setText(StringUtil.trim(mLoginInfo.orgName));
        // An empty position name hides that view; initFjhAgentInfo shows it again for verified FJH
        // agents.
        if (StringUtil.isEmpty(mLoginInfo.positionName)) {
            mTvAgentPosition.setVisibility(View.GONE);
        } else {
            mTvAgentPosition.setText(StringUtil.trim(mLoginInfo.positionName));
        }
        mTvAgentLevel.setText(StringUtil.trim(mLoginInfo.level));

        // Runs last, so on the FJH channel its values override the area, position and avatar set
        // above.
        initFjhAgentInfo(defaultDrawable);
    }

    /**
     * 初始化FJH渠道个人信息
     */
    private void initFjhAgentInfo(Drawable defaultDrawable) {
        if (!PackageChannel.FJH.isCurrentChannel()) {
            return;
        }

        // On FJH the org and position block starts hidden, and stays hidden when no FJH info is
        // stored.
        mAgentInfoLayout.setVisibility(View.GONE);
        FjhAgentInfoVo fjhAgentInfo = com.cydetec.alliance.common.storage.SpInfoUtils.getFjhUserInfo();
        if (fjhAgentInfo == null) {
            return;
        }

        // 展示经纪公司名，门店信息（已认证）
        if (2 == fjhAgentInfo.verifyStatus) {
            // Any verifyStatus other than 2 leaves the block hidden, while the avatar below is
            // loaded either way.
            mAgentInfoLayout.setVisibility(View.VISIBLE);
            mTvAgentPosition.setVisibility(View.VISIBLE);
            mTvAgentArea.setText(fjhAgentInfo.fxsCompName);
            mTvAgentPosition.setText(fjhAgentInfo.fxsShopName);
        }

        // 设置头像
        ImageUtil.loadCenterCropWithCircle(
                getActivity(),
                fjhAgentInfo.avatar,
                defaultDrawable,
                defaultDrawable,
                mIvAgentImg);
    }

    /**
     * 个人中心菜单
     */
    private void configUIFromIni() {
        // 初始化菜单
        List<ConfigItemVo> myMenuList;
        IndexConfigVo configVo = CommonMethodRouterUtil.getIndexConfigVo();
        // A missing config, or one without a menu, falls back to an empty list.
        if (configVo != null && configVo.mymenu != null) {
            myMenuList = configVo.mymenu;
        } else {
            myMenuList = new ArrayList<>();
        }

        // With no items, no adapter is attached and the list stays empty.
        if (myMenuList.size() > 0) {
            mMyMenuAdapter = new SelfHomepageMenuAdapter(getPluginContext());
            this.mLvMyMenu.setAdapter(mMyMenuAdapter);
            mMyMenuAdapter.setDatas(myMenuList);
            // Item clicks from the adapter go to onMenuClick with the clicked config item.
            mMyMenuAdapter.setOnItemClickListener(new SelfHomepageMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ConfigItemVo configItem) {
                    onMenuClick(configItem);
                }
            });
        }
    }

    /**
     * 菜单点击
     *
     */
    private void onMenuClick(ConfigItemVo configItemVo) {
        // Items without an action URL are ignored entirely and send no analytics.
        if (configItemVo == null || configItemVo.actionUrl == null) {
            return;
        }

        // The click is reported twice: through the platform statistics manager here, and as a
        // ClickEvent carrying the title below.
        PlatformDigStatisticsManager.postMyMenuClicked(configItemVo.hitKey, configItemVo.title);

        new ClickEvent("20806")
                .action()
                .setTitle(configItemVo.title)
                .builder()
                .post();


        // remark and title are appended as query parameters for navigation, while the auth check
        // receives the raw actionUrl.
        Uri uri = Uri.parse(configItemVo.actionUrl).buildUpon()
                .appendQueryParameter("remark", configItemVo.remark)
                .appendQueryParameter("title", configItemVo.title)
                .build();

        // Navigation happens only when the auth check calls hasAuth; otherwise the click ends
        // after the analytics events.
        IAuthSateCheck.checkFjhAuthState(getActivity(), configItemVo.actionUrl, new IAuthSateCheck.IAuthStateListener() {
            @Override
            public void hasAuth() {
                SchemeAction.doUriAction(getPluginContext(), uri);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAvator(AvatorEvent event) {
        // This default drawable differs from the one in initAgentInfoView. An empty URI resets the
        // avatar to it and leaves mLoginInfo unchanged.
        Drawable defaultDrawable = LibConfig.getResources().getDrawable(R.drawable.img_user);
        if (event.uri == null || event.uri.trim().isEmpty()) {
            mIvAgentImg.setImageDrawable(defaultDrawable);
        } else {
            if (mLoginInfo != null) {
                // Keeps the stored login info in step with the new avatar whenever login info
                // exists.
                mLoginInfo.avatar = event.uri;
            }
            ImageUtil.loadCenterCropWithCircle(
                    getActivity(),
                    event.uri,
                    defaultDrawable,
                    defaultDrawable,
                    this.mIvAgentImg);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifySuccess(IdentitySuccessEvent identitySuccessEvent) {
        // Shows the badge on every event; nothing in this class hides it again.
        mTvIdentified.setVisibility(View.VISIBLE);
    }
}
