/*
 * Puts fixed header views before, and footer views after, the items of an inner adapter in one
 * RecyclerView list. Positions fall into three bands: the headers, then the inner items shifted by
 * the header count, then the footers. Header and footer view types are taken from the bottom of
 * the int range so that onCreateViewHolder can map a type back to its view; every other call is
 * passed to the inner adapter. The inner adapter's change events are forwarded with the same
 * shift.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before and footer views after its items.
 */
public class BaseHeaderFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has the type MIN_VALUE + i and footer i has MIN_VALUE/2 + i.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Registered on the inner adapter. Range events add the header count, so inner position 0
     * becomes outer position getHeaderViewsCount().
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }
    };

    @SuppressWarnings("unchecked")
    public BaseHeaderFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mObserver);
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    private int innerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    /**
     * Throws on null. Every add or remove refreshes the whole list because all later positions
     * shift.
     */
    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Returns only the first header, or null when there is none.
     */
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public void removeHeaderView(View view) {
        mHeaderViews.remove(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        mFooterViews.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return position < mHeaderViews.size();
    }

    /**
     * With no inner adapter its count is 0, so every position after the headers is a footer.
     */
    public boolean isFooter(int position) {
        return position >= mHeaderViews.size() + innerCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + innerCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Example: two headers, five inner items and one footer give a count of 8. Positions 0
            // and 1 get MIN_VALUE and MIN_VALUE+1, positions 2 to 6 ask the inner adapter about
            // its positions 0 to 4, and position 7 gets MIN_VALUE/2 + (7-2-5) = MIN_VALUE/2.
            return TYPE_HEADER_BASE + position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_BASE + (position - mHeaderViews.size() - innerCount());
        }
        // Reached only inside the inner band, which is empty when there is no inner adapter, so
        // mInnerAdapter is not null here.
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps a type back to a header index by subtracting the base: MIN_VALUE+1 gives header 1.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views are shown as they are; only inner items are bound.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
    }

    /**
     * Holds the header or footer view itself as the item view.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
