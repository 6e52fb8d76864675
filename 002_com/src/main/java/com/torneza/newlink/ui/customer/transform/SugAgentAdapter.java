/*
 * Binds each row of an agent-picking list from a RecommendCustomerAgentBean. A row shows a
 * "·"-joined line of name, level and position, a bordered rounded avatar, area and organisation
 * run together, and a two-colour summary of recent deals. Rows are recycled through a ViewHolder
 * kept in the view's tag, so every field is written on each bind, and empty data clears a field
 * rather than leaving the previous agent's value in place.
 */
package com.torneza.newlink.ui.customer.transform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.ui.customer.model.RecommendCustomerAgentBean;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;

public class SugAgentAdapter extends BaseListAdapter<RecommendCustomerAgentBean> {

    public SugAgentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean is used without a null check, so each list entry must be non-null.
        final RecommendCustomerAgentBean agentBean = getItem(position);
        ViewHolder holder;
        // Only a fresh row is inflated and bound to a new holder; a recycled row reuses the holder
        // stored in its tag and skips the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer_transfer_select_agent, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(agentBean.name)){
            builder.append(agentBean.name);
        }
        // A "·" is added only when the builder already holds text, so a missing part leaves no
        // stray separator: an empty name with level "A" and position "B" gives "A·B", and all
        // three empty gives "".
        if (!TextUtils.isEmpty(builder.toString())){
            if (!TextUtils.isEmpty(agentBean.level)){
                builder.append("·").append(agentBean.level);
            }
        }else{
            if (!TextUtils.isEmpty(agentBean.level)){
                builder.append(agentBean.level);
            }
        }
        // The builder is checked again after the level step, so the position joins with "·" only
        // if a name or a level came first.
        if (!TextUtils.isEmpty(builder.toString())){
            if (!TextUtils.isEmpty(agentBean.positionName)){
                builder.append("·").append(agentBean.positionName);
            }
        }else{
            if (!TextUtils.isEmpty(agentBean.positionName)){
                builder.append(agentBean.positionName);
            }
        }
        holder.mTvAgentBaseinfo.setText(builder.toString());
        // The border is 1dp and the corner radius is 50dp, both converted to pixels for the
        // current screen density.
        holder.mIvAgentAvatar.setBorderWidth(1* DensityUtil.dip2px(context,1));
        holder.mIvAgentAvatar.setBorderColor(context.getResources().getColor(R.color.white));
        holder.mIvAgentAvatar.setCornerRadius(DensityUtil.dip2px(context,50));

        // With no avatar URL the drawable is cleared, so a recycled row does not keep the previous
        // agent's picture.
        if (!TextUtils.isEmpty(agentBean.avatar)){
            CydetecImageLoader.loadCenterCrop(context,agentBean.avatar,holder.mIvAgentAvatar);
        } else {
            holder.mIvAgentAvatar.setImageDrawable(null);
        }
        // Area and organisation are joined with no separator, so "X" and "Y" show as "XY".
        builder = new StringBuilder();
        if (!TextUtils.isEmpty(agentBean.areaName)){
            builder.append(agentBean.areaName);
        }

        if (!TextUtils.isEmpty(agentBean.orgName)){
            builder.append(agentBean.orgName);
        }
        holder.mTvAreaOrg.setText(builder.toString());
        // The summary is built only when both the deal count and the conversion rate are present.
        // Grey label text alternates with green values, and clear() runs first so earlier spans
        // are not kept. Otherwise the text is emptied for the recycled row.
        if (!TextUtils.isEmpty(agentBean.last3MonthDealCt) && !TextUtils.isEmpty(agentBean.last3MonthVisitDealRate)){
            SpanHelper.newInstance(holder.mTvDealRate)
                    .clear()
                    .append(SpanBuilder.span("近3个月成交").color(UIUtil.getColor(context,R.color.color_9297a6)))
                    .append(SpanBuilder.span(agentBean.last3MonthDealCt).color(UIUtil.getColor(context,R.color.color_41bc6a)))
                    .append(SpanBuilder.span("单，带看成交转化率").color(UIUtil.getColor(context,R.color.color_9297a6)))
                    .append(SpanBuilder.span(agentBean.last3MonthVisitDealRate).color(UIUtil.getColor(context,R.color.color_41bc6a))).commit();

        } else {
            holder.mTvDealRate.setText("");
        }
       return convertView;
    }


    /**
     * ButterKnife fills the four views by id when the holder is built, once per inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.iv_agent_avatar)
        RoundedImageView mIvAgentAvatar;
        @BindView(R.id.tv_agent_baseinfo)
        CommonTextView mTvAgentBaseinfo;
        @BindView(R.id.tv_area_org)
        CommonTextView mTvAreaOrg;
        @BindView(R.id.tv_deal_rate)
        CommonTextView mTvDealRate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
