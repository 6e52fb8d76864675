/*
 * A list adapter that renders one settlement performance record per row from
 * PerformanceResult.PerformanceBean items. Each row shows the balance performance, agent
 * distribution lines, deal customer and project, collapsible deal details, voucher thumbnails, a
 * remark and a time. getView reuses rows through a ViewHolder kept in the row tag and rebuilds
 * every dynamic child container on each call. The expanded or collapsed state of the agent list
 * and of the deal details is kept on the bean (isAgentOpen, isDealOpen), so it survives row
 * recycling. Tapping the customer name runs an AgentApi permission check and opens the customer
 * detail screen only when the server grants permission. getFormatValue puts "--" in place of empty
 * text throughout.
 */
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

import com.torneza.newlink.R;
import com.torneza.newlink.api.AgentApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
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
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;

public class SettlementDetailAdapter extends BaseListAdapter<PerformanceResult.PerformanceBean> {

    /**
     * Placeholder that getFormatValue returns for empty fields.
     */
    public static final String DEFAULT_NULL = "--";
    /**
     * Holds the latest customer permission request. Each tap on a customer name replaces it with a
     * new call.
     */
    public HttpCall<Result<PerformanceCheckAgentInfo>> mCall;

    public SettlementDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners below act on this row's bean, even after the row
        // view is recycled for another position.
        final PerformanceResult.PerformanceBean bean = getItem(position);

        final ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle. Otherwise the holder stored
        // in the tag is reused, so every view must be reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_performance_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These prompt and report views are hidden on every bind, so a recycled row cannot show
        // them.
        holder.mLinearPrompt.setVisibility(View.GONE);
        holder.mDividerPrompt.setVisibility(View.GONE);
        holder.mRtvReport.setVisibility(View.GONE);

        holder.mTvReportTitlee.setText(R.string.work_settle_personal_performance);
        // An empty balancePerformance shows as "--" followed by the yuan unit string.
        holder.mTvPerformanceSalary.setText(getFormatValue(bean.balancePerformance) + context.getResources().getString(R.string.work_yuan));
        holder.mTvPerformanceSalary.setTextColor(context.getResources().getColor(R.color.color_f64243));

