/*
 * A RecyclerView adapter that draws each entry of mItems as a fixed-height row and shows its
 * mStatus flag through the text's selected state and an indicator view. Item storage, status flags
 * and row-click handling come from MultiChoiceItemListAdapter. This class passes itself as each
 * row's click listener and only creates and binds the views.
 */
package com.cydetec.alliance.common.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;

public class MultiSelectionListAdapter extends MultiChoiceItemListAdapter<MultiSelectionListAdapter.MultiSelectionViewHolder> {
    private LayoutInflater mLayoutInflater;

    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener onItemSelectedListener) {
        super(recyclerView, items, onItemSelectedListener);
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.filter_second_item, parent, false);
        // The adapter itself is the row click listener; its onClick is inherited from the base
        // class.
        itemView.setOnClickListener(this);

        // Expects the inflated view to carry RecyclerView.LayoutParams because it was inflated
        // against the RecyclerView parent. The width is the parent's current width, so it is 0 if
        // the parent has not been laid out yet. The height is a fixed 50dp converted to pixels.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.width = parent.getWidth();
        lp.height = DensityUtil.dip2px(mLayoutInflater.getContext(), 50);
        itemView.setLayoutParams(lp);

        return new MultiSelectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MultiSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // Status is read from mStatus by position, so a rebound or recycled row always shows the
        // current flag.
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
            // Selected text and a visible indicator mark the item. INVISIBLE keeps the indicator's
            // space so rows do not shift.
            mTextView.setSelected(selected);
            mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
