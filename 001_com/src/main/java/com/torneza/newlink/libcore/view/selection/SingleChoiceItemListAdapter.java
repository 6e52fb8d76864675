/*
 * Base adapter for choosing at most one row from a string list. mSelectedIndex holds the chosen
 * position, or -1 for none. A click clears the previous row through performItemSelected, marks the
 * clicked holder and reports the position. Clicking the current row only reports it again.
 * Subclasses paint rows from mItems and mSelectedIndex in their bind.
 */
package com.torneza.newlink.libcore.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class SingleChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements
        View.OnClickListener {
    protected String[] mItems;
    protected int mSelectedIndex = -1;
    private ListClickListener mListClickListener;
    private RecyclerView mRecyclerView;

    public SingleChoiceItemListAdapter(RecyclerView recyclerView, String[] items, ListClickListener listener) {
        mItems = items;
        mListClickListener = listener;
        mRecyclerView = recyclerView;
    }

    public void updateItems(String[] items) {
        mItems = items;
        // A new list starts with nothing chosen, because old positions do not carry over.
        mSelectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.length : 0;
    }

    @Override
    public void onClick(View v) {
        // When the analytics hook returns 1, the click ends here and the selection stays the same.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        T vh = (T) mRecyclerView.findContainingViewHolder(v);
        int position = vh.getAdapterPosition();
        if (position == mSelectedIndex) {
            // 无变化直接return
            mListClickListener.onItemClick(mSelectedIndex);
            return;
        }
        // The old row is cleared if it is on screen; an off-screen one is rebound, and -1 is
        // skipped.
        performItemSelected(mSelectedIndex, false);
        // Set before the listener runs, so the listener already sees the new index.
        mSelectedIndex = position;
        vh.setSelected(true);
        mListClickListener.onItemClick(mSelectedIndex);
    }

    protected void performItemSelected(int index, boolean isSelected) {
        // Lets subclasses clear or set a row that is not the one just clicked, as the self-design
        // confirm does.
        RecyclerView.ViewHolder oldItem = mRecyclerView.findViewHolderForAdapterPosition(index);
        if (oldItem != null) {
            ((T) oldItem).setSelected(isSelected);
        } else if (index >= 0) {
            // An off-screen row kept in the view cache comes back without a bind unless changed.
            notifyItemChanged(index);
        }
    }

    public interface ListClickListener {
        void onItemClick(int position);
    }

    public void setInitSelected(int selectedIndex) {
        // No notify is made, so call this before the rows are bound for the highlight to appear.
        mSelectedIndex = selectedIndex;
    }
}
