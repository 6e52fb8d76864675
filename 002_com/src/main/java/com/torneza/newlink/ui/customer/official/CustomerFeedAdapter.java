/*
 * Binds each feed column to a card row: its title, the latest message's time and text, and a click
 * that opens CustomerFeedDetailActivity with the column's type and title. The rows are drawn as
 * one stacked card, so each row's background and margins depend on whether it is the only row, the
 * first, the last, or in between.
 */
package com.torneza.newlink.ui.customer.official;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.ui.customer.model.CustomerFeedBean;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.device.DensityUtil;

public class CustomerFeedAdapter extends BaseListPageAdapter<CustomerFeedBean, CustomerFeedAdapter.CustomerFeedHolder> {

    @Override
    public CustomerFeedHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_customer_feed, parent, false);
        return new CustomerFeedHolder(view);
    }

    @Override
    protected void convert(CustomerFeedHolder holder, int position, final CustomerFeedBean item) {
        holder.mTypeTv.setText(item.title);
        if (item.latestMessage != null) {
            // Message time is in seconds and is multiplied by 1000 for DateUtil, so 1500 becomes
            // 1,500,000 ms; zero or a negative value shows an empty time.
            String time = item.latestMessage.time <= 0L ? "" : DateUtil.getDateString(item.latestMessage.time * 1000L, "");
            holder.mTimesTampTv.setText(time);
            holder.mContentTv.setText(item.latestMessage.content);
            // The listener is set again on every bind because holders are recycled and would
            // otherwise keep an earlier item's click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", item.type);
                    bundle.putString("data", item.title);
                    IntentUtil.goToOthersInPlugin(mContext,CustomerFeedDetailActivity.class,bundle);
                }
            });
        } else {
            // Without a latest message, the time is blanked and the click is cleared, so a
            // recycled holder keeps nothing from a previous item.
            holder.mTimesTampTv.setText("");
            holder.mContentTv.setText(mContext.getString(R.string.no_more_messages));
            holder.itemView.setOnClickListener(null);
        }
        // A fresh LayoutParams is built on every bind so that margins from another position are
        // not carried over.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single row gets the full card with vertical margins on both sides. This check must
        // come before position == 0, because that row is both first and last.
        if (getItemCount() == 1) {
            holder.mContainerLl.setBackgroundResource(R.drawable.bg_content);
            lp.setMargins(UIUtil.getDimens(mContext, R.dimen.margin_13)
                    , UIUtil.getDimens(mContext, R.dimen.margin_18)
                    , UIUtil.getDimens(mContext, R.dimen.margin_13)
                    , UIUtil.getDimens(mContext, R.dimen.margin_18));
        } else if (position == 0) {
            // The first of several rows keeps its top margin and has no bottom margin, so it joins
            // the row below.
            holder.mContainerLl.setBackgroundResource(R.drawable.bg_content_top);
            lp.setMargins(UIUtil.getDimens(mContext, R.dimen.margin_13)
                    , UIUtil.getDimens(mContext, R.dimen.margin_18)
                    , UIUtil.getDimens(mContext, R.dimen.margin_13), 0);
        } else if (position == getItemCount() - 1) {
            // The last row and the middle rows use a top margin of minus 0.7dp, so each overlaps
            // the row above it by that amount.
            holder.mContainerLl.setBackgroundResource(R.drawable.bg_content_bottom);
            lp.setMargins(UIUtil.getDimens(mContext, R.dimen.margin_13)
                    , -DensityUtil.dip2px(mContext, 0.7f)
                    , UIUtil.getDimens(mContext, R.dimen.margin_13),
                    UIUtil.getDimens(mContext, R.dimen.margin_18));
        } else {
            // Middle rows overlap the row above and have no bottom margin.
            holder.mContainerLl.setBackgroundResource(R.drawable.bg_content_middle);
            lp.setMargins(UIUtil.getDimens(mContext, R.dimen.margin_13)
                    , -DensityUtil.dip2px(mContext, 0.7f)
                    , UIUtil.getDimens(mContext, R.dimen.margin_13)
                    , 0);
        }
        holder.mContainerLl.setLayoutParams(lp);
    }

    public class CustomerFeedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_container)
        LinearLayout mContainerLl;
        @BindView(R.id.tv_type)
        TextView mTypeTv;
        @BindView(R.id.tv_times_tamp)
        TextView mTimesTampTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;

        public CustomerFeedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
