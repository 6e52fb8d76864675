/*
 * List adapter that renders each HotProjectItem as a project card with a title, property tag,
 * metrics and a status-date text. When the context is a ProjectDataActivity, the first row also
 * shows a header with the item count and every row shows a 1-based rank; in any other context both
 * are hidden. Most empty metric strings show DEFAULT_NULL, but an empty deal_visit_ratio shows
 * "0". Views are recycled through a ButterKnife-bound ViewHolder kept in the convert view's tag.
 */
package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.util.PriceUtil;
import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.response.ProjectDataResponse;
import com.torneza.newlink.manager.ui.ProjectDataActivity;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;

public class HotProjectListAdapter extends BaseFullListAdapter<ProjectDataResponse.HotProjectItem> {
    /**
     * Placeholder shown for empty metric strings.
     */
    public static final String DEFAULT_NULL = "--";

    public HotProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProjectDataResponse.HotProjectItem item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hot_project, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header appears only on row 0 inside ProjectDataActivity. Other rows set it to GONE,
        // so a recycled first-row view does not carry its header elsewhere. getCount() is passed
        // as text, so 8 items give "8" in str_deal_percent.
        if (position == 0 && context instanceof ProjectDataActivity) {
            holder.mCardHeader.setVisibility(View.VISIBLE);
            holder.mDealPercent.setText(mContext.getString(R.string.str_deal_percent, getCount() + ""));
        } else {
            holder.mCardHeader.setVisibility(View.GONE);
        }
        // 下架楼盘添加下架标记
        if (TextUtils.equals("下架", item.status_text)) {
            // Only the exact status text "下架" adds the status in parentheses after the name; any
            // other status shows the bare name.
            holder.mHouseTitle.setText(item.resblock_name + " (" + item.status_text + ")");
        } else {
            holder.mHouseTitle.setText(item.resblock_name);
        }
        // A missing tag is made INVISIBLE rather than GONE, so the tag's space stays in the
        // layout.
        if (!TextUtils.isEmpty(item.property_type_text)) {
            holder.mHouseTag.setVisibility(View.VISIBLE);
            // 楼盘标签文案
            holder.mHouseTag.setText(item.property_type_text);
            int textColor;
            // Catching Exception covers both malformed and null color strings. The parsed value
            // only sets the stroke color; the tag's text color is left unchanged.
            try {
                // 标签文案颜色 接受意料之外的字符串
                textColor = Color.parseColor(item.property_type_color);
            } catch (Exception e) {
                textColor = Color.parseColor("#f2f2f2");
            }
            holder.mHouseTag.setStrokeColor(textColor);
        } else {
            holder.mHouseTag.setVisibility(View.INVISIBLE);
        }

        // 排名
        if (context instanceof ProjectDataActivity) {
            holder.mHouseTop.setVisibility(View.VISIBLE);
            // The rank is position + 1, so the first row shows "1".
            holder.mHouseTop.setText(String.valueOf(position + 1));
        } else {
            holder.mHouseTop.setVisibility(View.GONE);
        }

        // 认购队佣金 为空时显示‘--’
        if (!StringUtil.isEmpty(item.commission)) {
            // The commission string is parsed to a double and formatted by
            // PriceUtil.formatBigPrice before it fills manager_project_commission.
            holder.mSubscribeCommission.setText(mContext.getString(R.string.manager_project_commission,
                    PriceUtil.formatBigPrice(mContext, SafeParseUtil.parseDouble(item.commission))));
        } else {
            holder.mSubscribeCommission.setText(DEFAULT_NULL);
        }

        // 认购套数
        if (!StringUtil.isEmpty(item.subscribe_count)) {
            // The count is substituted into the HTML resource str_subscribe_count, so its markup
            // reaches the view as styled text.
            holder.mSubscribeCount.setText(StringUtil.getFromHtmlString(mContext
                    .getString(R.string.str_subscribe_count), new String[]{item.subscribe_count}));
        } else {
            holder.mSubscribeCount.setText(DEFAULT_NULL);
        }
        // 私客带看认购率
        if (StringUtil.isEmpty(item.deal_visit_ratio)) {
            holder.mPrivateCustomerSubscribe.setText("0");
        } else {
            holder.mPrivateCustomerSubscribe.setText(item.deal_visit_ratio);
        }
        // 认购队平均认购周期
        if (!StringUtil.isEmpty(item.subscribe_average_time)) {
            holder.mSubscribeAvgPeriod.setText(item.subscribe_average_time);
        } else {
            holder.mSubscribeAvgPeriod.setText(DEFAULT_NULL);
        }

        // 报备量
        if (!StringUtil.isEmpty(item.register_count)) {
            holder.mReport.setText(item.register_count);
        } else {
            holder.mReport.setText(DEFAULT_NULL);
        }
        // 带看量
        if (!StringUtil.isEmpty(item.visit_count)) {
            holder.mVisit.setText(item.visit_count);
        } else {
            holder.mVisit.setText(DEFAULT_NULL);
        }
        // 重复去访
        if (!StringUtil.isEmpty(item.revisit_count)) {
            holder.mRepeatVisit.setText(item.revisit_count);
        } else {
            holder.mRepeatVisit.setText(DEFAULT_NULL);
        }
        // 上下架文案
        if (!StringUtil.isEmpty(item.status_date_text)) {
            holder.mTvHouseOnlineDate.setText(item.status_date_text);
        } else {
            holder.mTvHouseOnlineDate.setText(DEFAULT_NULL);
        }

        return convertView;
    }

    /**
     * Fields are bound by ButterKnife from item_hot_project ids when the holder is constructed;
     * mCardHeader and mDealPercent are used only for the first row.
     */
    static class ViewHolder {
        @BindView(R.id.tv_house_title)
        CommonTextView mHouseTitle;
        @BindView(R.id.tv_house_tag)
        RoundTextView mHouseTag;
        @BindView(R.id.tv_house_online_date)
        CommonTextView mTvHouseOnlineDate;
        @BindView(R.id.tv_house_top)
        CommonTextView mHouseTop;
        @BindView(R.id.tv_subscribe_commission)
        CommonTextView mSubscribeCommission;
        @BindView(R.id.tv_subscribe_count)
        CommonTextView mSubscribeCount;
        @BindView(R.id.tv_own_customer_subscribe)
        CommonTextView mPrivateCustomerSubscribe;
        @BindView(R.id.tv_subscribe_avg_period)
        CommonTextView mSubscribeAvgPeriod;
        @BindView(R.id.tv_report)
        CommonTextView mReport;
        @BindView(R.id.tv_visit)
        CommonTextView mVisit;
        @BindView(R.id.tv_repeat_visit)
        CommonTextView mRepeatVisit;

        @BindView(R.id.ll_card_header)
        LinearLayout mCardHeader;
        @BindView(R.id.tv_deal_percent)
        CommonTextView mDealPercent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
