// ButterKnife's binding of SettlementDetailAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.AgentApi;
import com.torneza.newlink.libbase.common.gallery.GalleryPreviewIMActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.ui.agent.model.PerformanceCheckAgentInfo;
import com.torneza.newlink.ui.agent.model.PerformanceResult;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import java.util.ArrayList;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills SettlementDetailAdapter.ViewHolder's thirty-two view fields from an item view and clears
 * the same thirty-two in unbind. The holder stays referenced as the target until then.
 */
public class SettlementDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SettlementDetailAdapter.ViewHolder target;

    /**
     * Every lookup must succeed. A missing id or a view of another class throws
     * IllegalStateException naming the field. The constructor stops at the first failure and
     * leaves the earlier fields set.
     */
    public SettlementDetailAdapter$ViewHolder_ViewBinding(final SettlementDetailAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // The quoted field text is used only in the exception message; the id and the class decide
        // the lookup.
        target.mTvPerformanceSalary = Utils.findRequiredViewAsType(source, R.id.tv_performance_salary, "field 'mTvPerformanceSalary'", CommonTextView.class);
        target.mTvPerformanceSalaryTwice = Utils.findRequiredViewAsType(source, R.id.tv_performance_salary_twice, "field 'mTvPerformanceSalaryTwice'", CommonTextView.class);
        // Dividers are bound as plain View, so any view class under view_divider_twice or
        // view_divider_prompt is accepted.
        target.mDividerTwice = Utils.findRequiredViewAsType(source, R.id.view_divider_twice, "field 'mDividerTwice'", View.class);
        target.mLinearReportPerformance = Utils.findRequiredViewAsType(source, R.id.linear_report_performance, "field 'mLinearReportPerformance'", LinearLayout.class);
        target.mTvReportTitlee = Utils.findRequiredViewAsType(source, R.id.tv_report_titlee, "field 'mTvReportTitlee'", CommonTextView.class);
        target.mLinearReportPerformanceTwice = Utils.findRequiredViewAsType(source, R.id.linear_report_performance_twice, "field 'mLinearReportPerformanceTwice'", LinearLayout.class);
        target.mTvReportTitleeTwice = Utils.findRequiredViewAsType(source, R.id.tv_report_titlee_twice, "field 'mTvReportTitleeTwice'", CommonTextView.class);
        target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", CommonTextView.class);
        // The pass and reject views must be RoundTextView or a subclass; a plain Button in the
        // layout would fail the class check.
        target.mBtnPass = Utils.findRequiredViewAsType(source, R.id.btn_pass, "field 'mBtnPass'", RoundTextView.class);
        target.mBtnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'mBtnReject'", RoundTextView.class);
        target.mTvRejectReason = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'mTvRejectReason'", CommonTextView.class);
        target.mLinearAudit = Utils.findRequiredViewAsType(source, R.id.linear_audit, "field 'mLinearAudit'", LinearLayout.class);
        target.mDividerPrompt = Utils.findRequiredViewAsType(source, R.id.view_divider_prompt, "field 'mDividerPrompt'", View.class);
        target.mLinearPrompt = Utils.findRequiredViewAsType(source, R.id.linear_prompt, "field 'mLinearPrompt'", LinearLayout.class);
        target.mTvReportEvidence = Utils.findRequiredViewAsType(source, R.id.tv_report_evidence, "field 'mTvReportEvidence'", CommonTextView.class);
        // ll_image_evidence and linear_report_evidence are two distinct layouts, held in
        // mLlImageEvidence and mLinearReportEvidence.
        target.mLlImageEvidence = Utils.findRequiredViewAsType(source, R.id.ll_image_evidence, "field 'mLlImageEvidence'", LinearLayout.class);
        target.mTvDealInfo = Utils.findRequiredViewAsType(source, R.id.tv_deal_info, "field 'mTvDealInfo'", CommonTextView.class);
        target.mTvDealOpen = Utils.findRequiredViewAsType(source, R.id.tv_deal_open, "field 'mTvDealOpen'", CommonTextView.class);
        target.mTvDealCustomer = Utils.findRequiredViewAsType(source, R.id.tv_deal_customer, "field 'mTvDealCustomer'", CommonTextView.class);
        target.mTvDealProject = Utils.findRequiredViewAsType(source, R.id.tv_deal_project, "field 'mTvDealProject'", CommonTextView.class);
        // The id tv_deal_housemoney is spelled differently from the field; only the exact id is
        // matched.
        target.mTvDealHouseMoney = Utils.findRequiredViewAsType(source, R.id.tv_deal_housemoney, "field 'mTvDealHouseMoney'", CommonTextView.class);
        target.mTvDealRoom = Utils.findRequiredViewAsType(source, R.id.tv_deal_room, "field 'mTvDealRoom'", CommonTextView.class);
        target.mTvDealDate = Utils.findRequiredViewAsType(source, R.id.tv_deal_date, "field 'mTvDealDate'", CommonTextView.class);
        target.mTvRemarksTitle = Utils.findRequiredViewAsType(source, R.id.tv_remarks_title, "field 'mTvRemarksTitle'", CommonTextView.class);
        // The view under et_remarks must be a CommonTextView or a subclass, because that is the
        // class checked here.
        target.mEtRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEtRemarks'", CommonTextView.class);
        target.mTvRecentDate = Utils.findRequiredViewAsType(source, R.id.tv_recent_date, "field 'mTvRecentDate'", CommonTextView.class);
        target.mLinearAgent = Utils.findRequiredViewAsType(source, R.id.linear_agent, "field 'mLinearAgent'", LinearLayout.class);
        target.mTvAgentOpen = Utils.findRequiredViewAsType(source, R.id.tv_agent_open, "field 'mTvAgentOpen'", CommonTextView.class);
        // The view under rtv_report must be a RoundTextView.
        target.mRtvReport = Utils.findRequiredViewAsType(source, R.id.rtv_report, "field 'mRtvReport'", RoundTextView.class);
        target.mLinearFirstAgent = Utils.findRequiredViewAsType(source, R.id.linear_first_agent, "field 'mLinearFirstAgent'", LinearLayout.class);
        target.mLinearMoreAgent = Utils.findRequiredViewAsType(source, R.id.linear_more_agent, "field 'mLinearMoreAgent'", LinearLayout.class);
        // Last lookup. When the constructor returns, all thirty-two fields are non-null, because a
        // failed lookup throws instead of returning null.
        target.mLinearReportEvidence = Utils.findRequiredViewAsType(source, R.id.linear_report_evidence, "field 'mLinearReportEvidence'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A cleared binding has a null target, so unbind can run once and a repeat throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Fields are nulled in the order they were bound, so the holder no longer reaches any of
        // the item's views.
        target.mTvPerformanceSalary = null;
        target.mTvPerformanceSalaryTwice = null;
        target.mDividerTwice = null;
        target.mLinearReportPerformance = null;
        target.mTvReportTitlee = null;
        target.mLinearReportPerformanceTwice = null;
        target.mTvReportTitleeTwice = null;
        target.mTvPrompt = null;
        target.mBtnPass = null;
        target.mBtnReject = null;
        target.mTvRejectReason = null;
        target.mLinearAudit = null;
        target.mDividerPrompt = null;
        target.mLinearPrompt = null;
        target.mTvReportEvidence = null;
        target.mLlImageEvidence = null;
        target.mTvDealInfo = null;
        target.mTvDealOpen = null;
        target.mTvDealCustomer = null;
        target.mTvDealProject = null;
        target.mTvDealHouseMoney = null;
        target.mTvDealRoom = null;
        target.mTvDealDate = null;
        target.mTvRemarksTitle = null;
        target.mEtRemarks = null;
        target.mTvRecentDate = null;
        target.mLinearAgent = null;
        target.mTvAgentOpen = null;
        target.mRtvReport = null;
        target.mLinearFirstAgent = null;
        target.mLinearMoreAgent = null;
        target.mLinearReportEvidence = null;
        // Dropping the target last marks the binding as cleared for the check above.
        target = null;
    }
}
