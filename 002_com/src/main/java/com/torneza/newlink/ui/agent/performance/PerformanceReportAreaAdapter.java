/*
 * Builds one card per performance record for a list with three tabs, choosing labels, values,
 * colours and click actions from the tab string and card number given to the constructor. getView
 * inflates or reuses a row, keeps its views in a ButterKnife-bound ViewHolder, and then runs one
 * branch of a switch on the tab string. Every text goes through getFormatValue, so empty fields
 * show "--". Tapping the customer line sends checkPerformanceAgent for that customer. The reply
 * either opens CustomDetailActivity with the customer id or shows the server's message as a toast.
 * In the "declare" tab, the report button starts DeclarePerformanceActivity for a result, so the
 * hosting context must be an Activity.
 */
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

import com.torneza.newlink.R;
import com.torneza.newlink.api.AgentApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.torneza.newlink.ui.agent.model.PerformanceCheckAgentInfo;
import com.torneza.newlink.ui.agent.model.PerformanceResult;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.cydetec.common.android.lib_webview.util.TintUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

public class PerformanceReportAreaAdapter extends BaseListAdapter<PerformanceResult.PerformanceBean> {

    /**
     * Tab key switched on in getView: "declare", "waiting" or "pass". Any other value leaves the
     * row as inflated or recycled, and a null value makes the String switch throw
     * NullPointerException.
     */
    private String mTabType;
    /**
     * Card number, read only in the "declare" branch, where 0 and 1 choose between two layouts of
     * the same card.
     */
    private int mCardType;
    /**
     * Placeholder that getFormatValue returns in place of an empty value.
     */
    public static final String DEFAULT_NULL = "--";
    /**
     * Latest customer-permission request, shared by all rows, so each tap on any row replaces the
     * reference held here.
     */
    private HttpCall<Result<PerformanceCheckAgentInfo>> mCall;
    /**
     * Progress bar created on each tap of the customer line in "declare" card 0, shown before the
     * request is queued and dismissed in its onResponse.
     */
    private MyProgressBar mMyProgressBar;


    //报备、渠道报备  报备区
    public static boolean isReportArea(String tabType, int cardType) {
        // True for four tab and card pairs: "declare" with 0 or 1, and "waiting" or "pass" with 2.
        // For example ("pass", 2) gives true and ("pass", 0) gives false; a null tabType gives
        // false because equals(null) is false.
        return ("declare".equals(tabType) && cardType == 0) ||
                ("declare".equals(tabType) && cardType == 1) ||
                ("waiting".equals(tabType) && cardType == 2) ||
                ("pass".equals(tabType) && cardType == 2);
    }

