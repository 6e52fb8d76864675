/*
 * RecyclerView adapter that shows each string of the inherited mItems array as a row with a text
 * and an indicator, drawn from the inherited mStatus flag at the same position. Row views send
 * their clicks to the adapter itself, and the superclass handles them.
 */
package com.torneza.newlink.libcore.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;

/**
 * @desc 可多选
 */
public class MultiSelectionListAdapter extends MultiChoiceItemListAdapter<MultiSelectionListAdapter.MultiSelectionViewHolder> {
    private LayoutInflater mLayoutInflater;

    /**
     * Takes the inflater from the RecyclerView's context so it exists before any view holder is
     * created.
     */
    public MultiSelectionListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener listener) {
        super(recyclerView, items, listener);
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override public MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.filter_second_item, parent, false);
        // Passing this means the adapter itself is each row's View.OnClickListener.
        itemView.setOnClickListener(this);
        return new MultiSelectionViewHolder(itemView);
    }

    @Override public void onBindViewHolder(MultiSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // mStatus and mItems are indexed by the same position, so they must stay the same length.
        holder.setSelected(mStatus[position]);
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {
        private TextView mTextView;
        private View mIndicator;

        public MultiSelectionViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.text);
            mIndicator = v.findViewById(R.id.indicator);
        }

        @Override public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // INVISIBLE rather than GONE keeps the indicator's space, so the text does not shift
            // when selection toggles.
            mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
