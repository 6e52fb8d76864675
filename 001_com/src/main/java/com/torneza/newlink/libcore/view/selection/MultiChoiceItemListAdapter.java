/*
 * Base RecyclerView adapter for a string list where any number of rows can be switched on. A
 * boolean array parallel to mItems holds each row's state. A click on a row view flips that entry,
 * repaints the holder and reports the position and new state to the listener. Subclasses inflate
 * rows, set this adapter as each row's click listener, and paint rows from both arrays when
 * binding.
 */
package com.torneza.newlink.libcore.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class MultiChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements
        View.OnClickListener {
    protected String[] mItems;
    /**
     * Same length as mItems. All entries start false and go back to false whenever updateItems
     * swaps the list.
     */
    protected boolean[] mStatus;
    private OnItemSelectedListener mListener;
    private RecyclerView mRecyclerView;

    public MultiChoiceItemListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener listener) {
        mRecyclerView = recyclerView;
        mItems = items;
        mListener = listener;
        mStatus = new boolean[items.length];
    }

    @Override
    public void onClick(View v) {
        // When the analytics hook returns 1, the click ends here and nothing changes.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        T vh = (T) mRecyclerView.findContainingViewHolder(v);
        int position = vh.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A toggle, so repeated clicks on position 2 give false, true, false.
        mStatus[position] = !mStatus[position];
        vh.setSelected(mStatus[position]);
        mListener.onItemSelected(position, mStatus[position]);
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, boolean isSelected);
    }

    public void updateItems(String[] items) {
        mItems = items;
        // Old selections are dropped, because positions in the new list mean other items.
        mStatus = new boolean[mItems.length];
        notifyDataSetChanged();
    }


    public void setInitSelectedItem(int position, boolean selected) {
        // Only the array changes, with no notify, so call this before the row is bound. The
        // position must be below the item count.
        mStatus[position] = selected;
    }

}
