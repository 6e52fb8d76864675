/*
 * Builds the business home screen, whose sections are shown or hidden by the current package
 * channel and by the tabs reported by AllCustomerFragment.TabConfig. initView finds the views and
 * sets their visibility. The inherited request flow then loads a BusinessHomeVo through
 * getLinkCall and passes it to fillView. In the LINK channel, performRequest also runs a separate
 * new-house recommendation request whose result fills a highlighted text line. That request is
 * kept in mNewHouseCall so a new request or cancelRequest can cancel it. An event-bus
 * subscription, registered in initView and removed in onDestroyView, lets other screens trigger
 * onRefresh.
 */
package com.cydetec.link.customer.business.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.model.event.CustomerBusinessRefreshEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseLinkFragment;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.BusinessHomeVo;
import com.cydetec.link.customer.business.model.NewhouseRecommendPoolInfo;
import com.cydetec.link.customer.clue.adapter.CallsListAdapter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.detail.fragment.AllCustomerFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 业务 -- > 二手房业务
 */

public class CustomerBusinessFragment extends PluginBaseLinkFragment<BusinessHomeVo> implements View.OnClickListener {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private TextView mTvCustomerCount;       // 共享池客户数
    private TextView mTvCallsCount;          // 400电话数
    private TextView mTvSharePoolHint;       // 共享池提示
    private TextView mTvCallUnHandleNumber;  // 未处理电话数
    private TextView mTvLastGrab;            // 最近抢房时间
    private LinearLayout mLayoutCalls;       // 带电话的布局
    private RelativeLayout mLayoutNoneCall;  // 不带电话的布局
    private TextView mTvLastCallTime;        // 最近来电时间

    /**
     * Divider between the second-hand and new-house sections. setLinkShow makes it visible only
     * when both sections are visible.
     */
    private View mViewDiv;
    /**
     * Divider beside the clue entry. It is found only in the LINK channel and always shares the
     * clue entry's visibility.
     */
    private View mClueDiv;
    private LinearLayout mLayoutSecondHand;
    private LinearLayout mLayoutClue;
    private ViewGroup mLayoutNewHouse;

    private View dividerNewhouseReccus; //上面的分割线
    private LinearLayout llRecommendCustomerNewhouse; // 新房客源推送布局
    private TextView mTvContentRecommendCustomerNewhouse; // 新房客源内容
    /**
     * Pending recommendation request. It is kept so a later performRequest or cancelRequest can
     * cancel it before another is started.
     */
    private HttpCall<Result<NewhouseRecommendPoolInfo>> mNewHouseCall;

    /**
     * Created in initView, so getLinkCall and setLinkShow can only run after initView.
     */
    private AllCustomerFragment.TabConfig mTabConfig;

