package com.cydetec.alliance.common.view.selection;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/*单选项的列表适配器，正常的列表|可分割的列表|多级列表等均可以继承*/
public abstract class SingleChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements View.OnClickListener {
    protected String[] mItems;
    protected int mSelectedIndex = -1;
    private ListClickListener mListClickListener;
    private RecyclerView mRecyclerView;

    /**
     * rv and listener must be non-null, because onClick uses both without checks.
     */
    public SingleChoiceItemListAdapter(RecyclerView rv, String[] items, ListClickListener listener) {
        mItems = items;
        mListClickListener = listener;
        mRecyclerView = rv;
    }

    public void updateItems(String[] items) {
        mItems = items;
        // New items always start with no selection.
        mSelectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.length : 0;
    }

    @Override
    public void onClick(View view) {
        ItemViewHolder holder = (ItemViewHolder)mRecyclerView.findContainingViewHolder(view);
        int pos = holder.getAdapterPosition();
        // Tapping the selected row again still notifies the listener, so the same choice can be
        // confirmed again without changing the highlight.
        if (pos == mSelectedIndex) {
            mListClickListener.onItemClick(mSelectedIndex);
            return;
        }

        // A holder on screen is updated; any other row is rebound and picks up the state from
        // mSelectedIndex.
        performItemSelected(mSelectedIndex, false);

        mSelectedIndex = pos;
        holder.setSelected(true);
        mListClickListener.onItemClick(mSelectedIndex);
    }

    /**
     * 选中或者取消选中列表项
     * @param pos 选中项的索引
     * @param select 是否选中
     */
    protected void performItemSelected(int pos, boolean select) {
        ItemViewHolder holder = (ItemViewHolder)mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) holder.setSelected(select);
        // An off-screen row kept in the view cache comes back without a bind unless changed.
        else if (pos >= 0) notifyItemChanged(pos);
    }

    /**
     * 设置初始选中项，必须在onCreateViewHolder之前调用
     * @param pos 初始选中项的索引
     */
    public void setInitSelected(int pos) {
        mSelectedIndex = pos;
    }

    /**
     * Unlike setInitSelected, this updates visible rows at once.
     */
    public void setCurSelected(int curSelected) {
        performItemSelected(mSelectedIndex, false);
        performItemSelected(curSelected, true);
        mSelectedIndex = curSelected;
    }

    public interface ListClickListener {
        void onItemClick(int pos);
    }
}
