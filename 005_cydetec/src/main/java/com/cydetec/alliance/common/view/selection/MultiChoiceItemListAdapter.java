/*
 * A RecyclerView adapter base for multi-choice lists that keeps one checked flag per item string
 * and toggles a flag when its row is clicked. Subclasses bind the rows and register this adapter
 * as their click listener.
 */
package com.cydetec.alliance.common.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 多选弹窗列表适配器
 */

public abstract class MultiChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    protected String[] mItems;
    /**
     * This array is parallel to mItems and has the same length, and each flag starts unchecked.
     */
    protected boolean[] mStatus;

    private OnItemSelectedListener mListener;

    public MultiChoiceItemListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener selectedListener) {
        mRecyclerView = recyclerView;
        mItems = items;
        mListener = selectedListener;
        mStatus = new boolean[items.length];
    }

    @Override
    public void onClick(View v) {
        // The clicked view is mapped back to its row holder. NO_POSITION, which can occur while
        // the list is changing, is ignored.
        ItemViewHolder holder = (ItemViewHolder) mRecyclerView.findContainingViewHolder(v);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mStatus[position] = !mStatus[position];
        holder.setSelected(mStatus[position]);
        mListener.onItemSelected(position, mStatus[position]);
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    public void updateItems(String[] items) {
        mItems = items;
        // Replacing the items resets every flag to unchecked.
        mStatus = new boolean[mItems.length];
        notifyDataSetChanged();
    }

    public void setInitSelectedItem(int index, boolean checked) {
        // No notify call is made here, so the change shows only when the row is next bound.
        mStatus[index] = checked;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, boolean checked);
    }
}