    /**
     * Tab and card are stored once, and nothing else in the class assigns them, so they stay fixed
     * for the adapter's life.
     */
    public PerformanceReportAreaAdapter(Context context, String tabType, int cardType) {
        super(context);
        this.mTabType = tabType;
        this.mCardType = cardType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PerformanceResult.PerformanceBean bean = getItem(position);
        ViewHolder holder;
        // A recycled view keeps the text, visibility and listeners of the row it showed before, so
        // each branch below sets the views that tab uses again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_examine, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Value sent as the "type" extra to DeclarePerformanceActivity: 0 unless the "declare"
        // card is 1.
        int declareType = 0;
        switch (mTabType) {
            //报备
            case "declare":
                if (mCardType == 0) {
                    // With isSeparate, the new-house and second-hand values are joined by a slash.
                    // For example, "100" and an empty value give "100/--" followed by the yuan
                    // string.
                    if (bean.isSeparate) {
                        //开启了直联
                        holder.mTvReportTitle.setText(R.string.work_performance_derect_link);
                        holder.mTvPerformanceSalary.setText(getFormatValue(bean.newhousePerformance) + "/" + getFormatValue(bean.secondhandPerformance) + context.getResources().getString(R.string.work_yuan));
                    } else {
                        holder.mTvReportTitle.setText(R.string.work_performance_value);
                        holder.mTvPerformanceSalary.setText(getFormatValue(bean.newhousePerformance) + context.getResources().getString(R.string.work_yuan));
                    }
                    holder.mTvPerformanceSalary.setTextColor(context.getResources().getColor(R.color.color_f64243));
                    holder.mLlDealAgents.setVisibility(View.GONE);
                    holder.mTvDealCustomer.setVisibility(View.VISIBLE);
                    // dealInfo is dereferenced directly here and in the lines below, so every
                    // record needs a non-null dealInfo.
                    holder.mTvDealCustomer.setText(context.getString(R.string.work_deal_customer, getFormatValue(bean.dealInfo.customerName)));
                    holder.mTvDealCustomer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap builds a fresh request for this row's customer, and the
                            // progress bar appears before the request is queued.
                            mCall = ApiClient.create(AgentApi.class).checkPerformanceAgent(bean.dealInfo.customerId);
                            mMyProgressBar = new MyProgressBar(context);
                            mMyProgressBar.show();
                            mCall.enqueue(new SimpleCallback<Result<PerformanceCheckAgentInfo>>() {
                                @Override
                                public void onResponse(HttpCall<Result<PerformanceCheckAgentInfo>> call, Result<PerformanceCheckAgentInfo> response) {

                                    // A null reply shows a toast. A reply with data opens the
                                    // customer page or shows data.message, depending on
                                    // permission. A reply without data shows response.error.
                                    if (response != null) {
                                        if (response.hasData()) {
                                            if (response.data.permission) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("customerId", bean.dealInfo.customerId);
                                                IntentUtil.goToOthers(context, CustomDetailActivity.class, bundle);
                                            } else {
                                                ToastUtil.toast(context, response.data.message);
                                            }
                                        } else if (response != null) {
                                            ToastUtil.toast(context, response.error);
                                        }
                                    } else {
                                        ToastUtil.toast(context, "");
                                    }
                                    // Runs after any of the branches above, so the bar is
                                    // dismissed whichever way onResponse ends.
                                    mMyProgressBar.dismiss();
                                }
                            });
                        }
                    });
                    // Card 0 shows performance in the main title row, so the second title row and
                    // the prompt area are hidden.
                    holder.mLinearTitleTwice.setVisibility(View.GONE);
                    holder.mLinearPrompt.setVisibility(View.GONE);
                    holder.mDividerPrompt.setVisibility(View.GONE);
                } else if (mCardType == 1) {
                    // Card 1 puts the customer name in the main title slot, moves the performance
                    // figure to the second title row and shows the main agent's name.
                    holder.mTvReportTitle.setText(context.getString(R.string.work_customer));
                    holder.mTvPerformanceSalary.setText(getFormatValue(bean.dealInfo.customerName));
                    holder.mLinearTitleTwice.setVisibility(View.VISIBLE);
                    if (bean.isSeparate) {
                        holder.mTvReportTitleeTwice.setText(R.string.work_performance_derect_link);
                        holder.mTvPerformanceSalaryTwice.setText(getFormatValue(bean.newhousePerformance) + "/" + getFormatValue(bean.secondhandPerformance) + context.getResources().getString(R.string.work_yuan));
                    } else {
                        holder.mTvReportTitleeTwice.setText(R.string.work_performance_value);
                        holder.mTvPerformanceSalaryTwice.setText(getFormatValue(bean.newhousePerformance) + context.getResources().getString(R.string.work_yuan));
                    }
                    holder.mTvPerformanceSalaryTwice.setTextColor(context.getResources().getColor(R.color.color_f64243));
                    holder.mTvDealAgentsTitle.setText(context.getString(R.string.work_deal_agent_main));
                    holder.mTvDealAgents.setText(getFormatValue(bean.mainAgentName));
                    holder.mTvDealCustomer.setVisibility(View.GONE);
                    declareType = 1;
                }
                // Arguments here run city, property type, block name, while the "waiting" and
                // "pass" tabs pass the block name before the property type.
                holder.mTvDealProject.setText(context.getString(R.string.work_deal_project, getFormatValue(bean.dealInfo.cityName), getFormatValue(bean.dealInfo.propertyType), getFormatValue(bean.dealInfo.resblockName)));
                holder.mTvDealHouseMoney.setText(context.getString(R.string.work_deal_house_money, getFormatValue(bean.dealInfo.dealPriceText)));
                holder.mTvDealRoom.setText(context.getString(R.string.work_deal_room, getFormatValue(bean.dealInfo.dealRoom)));
                // Title and date are joined by a full-width colon; when both are empty the text is
                // "--：--".
                holder.mTvDealDate.setText(getFormatValue(bean.dealInfo.dealDateTitleText) + "：" + getFormatValue(bean.dealInfo.dealDate));
                holder.mTvCardTime.setText(getFormatValue(bean.time));
                // The report button is shown only for records whose declarePermission is true.
                holder.mRtvReport.setVisibility(bean.declarePermission ? View.VISIBLE : View.GONE);
                // Copied into an effectively final local so the anonymous listener below can
                // capture it.
                int finalDeclareType = declareType;
                holder.mRtvReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.performanceId);
                        bundle.putInt("type", finalDeclareType);
                        // getContext() is cast to Activity, so a non-Activity context throws
                        // ClassCastException. Request code 100 is the value the host's
                        // onActivityResult sees on return.
                        IntentUtil.goToOthersForResult((Activity) getContext(), DeclarePerformanceActivity.class, bundle, 100);
                    }
                });

                holder.mLinearPrompt.setVisibility(View.GONE);
                holder.mDividerPrompt.setVisibility(View.GONE);

                break;
            //待审核
            case "waiting":
                // The channel line appears only when both its title and its value are non-empty;
                // otherwise it is hidden so a recycled row does not keep old text.
                if (!StringUtil.isEmpty(bean.dealChannelInfoValue) && !StringUtil.isEmpty(bean.dealChannelInfoTitle)) {
                    holder.mTvDealChannelAgents.setVisibility(View.VISIBLE);
                    holder.mTvDealChannelAgents.setText(getFormatValue(bean.dealChannelInfoTitle) + "：" + getFormatValue(bean.dealChannelInfoValue));
                } else {
                    holder.mTvDealChannelAgents.setVisibility(View.GONE);
                }
                holder.mLinearTitleTwice.setVisibility(View.GONE);
                holder.mTvReportTitle.setText(R.string.work_chaannel_performance);
                // This tab shows only the second-hand figure, under the channel performance title.
                holder.mTvPerformanceSalary.setText(getFormatValue(bean.secondhandPerformance) + context.getResources().getString(R.string.work_yuan));
                holder.mTvPerformanceSalary.setTextColor(context.getResources().getColor(R.color.color_f64243));
                holder.mRtvReport.setVisibility(View.GONE);
                holder.mTvPrompt.setVisibility(View.VISIBLE);
                holder.mTvPrompt.setText(getFormatValue(bean.prompt));
                Drawable nav_up = context.getResources().getDrawable(R.drawable.tip_performance);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.mTvPrompt.setCompoundDrawables(nav_up, null, null, null);
                holder.mTvPrompt.setTextColor(context.getResources().getColor(R.color.color_f64243));
                // Joins the distribution entries as "org-agent" separated by ";", with nothing
                // after the last. For example, two entries give "A-x;B-y". The list must be
                // non-null, and an empty list gives "", which getFormatValue turns into "--".
                StringBuilder strbuilder = new StringBuilder();
                for (int i = 0; i < bean.performanceDistributionInfo.size(); i++) {
                    if (i != bean.performanceDistributionInfo.size() - 1) {
                        strbuilder.append(getFormatValue(bean.performanceDistributionInfo.get(i).orgName)).append("-").append(getFormatValue(bean.performanceDistributionInfo.get(i).agentName)).append(";");
                    } else {
                        strbuilder.append(getFormatValue(bean.performanceDistributionInfo.get(i).orgName)).append("-").append(getFormatValue(bean.performanceDistributionInfo.get(i).agentName));
                    }
                }
                holder.mTvDealAgents.setText(getFormatValue(strbuilder.toString()));
                holder.mTvDealCustomer.setText(context.getString(R.string.work_deal_customer, getFormatValue(bean.dealInfo.customerName)));
                holder.mTvDealCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCall = ApiClient.create(AgentApi.class).checkPerformanceAgent(bean.dealInfo.customerId);
                        // Unlike the card 0 tap, no progress bar is shown here, and a reply
                        // without data leaves the screen unchanged.
                        mCall.enqueue(new SimpleCallback<Result<PerformanceCheckAgentInfo>>() {
                            @Override
                            public void onResponse(HttpCall<Result<PerformanceCheckAgentInfo>> call, Result<PerformanceCheckAgentInfo> response) {
                                if (response.hasData()) {
                                    if (response.data.permission) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("customerId", bean.dealInfo.customerId);
                                        IntentUtil.goToOthers(context, CustomDetailActivity.class, bundle);
                                    } else {
                                        ToastUtil.toast(context, response.data.message);
                                    }
                                }
                            }
                        });
                    }
                });
                // Block name comes before property type in this format call, in the same order as
                // the "pass" tab.
                holder.mTvDealProject.setText(context.getString(R.string.work_deal_project, getFormatValue(bean.dealInfo.cityName), getFormatValue(bean.dealInfo.resblockName), getFormatValue(bean.dealInfo.propertyType)));
                holder.mTvDealHouseMoney.setText(context.getString(R.string.work_deal_house_money, getFormatValue(bean.dealInfo.dealPriceText)));
                holder.mTvDealRoom.setText(context.getString(R.string.work_deal_room, getFormatValue(bean.dealInfo.dealRoom)));
                holder.mTvDealDate.setText(getFormatValue(bean.dealInfo.dealDateTitleText) + "：" + getFormatValue(bean.dealInfo.dealDate));
                holder.mTvCardTime.setText(getFormatValue(bean.time));
                holder.mRtvReport.setVisibility(bean.declarePermission ? View.VISIBLE : View.GONE);
                holder.mRtvReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.performanceId);
                        IntentUtil.goToOthers(getContext(), DeclarePerformanceActivity.class, bundle);
                    }
                });

                holder.mRtvReport.setVisibility(View.GONE);
                break;
            //已通过
            case "pass":
                // Fills the same fields as "waiting", but tints the tip icon and prompt text with
                // the theme's base colour instead of the fixed red.
                if (!StringUtil.isEmpty(bean.dealChannelInfoValue) && !StringUtil.isEmpty(bean.dealChannelInfoTitle)) {
                    holder.mTvDealChannelAgents.setVisibility(View.VISIBLE);
                    holder.mTvDealChannelAgents.setText(getFormatValue(bean.dealChannelInfoTitle) + "：" + getFormatValue(bean.dealChannelInfoValue));
                } else {
                    holder.mTvDealChannelAgents.setVisibility(View.GONE);
                }
                holder.mLinearTitleTwice.setVisibility(View.GONE);
                holder.mTvReportTitle.setText(R.string.work_chaannel_performance);
                holder.mTvPerformanceSalary.setText(getFormatValue(bean.secondhandPerformance) + context.getResources().getString(R.string.work_yuan));
                holder.mTvPerformanceSalary.setTextColor(context.getResources().getColor(R.color.color_f64243));
                holder.mRtvReport.setVisibility(View.GONE);
                holder.mTvPrompt.setVisibility(View.VISIBLE);
                holder.mTvPrompt.setText(getFormatValue(bean.prompt));

                // mutate() gives this drawable its own state, so tinting it does not recolour
                // other drawables loaded from the same resource.
                Drawable drawableTip = context.getResources().getDrawable(R.drawable.tip_performance).mutate();
                handleTint(holder.mTvPrompt, drawableTip, ThemeHelper.getColor(context, R.attr.theme_color_app_base_color));

                holder.mTvPrompt.setTextColor(ThemeHelper.getColor(context, R.attr.theme_color_app_base_color));
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < bean.performanceDistributionInfo.size(); i++) {
                    if (i != bean.performanceDistributionInfo.size() - 1) {
                        stringBuilder.append(getFormatValue(bean.performanceDistributionInfo.get(i).orgName)).append("-").append(getFormatValue(bean.performanceDistributionInfo.get(i).agentName)).append(";");
                    } else {
                        stringBuilder.append(getFormatValue(bean.performanceDistributionInfo.get(i).orgName)).append("-").append(getFormatValue(bean.performanceDistributionInfo.get(i).agentName));
                    }
                }
                // Unlike "waiting", the joined text is not passed through getFormatValue, so an
                // empty distribution list leaves the field blank instead of showing "--".
                holder.mTvDealAgents.setText(stringBuilder.toString());
                holder.mTvDealCustomer.setText(context.getString(R.string.work_deal_customer, getFormatValue(bean.dealInfo.customerName)));
                holder.mTvDealCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCall = ApiClient.create(AgentApi.class).checkPerformanceAgent(bean.dealInfo.customerId);
                        mCall.enqueue(new SimpleCallback<Result<PerformanceCheckAgentInfo>>() {
                            @Override
                            public void onResponse(HttpCall<Result<PerformanceCheckAgentInfo>> call, Result<PerformanceCheckAgentInfo> response) {
                                if (response.hasData()) {
                                    if (response.data.permission) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("customerId", bean.dealInfo.customerId);
                                        IntentUtil.goToOthers(context, CustomDetailActivity.class, bundle);
                                    } else {
                                        ToastUtil.toast(context, response.data.message);
                                    }
                                }
                            }
                        });
                    }
                });
                holder.mTvDealProject.setText(context.getString(R.string.work_deal_project, getFormatValue(bean.dealInfo.cityName), getFormatValue(bean.dealInfo.resblockName), getFormatValue(bean.dealInfo.propertyType)));
                holder.mTvDealHouseMoney.setText(context.getString(R.string.work_deal_house_money, getFormatValue(bean.dealInfo.dealPriceText)));
                holder.mTvDealRoom.setText(context.getString(R.string.work_deal_room, getFormatValue(bean.dealInfo.dealRoom)));
                holder.mTvDealDate.setText(getFormatValue(bean.dealInfo.dealDateTitleText) + "：" + getFormatValue(bean.dealInfo.dealDate));
                holder.mTvCardTime.setText(getFormatValue(bean.time));
                holder.mRtvReport.setVisibility(bean.declarePermission ? View.VISIBLE : View.GONE);
                holder.mRtvReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
        // For an unmatched tab string, the inflated or recycled view is returned without changes.
        return convertView;
    }

    /**
     * Holds the row's views, looked up once by ButterKnife when the layout is inflated and kept in
     * the view's tag for reuse.
     */
    static class ViewHolder {
        @BindView(R.id.rtv_report)
        RoundTextView mRtvReport;
        @BindView(R.id.tv_reject_reason)
        CommonTextView mTvRejectReason;
        @BindView(R.id.ll_reject_reason)
        LinearLayout mLinearReportPerformance;
        @BindView(R.id.tv_deal_customer)
        CommonTextView mTvDealCustomer;
        @BindView(R.id.tv_deal_agent_title)
        CommonTextView mTvDealAgentsTitle;
        @BindView(R.id.tv_deal_agent)
        CommonTextView mTvDealAgents;
        @BindView(R.id.tv_deal_channel_agent)
        CommonTextView mTvDealChannelAgents;
        @BindView(R.id.ll_2)
        LinearLayout mLlDealAgents;
        @BindView(R.id.tv_deal_houde_money)
        CommonTextView mTvDealHouseMoney;
        @BindView(R.id.tv_dead_room)
        CommonTextView mTvDealRoom;
        @BindView(R.id.tv_deal_project)
        CommonTextView mTvDealProject;
        @BindView(R.id.tv_deal_data)
        CommonTextView mTvDealDate;
        @BindView(R.id.tv_card_time)
        CommonTextView mTvCardTime;
        @BindView(R.id.tv_prompt)
        CommonTextView mTvPrompt;
        @BindView(R.id.divide_prompt)
        View mDividerPrompt;
        @BindView(R.id.ll_prompt)
        LinearLayout mLinearPrompt;
        @BindView(R.id.tv_report_title_05)
        CommonTextView mTvReportTitle;
        @BindView(R.id.tv_report_title_06)
        CommonTextView mTvReportTitleeTwice;
        @BindView(R.id.tv_performance_salary_14)
        CommonTextView mTvPerformanceSalary;
        @BindView(R.id.tv_performance_salary_23)
        CommonTextView mTvPerformanceSalaryTwice;
        @BindView(R.id.ll_title2)
        LinearLayout mLinearTitleTwice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Tints the drawable through TintUtil with the given colour, sets its bounds to its minimum
     * size and places it at the left of the text, clearing the other three compound drawables.
     */
    public static void handleTint(TextView textView, @NonNull Drawable srcDrawable, @ColorInt int defaultTintClr) {
        Drawable dstDrawable = TintUtil.tintDrawable(srcDrawable, defaultTintClr);
        dstDrawable.setBounds(0, 0, dstDrawable.getMinimumWidth(), dstDrawable.getMinimumHeight());
        textView.setCompoundDrawables(dstDrawable, null, null, null);
    }

    /**
     * Returns "--" for any value StringUtil.isEmpty accepts, such as null or "", and otherwise
     * returns the string unchanged; for example "abc" stays "abc".
     */
    public static String getFormatValue(String string) {
        return StringUtil.isEmpty(string) ? DEFAULT_NULL : string;
    }

}