    /**
     * Fragment.instantiate creates the fragment by reflection from its class name. The list is
     * stored as a Serializable argument under the key "type".
     */
    public static Fragment newInstance(Context context , ArrayList<String> list) {
        Fragment fragment = Fragment.instantiate(context, CustomerBusinessFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_business_home;
    }

    @Override
    protected HttpCall<Result<BusinessHomeVo>> getLinkCall() {
        // Only the LINK channel with the SECONDHAND_BUSINESS tab gets a real call. Every other
        // case returns null and first stops the refresh spinner itself.
        if(PackageChannel.LINK.isCurrentChannel()) {
            //只有【二手经纪人】用户才允许调用此接口
            boolean hasSecondBusiness = mTabConfig.hasTab("SECONDHAND_BUSINESS");
            if(!hasSecondBusiness){
                mRefreshView.setRefreshing(false);
            }
            return hasSecondBusiness ? ((CustomerApi) ServiceGenerator.createService(CustomerApi.class)).getBusinessHome() : null;
        } else {
            mRefreshView.setRefreshing(false);
            return null;
        }
    }

    @Override
    protected void initView(View view) {
        // Registration is limited to LINK, matching the unregister in onDestroyView, so refresh
        // events reach only that channel.
        if(PackageChannel.LINK.isCurrentChannel()) {
            PluginEventBusUtil.register(this);
        }
        mLayoutNewHouse = (ViewGroup) view.findViewById(R.id.ll_newhouse);
        mTvContentRecommendCustomerNewhouse = (TextView) view.findViewById(R.id.tv_content_recommend_customer_newhouse);
        llRecommendCustomerNewhouse = (LinearLayout) view.findViewById(R.id.ll_recommend_customer_newhouse);
        dividerNewhouseReccus = view.findViewById(R.id.divider_newhouse_reccus);

        //二手经纪人显示[新房推荐客源]入口
        if (PackageChannel.LINK.isCurrentChannel()) {
            dividerNewhouseReccus.setVisibility(View.VISIBLE);
            llRecommendCustomerNewhouse.setVisibility(View.VISIBLE);
            llRecommendCustomerNewhouse.setOnClickListener(this);
        } else {
            dividerNewhouseReccus.setVisibility(View.GONE);
            llRecommendCustomerNewhouse.setVisibility(View.GONE);
        }

        view.findViewById(R.id.ll_newhouse_share).setOnClickListener(this);
        view.findViewById(R.id.ll_business_newhouse).setOnClickListener(this);
        mTabConfig = new AllCustomerFragment.TabConfig();
        // New-house visibility is set here, before setLinkShow reads it to decide the divider.
        // Moving this line after setLinkShow would leave the divider based on the layout's default
        // visibility.
        mLayoutNewHouse.setVisibility(mTabConfig.hasTab("NEWHOUSE_BUSINESS") || mTabConfig.hasTab("XINXUAN_BUSINESS") ? View.VISIBLE : View.GONE);

        mLayoutSecondHand = (LinearLayout) view.findViewById(R.id.ll_secondhand);
        mViewDiv = view.findViewById(R.id.view_div);

        // In A_PLUS the second-hand section and its divider are hidden. In other non-LINK channels
        // they keep whatever visibility the layout gives them. The LINK-only views are found only
        // in the LINK branch.
        if(PackageChannel.LINK.isCurrentChannel()) {
            initViewLink(view);
            setLinkShow();
        } else if(PackageChannel.A_PLUS.isCurrentChannel()) {
            mLayoutSecondHand.setVisibility(View.GONE);
            mViewDiv.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views that exist only for the LINK channel. Outside LINK these fields stay null,
     * which is why fillView checks the channel before using them.
     */
    private void initViewLink(View view) {
        mLayoutClue = (LinearLayout) view.findViewById(R.id.ll_clue);
        mLayoutCalls = (LinearLayout) view.findViewById(R.id.ll_call_container);
        mLayoutNoneCall = (RelativeLayout) view.findViewById(R.id.ll_none_call);

        mTvCustomerCount = (TextView) view.findViewById(R.id.tv_customer_count);
        mTvCallsCount = (TextView) view.findViewById(R.id.tv_calls_count);
        mTvSharePoolHint = (TextView) view.findViewById(R.id.tv_share_pool_hint);
        mTvCallUnHandleNumber = (TextView) view.findViewById(R.id.tv_call_number);
        mTvLastCallTime = (TextView) view.findViewById(R.id.tv_last_call_time);
        mTvLastGrab = (TextView) view.findViewById(R.id.tv_last_grab);
        mClueDiv = view.findViewById(R.id.ll_clue_divider);

        mLayoutClue.setOnClickListener(this);

        view.findViewById(R.id.ll_share_pool).setOnClickListener(this);
        view.findViewById(R.id.ll_calls).setOnClickListener(this);
    }

    private void setLinkShow() {
        boolean hasSecondBusiness = mTabConfig.hasTab("SECONDHAND_BUSINESS");
        // The clue entry needs both tabs. For example, SHOW_CLUE_ENTRY without SECONDHAND_BUSINESS
        // still hides it.
        boolean hasClue = hasSecondBusiness && mTabConfig.hasTab("SHOW_CLUE_ENTRY");
        mLayoutSecondHand.setVisibility(hasSecondBusiness?View.VISIBLE:View.GONE);
        // Reads the visibility just set on the line above together with the new-house visibility
        // from initView. If either section is hidden, the divider is hidden as well.
        mViewDiv.setVisibility(mLayoutSecondHand.getVisibility() == View.VISIBLE && mLayoutNewHouse.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mLayoutClue.setVisibility(hasClue? View.VISIBLE: View.GONE);
        mClueDiv.setVisibility(hasClue? View.VISIBLE: View.GONE);
    }

    @Override
    protected void performRequest(boolean refresh) {
        // The inherited request runs first. The recommendation request below runs next to it, not
        // after its result.
        super.performRequest(refresh);
        if(PackageChannel.LINK.isCurrentChannel()) {
            // Cancels any earlier recommendation request so an older response cannot overwrite the
            // text after a newer refresh.
            if (mNewHouseCall != null) {
                mNewHouseCall.cancel();
            }
            mNewHouseCall = ((CustomerApi) ServiceGenerator.createService(CustomerApi.class)).getNewhouseRecommendPoolInfo();
            mNewHouseCall.enqueue(new LinkCallbackAdapter<Result<NewhouseRecommendPoolInfo>>(getContext()) {

                @Override
                public void onResponse(Result<NewhouseRecommendPoolInfo> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // dataCorrect is checked after super.onResponse. A failed call or a response
                    // with no data clears the text instead of leaving an old message.
                    if (dataCorrect && result.data != null) {
                        if (result.data.total == 0) {
                            mTvContentRecommendCustomerNewhouse.setText(getPluginContext().getString(R.string.cu_recommend_no_customer));
                        } else {
                            // first_deadline is cast to long before multiplying, so the
                            // seconds-to-milliseconds step uses long arithmetic and cannot
                            // overflow int. For example, 2000000000 seconds becomes 2000000000000
                            // ms.
                            String deadline = DateUtil.getSafeSimpleDateFormat(getPluginContext().getString(R.string.date_format)).format((long) result.data.first_deadline * 1000);
                            // Builds the message from plain and highlighted pieces. The total and
                            // the deadline are coloured with the given hex colour, and clear()
                            // removes the text from any earlier response first.
                            SpanHelper.newInstance(mTvContentRecommendCustomerNewhouse)
                                    .clear()
                                    .append("您有")
                                    .append(SpanBuilder.span(String.valueOf(result.data.total)).color(Color.parseColor("#FF614C")))
                                    .append("个客源待接收，最早一个请在")
                                    .append(SpanBuilder.span(deadline).color(Color.parseColor("#FF614C")))
                                    .append("前进行加私处理，否则将被取消推荐申请。")
                                    .commit();
                        }
                    } else {
                        mTvContentRecommendCustomerNewhouse.setText("");
                    }
                }
            });
        }
    }

    @Override
    protected void fillView(BusinessHomeVo data) {
        // Second-hand data is drawn only in LINK and only when setLinkShow left that section
        // visible. This keeps the method away from the LINK-only views, which are null in other
        // channels.
        if (PackageChannel.LINK.isCurrentChannel() && mLayoutSecondHand.getVisibility() == View.VISIBLE) {
            fillResoldView(data);
        }
    }
    private void fillResoldView(BusinessHomeVo data) {
        // An empty or null grab time gives an empty label. Otherwise the time follows the prefix
        // string.
        mTvLastGrab.setText(TextUtils.isEmpty(data.recentGrabTime)? "" : getPluginContext().getString(R.string.cu_last_grab) + data.recentGrabTime);
        mTvSharePoolHint.setText(data.showMessage);

        // Appending "" turns the count into a String, so it is displayed as text.
        mTvCustomerCount.setText(data.sharedCount + "");
        mTvCallsCount.setText(data.callCount + "");

        // data.callInfo must be non-null here. A total of 0 shows the check-details prompt. Any
        // other total fills the unhandled-count string, so 5 is formatted into it as its argument.
        if(data.callInfo.total == 0){
            mTvCallUnHandleNumber.setText(R.string.cu_click_check_detail);
        } else {
            mTvCallUnHandleNumber.setText(getPluginContext().getString(R.string.cu_unhandle_call_num, data.callInfo.total));
        }
        // With no synopsis, or a synopsis without an id, the empty-call layout is shown along with
        // the last call time, or the "nothing" string when that time is empty.
        if (data.callInfo.synopsis == null || TextUtils.isEmpty(data.callInfo.synopsis.id)) {
            mLayoutCalls.setVisibility(View.GONE);
            mLayoutNoneCall.setVisibility(View.VISIBLE);
            mTvLastCallTime.setText(TextUtils.isEmpty(data.callInfo.lastCallTime)?getPluginContext().getString(R.string.cu_nothing) : data.callInfo.lastCallTime);
        } else {
            mLayoutCalls.setVisibility(View.VISIBLE);
            mLayoutNoneCall.setVisibility(View.GONE);
            // Reuses the call-list row holder on mLayoutCalls, so this layout must contain the
            // views CallsHolder expects.
            CallsListAdapter.CallsHolder holder = new CallsListAdapter.CallsHolder(mLayoutCalls);
            holder.setData(data.callInfo.synopsis);
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed there and no screen is
        // opened.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // Each of the three new-house entries opens the Xinxuan screen or the regular new-house
        // screen, depending on ManagerPredictor.isXinxuan().
        if (id == R.id.ll_newhouse_share) {
            if (ManagerPredictor.isXinxuan()) {   // 新选品牌
                CustomerBusUtil.startXinxuanSharePoolActivity(getContext());
            } else {
                CustomerBusUtil.startNewHouseSharePoolActivity(getContext());
            }
        } else if (id == R.id.ll_business_newhouse) {
            if (ManagerPredictor.isXinxuan()) {   // 新选品牌
                CustomerBusUtil.startXinxuanBusinessActivity(getContext());
            } else {
                CustomerBusUtil.startNewHouseBusinessActivity(getContext());
            }
        } else if (id == R.id.ll_recommend_customer_newhouse) {
            if (ManagerPredictor.isXinxuan()) {   // 新选品牌
                CustomerBusUtil.startXinxuanRecommendCustomer(getContext());
            } else {
                CustomerBusUtil.startNewHouseRecommendCustomer(getContext());
            }
        } else if (id == R.id.ll_share_pool){
            CustomerBusUtil.startCustomerSharePoolActivity(getContext());
        } else if (id == R.id.ll_calls){
            NewCommonBusUtil.startCustomerCallActivity(getContext());
        } else if (id == R.id.ll_clue) {
            CustomerBusUtil.startCustomerClueActivity(getContext());
        }
    }

    /**
     * Delivered on the main thread, so onRefresh can touch views directly. It is received only
     * while registered, that is, in LINK between initView and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CustomerBusinessRefreshEvent event) {
        onRefresh();
    }

    @Override
    protected void cancelRequest() {
        super.cancelRequest();
        // Also cancels the recommendation request, which the inherited cancel does not know about.
        if (mNewHouseCall != null) {
            mNewHouseCall.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView, so no refresh event reaches the fragment after
        // its views are torn down.
        if(PackageChannel.LINK.isCurrentChannel()) {
            PluginEventBusUtil.unregister(this);
        }
        super.onDestroyView();
    }
}
