/*
 * Renders each settlement performance record as a card in a list, reusing row views through a
 * tag-held ViewHolder whose fields ButterKnife binds once per inflated row. getView resets the
 * optional sections, fills every text through getFormatValue so empty fields read "--", and joins
 * the distribution entries into one line. Tapping the customer line asks the server whether the
 * user may view that customer, then either opens the customer detail screen or shows the server's
 * message. The declare button's listener opens the declaration screen with the record's id.
 */
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.api.AgentApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.PerformanceCheckAgentInfo;
import com.torneza.newlink.ui.agent.model.PerformanceResult;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

public class SettlementShortDetailAdapter extends BaseListAdapter<PerformanceResult.PerformanceBean> {

    /**
     * Placeholder text shown wherever a value is empty.
     */
    public static final String DEFAULT_NULL = "--";

    /**
     * Holds the most recent permission-check call; each tap on a customer line replaces it, and
     * nothing here cancels an earlier call.
     */
    public HttpCall<Result<PerformanceCheckAgentInfo>> mCall;

    public SettlementShortDetailAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PerformanceResult.PerformanceBean bean = getItem(position);
        ViewHolder holder = null;
        // New rows are inflated without attaching to the parent and keep their holder as the tag;
        // recycled rows reuse it, so every view state below must be set on each call or it carries
        // over from the item the row showed before.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_examine, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These sections are hidden on every bind so this card shows only the single-title layout.
        holder.mLinearPrompt.setVisibility(View.GONE);
        holder.mDividerPrompt.setVisibility(View.GONE);
        holder.mLinearTitleTwice.setVisibility(View.GONE);
        holder.mRtvReport.setVisibility(View.GONE);
        // The channel line shows only when both title and value are non-empty, e.g. title "A" and
        // value "B" give "A：B" with a full-width colon; otherwise it is hidden so a recycled row
        // doesn't keep old text.
        if (!StringUtil.isEmpty(bean.dealChannelInfoValue) && !StringUtil.isEmpty(bean.dealChannelInfoTitle)) {
            holder.mTvDealChannelAgents.setVisibility(View.VISIBLE);
            holder.mTvDealChannelAgents.setText(getFormatValue(bean.dealChannelInfoTitle) + "：" + getFormatValue(bean.dealChannelInfoValue));
        } else {
            holder.mTvDealChannelAgents.setVisibility(View.GONE);
        }

        holder.mTvReportTitlee.setText(R.string.work_settle_personal_performance);
        // The amount is followed by the currency-unit string, so an empty balancePerformance shows
        // "--" plus the unit.
        holder.mTvPerformanceSalary.setText(getFormatValue(bean.balancePerformance) + context.getResources().getString(R.string.work_yuan));
        holder.mTvPerformanceSalary.setTextColor(context.getResources().getColor(R.color.color_f64243));
        holder.mRtvReport.setVisibility(View.GONE);

