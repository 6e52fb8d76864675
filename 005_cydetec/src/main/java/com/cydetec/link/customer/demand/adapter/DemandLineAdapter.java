/*
 * Renders the key and value lines inside one demand card as a RecyclerView adapter.
 * onCreateViewHolder inflates cu_item_demand_line and keeps its four text views in a holder.
 * bindData then fills them from a LineListVo, showing one pair or two per row depending on
 * itemCount.
 */
package com.cydetec.link.customer.demand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseRecyclerAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandCardListVo;

import java.util.List;

public class DemandLineAdapter extends BaseRecyclerAdapter<DemandCardListVo.LineListVo, DemandLineAdapter.ViewHolder> {

    public DemandLineAdapter(Context context, List<DemandCardListVo.LineListVo> dataList,  RecyclerView recyclerView) {
        super(context, dataList, recyclerView);
    }


    @Override
    public void bindData(ViewHolder holder, int position, DemandCardListVo.LineListVo info) {
        // itemCount == 1， 显示一个， 2显示所有
        if (info.itemCount == 1) {
            // With itemCount 1 only the left pair is written; the right views are hidden, but any
            // old text in them is not cleared.
            holder.mLeftKey.setText(info.leftKey);
            holder.mLeftValue.setText(info.leftValue);
            holder.mRightKey.setVisibility(View.GONE);
            holder.mRightValue.setVisibility(View.GONE);
        } else {
            // Any itemCount other than 1, including 0 or 3, takes this branch and shows both
            // pairs.
            holder.mLeftKey.setText(info.leftKey);
            holder.mLeftValue.setText(info.leftValue);
            holder.mRightKey.setText(info.rightKey);
            holder.mRightValue.setText(info.rightValue);

            // Visibility must be reset to VISIBLE because a recycled holder may have been hidden
            // by an earlier one-pair row.
            holder.mRightKey.setVisibility(View.VISIBLE);
            holder.mRightValue.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the view itself, while the
        // parent still supplies layout params.
        View view = mInflater.inflate(R.layout.cu_item_demand_line, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the views once per created holder so that bindData never repeats findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mLeftKey;
        private final TextView mLeftValue;
        private final TextView mRightKey;
        private final TextView mRightValue;

        public ViewHolder(View view) {
            super(view);

            mLeftKey = (TextView) view.findViewById(R.id.tv_left_key);
            mLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
            mRightKey = (TextView) view.findViewById(R.id.tv_right_key);
            mRightValue = (TextView) view.findViewById(R.id.tv_right_value);
        }
    }
}