        // Recycled rows still hold agent lines from their previous bind, so both containers are
        // emptied before refilling.
        holder.mLinearFirstAgent.removeAllViews();
        holder.mLinearMoreAgent.removeAllViews();
        // With one or two entries every line goes into the first container and there is no expand
        // toggle.
        if(!CollectionUtil.isEmpty(bean.performanceDistributionInfo) && (bean.performanceDistributionInfo.size() < 3)) {//经纪人少于3个的情况
            holder.mTvAgentOpen.setVisibility(View.GONE);

            for(PerformanceResult.PerformanceBean.PerformanceDistributionInfoBean info : bean.performanceDistributionInfo){
                CommonTextView mTvAgentInfo = (CommonTextView) mInflater.inflate(R.layout.item_agent_info, holder.mLinearFirstAgent,false);
                StringBuilder builder = new StringBuilder();
                getAgentString(info,builder);
                mTvAgentInfo.setText(context.getString(R.string.work_main_agent, getFormatValue(info.agentRole), getFormatValue(builder.toString())));
                holder.mLinearFirstAgent.addView(mTvAgentInfo);
            }
            holder.mLinearMoreAgent.setVisibility(View.GONE);

        } else if(!CollectionUtil.isEmpty(bean.performanceDistributionInfo)){    //经纪人不少于3个的情况
            // The toggle label and the visibility of the extra container come from
            // bean.isAgentOpen, which restores the state the user left this record in.
            if(!bean.isAgentOpen){
                holder.mTvAgentOpen.setVisibility(View.VISIBLE);
                holder.mTvAgentOpen.setText(context.getString(R.string.work_open));
                holder.mLinearMoreAgent.setVisibility(View.GONE);

            }else {
                holder.mTvAgentOpen.setVisibility(View.VISIBLE);
                holder.mTvAgentOpen.setText(context.getString(R.string.work_close));
                holder.mLinearMoreAgent.setVisibility(View.VISIBLE);
            }
            // i counts from 1, so entries 1 and 2 go into the first container and the rest into
            // the extra one. For example, 5 entries give 2 lines shown up front and 3 behind the
            // toggle.
            int i=0;
            for(PerformanceResult.PerformanceBean.PerformanceDistributionInfoBean info : bean.performanceDistributionInfo){
                i++;
                if(i < 3){
                    CommonTextView mTvAgentInfo = (CommonTextView) mInflater.inflate(R.layout.item_agent_info, holder.mLinearFirstAgent,false);
                    StringBuilder builder = new StringBuilder();
                    getAgentString(info,builder);
                    mTvAgentInfo.setText(context.getString(R.string.work_main_agent, getFormatValue(info.agentRole), getFormatValue(builder.toString())));
                    holder.mLinearFirstAgent.addView(mTvAgentInfo);
                    continue;
                }

                CommonTextView mTvAgentInfo = (CommonTextView) mInflater.inflate(R.layout.item_agent_info, holder.mLinearMoreAgent,false);
                StringBuilder builder = new StringBuilder();
                getAgentString(info,builder);
                mTvAgentInfo.setText(context.getString(R.string.work_main_agent, getFormatValue(info.agentRole), getFormatValue(builder.toString())));
                holder.mLinearMoreAgent.addView(mTvAgentInfo);
            }

            // Flips the bean flag together with the view, so a later rebind of this position shows
            // the same state.
            holder.mTvAgentOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.isAgentOpen){
                        holder.mLinearMoreAgent.setVisibility(View.GONE);
                        bean.isAgentOpen = false;
                        holder.mTvAgentOpen.setText(context.getString(R.string.work_open));
                    }else {
                        holder.mLinearMoreAgent.setVisibility(View.VISIBLE);
                        holder.mTvAgentOpen.setText(context.getString(R.string.work_close));
                        bean.isAgentOpen = true;
                    }
                }
            });
        } else {
            // With no entries, the toggle and the extra container are hidden and the first
            // container is already empty.
            holder.mTvAgentOpen.setVisibility(View.GONE);
            holder.mLinearMoreAgent.setVisibility(View.GONE);
        }

        holder.mTvDealCustomer.setText(context.getString(R.string.work_deal_customer, getFormatValue(bean.dealInfo.customerName)));
        holder.mTvDealCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap sends a new permission request for this deal's customerId. The response
                // arrives asynchronously and is acted on only when it carries data.
                mCall = ApiClient.create(AgentApi.class).checkPerformanceAgent(bean.dealInfo.customerId);
                mCall.enqueue(new SimpleCallback<Result<PerformanceCheckAgentInfo>>() {
                    @Override
                    public void onResponse(HttpCall<Result<PerformanceCheckAgentInfo>> call, Result<PerformanceCheckAgentInfo> response) {
                        if(response.hasData()){
                            // When permission is granted, the customer detail screen opens with
                            // the id under the "customerId" key. Otherwise the server's message is
                            // shown as a toast.
                            if(response.data.permission) {
                                Bundle bundle = new Bundle();
                                bundle.putString("customerId", bean.dealInfo.customerId);

                                IntentUtil.goToOthers(context, CustomDetailActivity.class, bundle);
                            }else {
                                ToastUtil.toast(context,response.data.message);
                            }
                        }
                    }
                });
            }
        });



        // City, property type and project name each fall back to "--" independently.
        holder.mTvDealProject.setText(context.getString(R.string.work_deal_project,
                getFormatValue(bean.dealInfo.cityName), getFormatValue(bean.dealInfo.propertyType), getFormatValue(bean.dealInfo.resblockName)));

        // Deal detail visibility is restored from bean.isDealOpen, as with the agent toggle.
        if(!bean.isDealOpen) {
            holder.mTvDealOpen.setVisibility(View.VISIBLE);
            holder.mTvDealOpen.setText(R.string.work_open);
            setDealInfoVisibility(holder, false);
        }else {
            holder.mTvDealOpen.setVisibility(View.VISIBLE);
            holder.mTvDealOpen.setText(R.string.work_close);
            setDealInfoVisibility(holder, true);
        }

        holder.mTvDealHouseMoney.setText(context.getString(R.string.work_deal_house_money, getFormatValue(bean.dealInfo.dealPriceText)));
        holder.mTvDealRoom.setText(context.getString(R.string.work_deal_room, getFormatValue(bean.dealInfo.dealRoom)));

        // Builds "title：date" with a full-width colon, so two empty fields give "--：--".
        StringBuilder dealDate = new StringBuilder();
        dealDate.append(getFormatValue(bean.dealInfo.dealDateTitleText));
        dealDate.append("：");
        dealDate.append(getFormatValue(bean.dealInfo.dealDate));
        holder.mTvDealDate.setText(dealDate.toString());

        // Thumbnails from a recycled row are removed before the voucher list is rendered.
        holder.mLlImageEvidence.removeAllViews();

        if(CollectionUtil.isEmpty(bean.dealInfo.declareVoucherList)){
            holder.mTvReportEvidence.setText(R.string.work_report_evidence_no);
        }else {
            holder.mTvReportEvidence.setText(R.string.work_report_evidence);

            // Each URL gets one thumbnail. A tap previews only that image, and context is cast to
            // Activity, so the adapter must be built with an Activity context.
            for(final String imageUrl : bean.dealInfo.declareVoucherList){
                ImageView mImageEvidence = (ImageView) mInflater.inflate(R.layout.item_report_evidence, holder.mLlImageEvidence,false);

                CydetecImageLoader.loadCenterCrop(context, imageUrl, mImageEvidence);
                mImageEvidence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageItem> list = new ArrayList<>();
                        ImageItem item = new ImageItem();
                        item.setImageUrl(imageUrl);
                        item.setSelected(true);
                        list.add(item);
                        GalleryPreviewIMActivity.startOnlyPreview((Activity) context, list);
                    }
                });
                holder.mLlImageEvidence.addView(mImageEvidence);
            }
        }

        // Switches all four deal detail views and the label together and saves the new state on
        // the bean.
        holder.mTvDealOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isDealOpen) {
                    setDealInfoVisibility(holder, false);
                    holder.mTvDealOpen.setText(R.string.work_open);
                    bean.isDealOpen = false;
                } else {
                    setDealInfoVisibility(holder, true);
                    holder.mTvDealOpen.setText(R.string.work_close);
                    bean.isDealOpen = true;
                }
            }
        });

        // With no remark, the remark text is hidden and the title switches to the alternate
        // string.
        if(StringUtil.isEmpty(bean.remark)){
            holder.mEtRemarks.setVisibility(View.GONE);
            holder.mTvRemarksTitle.setText(R.string.work_deal_remarks_title);

        } else {
            holder.mEtRemarks.setVisibility(View.VISIBLE);
            holder.mTvRemarksTitle.setText(R.string.work_deal_remarks);
            holder.mEtRemarks.setText(getFormatValue(bean.remark));
        }


        holder.mTvRecentDate.setText(getFormatValue(bean.time));

        return convertView;
    }

    /**
     * Returns DEFAULT_NULL when StringUtil.isEmpty reports the value as empty, otherwise the value
     * itself.
     */
    public static String getFormatValue(String value) {
        if (StringUtil.isEmpty(value)) {
            return DEFAULT_NULL;
        } else {
            return value;
        }
    }

    /**
     * Appends name, level, scale and performance (with the yuan unit) in that order, skipping
     * empty fields. A "/" is added only when the builder already holds text. For example, name
     * "A", no level, scale "30%" and performance "500" give "A/30%/500" plus the unit. If every
     * field is empty the builder stays empty, and the caller shows "--".
     */
    private void getAgentString(PerformanceResult.PerformanceBean.PerformanceDistributionInfoBean bean, StringBuilder builder){
        if(!StringUtil.isEmpty(bean.agentName)){
            builder.append(bean.agentName);
        }

        if(!StringUtil.isEmpty(bean.agentLevel)){
            if(!StringUtil.isEmpty(builder.toString())) {
                builder.append("/");
                builder.append(bean.agentLevel);
            } else {
                builder.append(bean.agentLevel);
            }
        }

        if(!StringUtil.isEmpty(bean.performanceScale)){
            if(!StringUtil.isEmpty(builder.toString())) {
                builder.append("/");
                builder.append(bean.performanceScale);
            } else {
                builder.append(bean.performanceScale);
            }
        }

        if(!StringUtil.isEmpty(bean.performance)){
            if(!StringUtil.isEmpty(builder.toString())) {
                builder.append("/");
                builder.append(bean.performance);
                builder.append(context.getResources().getString(R.string.work_yuan));
            } else {
                builder.append(bean.performance);
                builder.append(context.getResources().getString(R.string.work_yuan));
            }
        }

    }

    /**
     * Shows or hides the amount, room, date and voucher section as one group.
     */
    private void setDealInfoVisibility(ViewHolder holder, boolean isVisibility) {
        if (isVisibility) {
            holder.mTvDealHouseMoney.setVisibility(View.VISIBLE);
            holder.mTvDealRoom.setVisibility(View.VISIBLE);
            holder.mTvDealDate.setVisibility(View.VISIBLE);
            holder.mLinearReportEvidence.setVisibility(View.VISIBLE);
        }else {
            holder.mTvDealHouseMoney.setVisibility(View.GONE);
            holder.mTvDealRoom.setVisibility(View.GONE);
            holder.mTvDealDate.setVisibility(View.GONE);
            holder.mLinearReportEvidence.setVisibility(View.GONE);
        }
    }

    /**
     * Views of item_performance_layout, bound once per inflated row and kept in that row's tag for
     * reuse.
     */
    static class ViewHolder {
        @BindView(R.id.tv_performance_salary)
        CommonTextView mTvPerformanceSalary;
        @BindView(R.id.tv_performance_salary_twice)
        CommonTextView mTvPerformanceSalaryTwice;
        @BindView(R.id.view_divider_twice)
        View mDividerTwice;
        @BindView(R.id.linear_report_performance)
        LinearLayout mLinearReportPerformance;
        @BindView(R.id.tv_report_titlee)
        CommonTextView mTvReportTitlee;
        @BindView(R.id.linear_report_performance_twice)
        LinearLayout mLinearReportPerformanceTwice;
        @BindView(R.id.tv_report_titlee_twice)
        CommonTextView mTvReportTitleeTwice;
        @BindView(R.id.tv_prompt)
        CommonTextView mTvPrompt;
        @BindView(R.id.btn_pass)
        RoundTextView mBtnPass;
        @BindView(R.id.btn_reject)
        RoundTextView mBtnReject;
        @BindView(R.id.tv_reject_reason)
        CommonTextView mTvRejectReason;
        @BindView(R.id.linear_audit)
        LinearLayout mLinearAudit;
        @BindView(R.id.view_divider_prompt)
        View mDividerPrompt;
        @BindView(R.id.linear_prompt)
        LinearLayout mLinearPrompt;
        @BindView(R.id.tv_report_evidence)
        CommonTextView mTvReportEvidence;
        @BindView(R.id.ll_image_evidence)
        LinearLayout mLlImageEvidence;
        @BindView(R.id.tv_deal_info)
        CommonTextView mTvDealInfo;
        @BindView(R.id.tv_deal_open)
        CommonTextView mTvDealOpen;
        @BindView(R.id.tv_deal_customer)
        CommonTextView mTvDealCustomer;
        @BindView(R.id.tv_deal_project)
        CommonTextView mTvDealProject;
        @BindView(R.id.tv_deal_housemoney)
        CommonTextView mTvDealHouseMoney;
        @BindView(R.id.tv_deal_room)
        CommonTextView mTvDealRoom;
        @BindView(R.id.tv_deal_date)
        CommonTextView mTvDealDate;

        @BindView(R.id.tv_remarks_title)
        CommonTextView mTvRemarksTitle;
        @BindView(R.id.et_remarks)
        CommonTextView mEtRemarks;

        @BindView(R.id.tv_recent_date)
        CommonTextView mTvRecentDate;
        @BindView(R.id.linear_agent)
        LinearLayout mLinearAgent;
        @BindView(R.id.tv_agent_open)
        CommonTextView mTvAgentOpen;
        @BindView(R.id.rtv_report)
        RoundTextView mRtvReport;
        @BindView(R.id.linear_first_agent)
        LinearLayout mLinearFirstAgent;
        @BindView(R.id.linear_more_agent)
        LinearLayout mLinearMoreAgent;
        @BindView(R.id.linear_report_evidence)
        LinearLayout mLinearReportEvidence;

        ViewHolder(View view) {
            // Binds the annotated fields of this holder to the views inside the given row.
            ButterKnife.bind(this, view);
        }
    }

}
