// ButterKnife's binding of SettlementShortDetailAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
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
import com.torneza.newlink.ui.agent.model.PerformanceCheckAgentInfo;
import com.torneza.newlink.ui.agent.model.PerformanceResult;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Looks up the nineteen views of SettlementShortDetailAdapter.ViewHolder in one pass and nulls the
 * same nineteen in unbind. Adding a view to the holder means adding its lookup here and its
 * clearing in unbind, kept in step.
 */
public class SettlementShortDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the holder; it is null once unbind has run.
     */
    private SettlementShortDetailAdapter.ViewHolder target;

    /**
     * source is the inflated row. Lookups run in order, so the first missing id aborts
     * construction and the fields after it stay unset.
     */
    public SettlementShortDetailAdapter$ViewHolder_ViewBinding(final SettlementShortDetailAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // Ids are written with the full R class name, and each lookup checks both that the view is
        // present and that it has the stated type.
        target.mTvDealAgents = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_agents, "field 'mTvDealAgents'", CommonTextView.class);
        target.mTvDealChannelAgents = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_channel_agents, "field 'mTvDealChannelAgents'", CommonTextView.class);
        target.mTvDealCustomer = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_customer, "field 'mTvDealCustomer'", CommonTextView.class);
        target.mTvDealProject = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_project, "field 'mTvDealProject'", CommonTextView.class);
        target.mTvDealHouseMoney = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_house_money, "field 'mTvDealHouseMoney'", CommonTextView.class);
        target.mTvDealRoom = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_room, "field 'mTvDealRoom'", CommonTextView.class);
        target.mTvDealDate = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_date, "field 'mTvDealDate'", CommonTextView.class);
        target.mTvCardTime = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_card_time, "field 'mTvCardTime'", CommonTextView.class);
        // mRtvReport is typed RoundTextView while the text rows are CommonTextView. Changing a
        // view's class in the layout means changing the class argument here, or the cast check
        // throws.
        target.mRtvReport = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rtv_report, "field 'mRtvReport'", RoundTextView.class);
        // Passing View.class accepts any view at divider_prompt, so only its presence is checked.
        target.mDividerPrompt = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.divider_prompt, "field 'mDividerPrompt'", View.class);
        // The container and the text inside it are separate fields, and both ids must exist in
        // every row layout, whatever the row shows.
        target.mLinearPrompt = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.linear_prompt, "field 'mLinearPrompt'", LinearLayout.class);
        target.mTvPrompt = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_prompt, "field 'mTvPrompt'", CommonTextView.class);
        // The "Twice" fields form a second set beside mTvReportTitlee and mTvPerformanceSalary
        // below. Each name keeps its spelling as it stands, which must match the holder's fields
        // exactly.
        target.mLinearTitleTwice = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.linear_title_twice, "field 'mLinearTitleTwice'", LinearLayout.class);
        target.mLinearReportPerformance = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.linear_report_performance, "field 'mLinearReportPerformance'", LinearLayout.class);
        target.mTvReportTitleeTwice = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_report_titlee_twice, "field 'mTvReportTitleeTwice'", CommonTextView.class);
        target.mTvPerformanceSalaryTwice = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_performance_salary_twice, "field 'mTvPerformanceSalaryTwice'", CommonTextView.class);
        target.mTvReportTitlee = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_report_titlee, "field 'mTvReportTitlee'", CommonTextView.class);
        target.mTvPerformanceSalary = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_performance_salary, "field 'mTvPerformanceSalary'", CommonTextView.class);
        // Last lookup; construction completes only if all nineteen succeed.
        target.mTvRejectReason = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_reject_reason, "field 'mTvRejectReason'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws here instead of nulling an already released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping these references lets the row's views be collected even if the holder object is
        // still reachable.
        target.mTvDealAgents = null;
        target.mTvDealChannelAgents = null;
        target.mTvDealCustomer = null;
        target.mTvDealProject = null;
        target.mTvDealHouseMoney = null;
        target.mTvDealRoom = null;
        target.mTvDealDate = null;
        target.mTvCardTime = null;
        target.mRtvReport = null;
        target.mDividerPrompt = null;
        target.mLinearPrompt = null;
        target.mTvPrompt = null;
        target.mLinearTitleTwice = null;
        target.mLinearReportPerformance = null;
        target.mTvReportTitleeTwice = null;
        target.mTvPerformanceSalaryTwice = null;
        target.mTvReportTitlee = null;
        target.mTvPerformanceSalary = null;
        target.mTvRejectReason = null;
        // Set last, after every field is cleared, so the guard above trips on any later unbind.
        target = null;
    }
}
