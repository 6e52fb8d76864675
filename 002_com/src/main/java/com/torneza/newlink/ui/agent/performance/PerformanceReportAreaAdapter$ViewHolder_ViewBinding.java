// ButterKnife's binding of PerformanceReportAreaAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.android.lib_webview.util.TintUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.AgentApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.torneza.newlink.ui.agent.model.PerformanceCheckAgentInfo;
import com.torneza.newlink.ui.agent.model.PerformanceResult;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the holder's view fields from an item view in the constructor and clears them in unbind.
 * The binding keeps the holder as its target until then.
 */
public class PerformanceReportAreaAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind relies on null to detect a second call.
     */
    private PerformanceReportAreaAdapter.ViewHolder target;

    /**
     * source is searched by id, itself and its children. A missing id or a view of the wrong class
     * throws IllegalStateException naming the field, so the layout must contain all twenty-one
     * views. A failure stops the constructor, and fields set before it stay set.
     */
    public PerformanceReportAreaAdapter$ViewHolder_ViewBinding(final PerformanceReportAreaAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // The quoted text only goes into the exception message; the id and the class alone decide
        // the lookup.
        target.mRtvReport = Utils.findRequiredViewAsType(source, R.id.rtv_report, "field 'mRtvReport'", RoundTextView.class);
        target.mTvRejectReason = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'mTvRejectReason'", CommonTextView.class);
        // The field name and the id differ: mLinearReportPerformance holds the layout with id
        // ll_reject_reason. A rename on either side must keep this pairing.
        target.mLinearReportPerformance = Utils.findRequiredViewAsType(source, R.id.ll_reject_reason, "field 'mLinearReportPerformance'", LinearLayout.class);
        target.mTvDealCustomer = Utils.findRequiredViewAsType(source, R.id.tv_deal_customer, "field 'mTvDealCustomer'", CommonTextView.class);
        target.mTvDealAgentsTitle = Utils.findRequiredViewAsType(source, R.id.tv_deal_agent_title, "field 'mTvDealAgentsTitle'", CommonTextView.class);
        target.mTvDealAgents = Utils.findRequiredViewAsType(source, R.id.tv_deal_agent, "field 'mTvDealAgents'", CommonTextView.class);
        target.mTvDealChannelAgents = Utils.findRequiredViewAsType(source, R.id.tv_deal_channel_agent, "field 'mTvDealChannelAgents'", CommonTextView.class);
        // mLlDealAgents is the layout with id ll_2.
        target.mLlDealAgents = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'mLlDealAgents'", LinearLayout.class);
        // The ids keep their layout spelling (tv_deal_houde_money, tv_dead_room). The lookup
        // matches the id exactly and never uses the field name.
        target.mTvDealHouseMoney = Utils.findRequiredViewAsType(source, R.id.tv_deal_houde_money, "field 'mTvDealHouseMoney'", CommonTextView.class);
        target.mTvDealRoom = Utils.findRequiredViewAsType(source, R.id.tv_dead_room, "field 'mTvDealRoom'", CommonTextView.class);
        target.mTvDealProject = Utils.findRequiredViewAsType(source, R.id.tv_deal_project, "field 'mTvDealProject'", CommonTextView.class);
        // mTvDealDate comes from the id tv_deal_data.
        target.mTvDealDate = Utils.findRequiredViewAsType(source, R.id.tv_deal_data, "field 'mTvDealDate'", CommonTextView.class);
        target.mTvCardTime = Utils.findRequiredViewAsType(source, R.id.tv_card_time, "field 'mTvCardTime'", CommonTextView.class);
        target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", CommonTextView.class);
        // Bound as a plain View, so any view class under divide_prompt is accepted.
        target.mDividerPrompt = Utils.findRequiredViewAsType(source, R.id.divide_prompt, "field 'mDividerPrompt'", View.class);
        target.mLinearPrompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'mLinearPrompt'", LinearLayout.class);
        // The two report titles come from the ids ending _05 and _06, and the two salary fields
        // below from _14 and _23.
        target.mTvReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_report_title_05, "field 'mTvReportTitle'", CommonTextView.class);
        target.mTvReportTitleeTwice = Utils.findRequiredViewAsType(source, R.id.tv_report_title_06, "field 'mTvReportTitleeTwice'", CommonTextView.class);
        target.mTvPerformanceSalary = Utils.findRequiredViewAsType(source, R.id.tv_performance_salary_14, "field 'mTvPerformanceSalary'", CommonTextView.class);
        target.mTvPerformanceSalaryTwice = Utils.findRequiredViewAsType(source, R.id.tv_performance_salary_23, "field 'mTvPerformanceSalaryTwice'", CommonTextView.class);
        // Last lookup. Once the constructor returns, every field is non-null, because a failed
        // lookup throws instead of returning null.
        target.mLinearTitleTwice = Utils.findRequiredViewAsType(source, R.id.ll_title2, "field 'mLinearTitleTwice'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A cleared binding has a null target, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling each field means the holder no longer keeps the item's views reachable.
        target.mRtvReport = null;
        target.mTvRejectReason = null;
        target.mLinearReportPerformance = null;
        target.mTvDealCustomer = null;
        target.mTvDealAgentsTitle = null;
        target.mTvDealAgents = null;
        target.mTvDealChannelAgents = null;
        target.mLlDealAgents = null;
        target.mTvDealHouseMoney = null;
        target.mTvDealRoom = null;
        target.mTvDealProject = null;
        target.mTvDealDate = null;
        target.mTvCardTime = null;
        target.mTvPrompt = null;
        target.mDividerPrompt = null;
        target.mLinearPrompt = null;
        target.mTvReportTitle = null;
        target.mTvReportTitleeTwice = null;
        target.mTvPerformanceSalary = null;
        target.mTvPerformanceSalaryTwice = null;
        target.mLinearTitleTwice = null;
        // Cleared last, after all fields, so the check above only ever sees a finished unbind.
        target = null;
    }
}