        holder.mTvPrompt.setVisibility(View.VISIBLE);
        holder.mTvPrompt.setText(getFormatValue(bean.prompt));
        Drawable drawable = context.getResources().getDrawable(R.drawable.tip_performance);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws the drawable with the bounds already set on it, which is why
        // the bounds are set on the line above.
        holder.mTvPrompt.setCompoundDrawables(drawable, null, null, null);
        holder.mTvPrompt.setTextColor(context.getResources().getColor(R.color.color_f64243));

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bean.performanceDistributionInfo.size(); i++) {
            if (i != bean.performanceDistributionInfo.size() - 1) {
                sb.append(getFormatValue(bean.performanceDistributionInfo.get(i).orgName));
                sb.append("-");
                sb.append(getFormatValue(bean.performanceDistributionInfo.get(i).agentName));
                sb.append(";");
            } else {
                sb.append(getFormatValue(bean.performanceDistributionInfo.get(i).orgName));
                sb.append("-");
                sb.append(getFormatValue(bean.performanceDistributionInfo.get(i).agentName));
            }
        }
        holder.mTvDealAgents.setText(getFormatValue(sb.toString()));

        holder.mTvDealCustomer.setText(context.getString(R.string.work_deal_customer, getFormatValue(bean.dealInfo.customerName)));
        holder.mTvDealCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this row's bean at bind time, so the request uses the
                // customer id of the item shown when the listener was set; each bind replaces the
                // listener.
                mCall = ApiClient.create(AgentApi.class).checkPerformanceAgent(bean.dealInfo.customerId);
                mCall.enqueue(new SimpleCallback<Result<PerformanceCheckAgentInfo>>() {
                    @Override
                    public void onResponse(HttpCall<Result<PerformanceCheckAgentInfo>> call, Result<PerformanceCheckAgentInfo> result) {
                        // A result without data does nothing, with no message; with data,
                        // permission decides between opening the detail screen with the
                        // "customerId" extra and toasting the server's message.
                        if (result.hasData()) {
                            if (result.data.permission) {
                                Bundle bundle = new Bundle();
                                bundle.putString("customerId", bean.dealInfo.customerId);
                                IntentUtil.goToOthers(context, CustomDetailActivity.class, bundle);
                            } else {
                                ToastUtil.toast(context, result.data.message);
                            }
                        }
                    }
                });
            }
        });
        // The format string takes three arguments in order: city, resblock and property type, each
        // falling back to "--".
        holder.mTvDealProject.setText(context.getString(R.string.work_deal_project, getFormatValue(bean.dealInfo.cityName),
                getFormatValue(bean.dealInfo.resblockName), getFormatValue(bean.dealInfo.propertyType)));
        holder.mTvDealHouseMoney.setText(context.getString(R.string.work_deal_house_money, getFormatValue(bean.dealInfo.dealPriceText)));
        holder.mTvDealRoom.setText(context.getString(R.string.work_deal_room, getFormatValue(bean.dealInfo.dealRoom)));
        holder.mTvDealDate.setText(getFormatValue(bean.dealInfo.dealDateTitleText) + "：" + getFormatValue(bean.dealInfo.dealDate));
        holder.mTvCardTime.setText(getFormatValue(bean.time));

        holder.mRtvReport.setVisibility(bean.declarePermission ? View.VISIBLE : View.GONE);
        holder.mRtvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转绩效申报
                Bundle bundle = new Bundle();
                // The declaration screen reads the record's performanceId under the key "id".
                bundle.putString("id", bean.performanceId);
                IntentUtil.goToOthers(getContext(), DeclarePerformanceActivity.class, bundle);
            }
        });

        holder.mRtvReport.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Returns "--" for any value StringUtil.isEmpty treats as empty, otherwise the value
     * unchanged; static so other classes can share the same fallback.
     */
    public static String getFormatValue(String value) {
        return StringUtil.isEmpty(value) ? DEFAULT_NULL : value;
    }

    /**
     * Holds the views of one item_examine row, bound once by ButterKnife when the row is inflated
     * and reused while the row is recycled.
     */
    static class ViewHolder {
        @BindView(R.id.tv_deal_agents)
        CommonTextView mTvDealAgents;
        @BindView(R.id.tv_deal_channel_agents)
        CommonTextView mTvDealChannelAgents;
        @BindView(R.id.tv_deal_customer)
        CommonTextView mTvDealCustomer;
        @BindView(R.id.tv_deal_project)
        CommonTextView mTvDealProject;
        @BindView(R.id.tv_deal_house_money)
        CommonTextView mTvDealHouseMoney;
        @BindView(R.id.tv_deal_room)
        CommonTextView mTvDealRoom;
        @BindView(R.id.tv_deal_date)
        CommonTextView mTvDealDate;
        @BindView(R.id.tv_card_time)
        CommonTextView mTvCardTime;

        @BindView(R.id.rtv_report)
        RoundTextView mRtvReport;

        @BindView(R.id.divider_prompt)
        View mDividerPrompt;

        @BindView(R.id.linear_prompt)
        LinearLayout mLinearPrompt;
        @BindView(R.id.tv_prompt)
        CommonTextView mTvPrompt;

        @BindView(R.id.linear_title_twice)
        LinearLayout mLinearTitleTwice;
        @BindView(R.id.linear_report_performance)
        LinearLayout mLinearReportPerformance;
        @BindView(R.id.tv_report_titlee_twice)
        CommonTextView mTvReportTitleeTwice;
        @BindView(R.id.tv_performance_salary_twice)
        CommonTextView mTvPerformanceSalaryTwice;

        @BindView(R.id.tv_report_titlee)
        CommonTextView mTvReportTitlee;
        @BindView(R.id.tv_performance_salary)
        CommonTextView mTvPerformanceSalary;
        @BindView(R.id.tv_reject_reason)
        CommonTextView mTvRejectReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
