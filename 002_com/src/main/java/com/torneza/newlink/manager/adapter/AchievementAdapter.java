/*
 * List adapter that renders each SubscribeInfo as a row: customer name, main and non-main agent
 * names, a formatted achievements value with a bold span, project name with optional type,
 * subscription date, an optional deal-number stamp and the first tag. getView reuses convert views
 * through a ButterKnife-bound ViewHolder kept in the view's tag. Agent names are added as freshly
 * inflated TextViews on every bind, so both agent groups are emptied before they are refilled.
 */
package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.util.TextSpanUtils;
import com.torneza.newlink.libcore.util.Tools;
import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.bean.SubscribeInfo;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.math.DecimalUtil;

import java.util.Date;

public class AchievementAdapter extends BaseFullListAdapter<SubscribeInfo> {

    public AchievementAdapter(Context context) {
        super(context);
    }

    /**
     * The boolean argument is not used, so this behaves the same as the one-argument constructor.
     */
    public AchievementAdapter(Context context, boolean isRealSize) {
        super(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created once per inflated row and cached in its tag, so recycled rows skip
        // view binding.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_achievement, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubscribeInfo subscribeInfo = getItem(position);

        holder.mTvCustomerName.setText(subscribeInfo.customer_name);

        // A recycled row still holds the previous item's agent names
        holder.mLinearAgentGroup.removeAllViews();
        holder.mLinearNoMainAgentGroup.removeAllViews();

        // A null or empty list adds one placeholder text (manager_wu), so the group is never left
        // blank.
        if (subscribeInfo.getMainAgentNames() == null || subscribeInfo.getMainAgentNames().size() == 0) {
            // With a null parent the inflater ignores the layout params on the item_new_visit
            // root, so the LinearLayout gives the view default params.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_new_visit, null);
            textView.setText(context.getResources().getString(R.string.manager_wu));
            holder.mLinearAgentGroup.addView(textView);
        } else {
            for (String agentName : subscribeInfo.getMainAgentNames()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_new_visit, null);
                textView.setText(agentName);
                holder.mLinearAgentGroup.addView(textView);
            }
        }

        // Same placeholder rule as the main agents, applied to the second group.
        if (subscribeInfo.getNoMainAgentNames() == null || subscribeInfo.getNoMainAgentNames().size() == 0) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_new_visit, null);
            textView.setText(context.getResources().getString(R.string.manager_wu));
            holder.mLinearNoMainAgentGroup.addView(textView);
        } else {
            for (String agentName : subscribeInfo.getNoMainAgentNames()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_new_visit, null);
                textView.setText(agentName);
                holder.mLinearNoMainAgentGroup.addView(textView);
            }
        }

        // Empty achievements fall back to "--" before DecimalUtil formats the value.
        String achievement = DecimalUtil.getDFValue(Tools.getNoEmptyText(subscribeInfo.achievements, "--"));
        // The span runs from index 2 to 1 + length of the formatted value, so it depends on where
        // str_yeji places that value. For "12.5" (length 4) the range is 2 to 5. Changing the
        // resource or the formatting means changing these offsets.
        TextSpanUtils.bold(holder.mTvAchievent,
                context.getString(R.string.str_yeji, achievement), 2, 1 + achievement.length(), 16, Color.parseColor("#fff64243"));

        // The divider and type are appended only when resblock_type is non-empty, so a missing
        // type leaves no dangling divider.
        if (!TextUtils.isEmpty(subscribeInfo.resblock_type))
            holder.mTvHouseName.setText(subscribeInfo.resblock_name + mContext.getString(R.string.default_divider_flag) + subscribeInfo.resblock_type);
        else
            holder.mTvHouseName.setText(subscribeInfo.resblock_name);

        // subscribe_date is treated as seconds since the epoch and multiplied by 1000 for Date,
        // which takes milliseconds; "1000" becomes 1000000 ms.
        holder.mTvSubscribeTime.setText(DateUtil.getSafeSimpleDateFormat("yyyy/MM/dd").format(new Date(SafeParseUtil.parseLong(subscribeInfo.subscribe_date) * 1000)));

        // Each branch sets visibility explicitly, so a recycled row never keeps the stamp from an
        // earlier item.
        if (!TextUtils.isEmpty(subscribeInfo.deal_no)) {
            holder.mSubscribeStampLayout.setVisibility(View.VISIBLE);
            holder.mTvSubscribeStamp.setText(subscribeInfo.deal_no);
        } else
            holder.mSubscribeStampLayout.setVisibility(View.GONE);

        // Only the first tag is shown; the rest of the list is ignored.
        if (CollectionUtil.isNotEmpty(subscribeInfo.tags)) {
            holder.mTvTag.setText(subscribeInfo.tags.get(0));
            holder.mTvTag.setVisibility(View.VISIBLE);
        } else
            holder.mTvTag.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Fields are filled by ButterKnife from the item_achievement ids when the holder is
     * constructed.
     */
    static class ViewHolder {
        @BindView(R.id.tv_customer_name)
        CommonTextView mTvCustomerName;
        @BindView(R.id.linear_agent_group)
        LinearLayout mLinearAgentGroup;
        @BindView(R.id.linear_no_main_agent_group)
        LinearLayout mLinearNoMainAgentGroup;
        @BindView(R.id.tv_achievent)
        CommonTextView mTvAchievent;
        @BindView(R.id.tv_house_name)
        CommonTextView mTvHouseName;
        @BindView(R.id.tv_subscribe_time)
        CommonTextView mTvSubscribeTime;
        @BindView(R.id.subscribeStampLayout)
        FrameLayout mSubscribeStampLayout;
        @BindView(R.id.tv_subscribe_stamp)
        CommonTextView mTvSubscribeStamp;
        @BindView(R.id.tv_tag)
        CommonTextView mTvTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
