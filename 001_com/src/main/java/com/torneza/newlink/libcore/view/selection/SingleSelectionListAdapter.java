/*
 * Concrete single-choice adapter that inflates a layout chosen by the caller. Each row needs a
 * text view with id text and may have an indicator with id indicator. Clicks go to the base
 * adapter, which tracks the one chosen index. Binding fills the label and shows whether the
 * position equals that index.
 */
package com.torneza.newlink.libcore.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SingleSelectionListAdapter extends SingleChoiceItemListAdapter {
    private int mLayoutId;
    private LayoutInflater mLayoutInflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((SingleSelectionViewHolder) holder, position);
    }

    public SingleSelectionListAdapter(RecyclerView recyclerView, int layoutId, String[] items, ListClickListener listener) {
        super(recyclerView, items, listener);
        // Taking the layout per instance lets different lists share this adapter, as long as they
        // keep the same view ids.
        mLayoutId = layoutId;
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(mLayoutId, parent, false);
        // The base onClick finds this holder from the clicked view, so every row needs this
        // listener.
        view.setOnClickListener(this);
        return new SingleSelectionViewHolder(view);
    }

    public void onBindViewHolder(SingleSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // Comparing on every bind clears stale highlights. For example, with index 2 chosen, a
        // holder reused for position 5 is set unselected.
        holder.setSelected(mSelectedIndex == position);
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }


        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // A layout without an indicator shows selection through the text's selected state
            // only.
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
