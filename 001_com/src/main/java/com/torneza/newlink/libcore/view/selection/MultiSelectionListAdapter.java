/*
 * Concrete multi-choice adapter whose rows come from the filter_second_item layout: a text label,
 * plus an indicator that shows only while the row is selected. Each created row sends its clicks
 * to the base adapter, which toggles the state and repaints the holder. Binding fills the label
 * and selection from the base arrays for that position.
 */
package com.torneza.newlink.libcore.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class MultiSelectionListAdapter extends MultiChoiceItemListAdapter {
    private LayoutInflater mLayoutInflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((MultiSelectionViewHolder) holder, position);
    }

    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener listener) {
        super(recyclerView, items, listener);
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.filter_second_item, parent, false);
        // The base onClick finds this holder from the clicked view, so every row must get this
        // listener.
        view.setOnClickListener(this);
        return new MultiSelectionViewHolder(view);
    }

    public void onBindViewHolder(MultiSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // Applied on every bind so a recycled holder drops the state of the row it showed before.
        holder.setSelected(mStatus[position]);
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {
        private TextView mTextView;
        private View mIndicator;

        public MultiSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // INVISIBLE keeps the indicator's space, so the row's layout does not shift when it is
            // toggled.
            mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
