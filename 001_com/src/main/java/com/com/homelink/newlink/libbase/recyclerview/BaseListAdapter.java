/*
 * Extends BaseRecyclerViewAdapter, which supplies the mData rows, convert and holder creation,
 * with three wrapper layouts. All header views share one vertical LinearLayout that takes a single
 * position, all footers share another, and the empty view sits in a FrameLayout. getItemCount and
 * getItemViewType lay out positions from those counts, and createViewHolderByViewType hands a
 * wrapper itself to a plain holder. onBindViewHolder turns adapter positions into data positions
 * before calling convert, and every change to a wrapper refreshes the whole list.
 */
package com.com.homelink.newlink.libbase.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter with optional header views, footer views and an empty view around the data
 * rows. Adapter positions run: headers, data rows, footers. While the empty view is set and there
 * are no rows, it takes the data rows' place.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, VH> {
    /**
     * These are the three fixed view types; row types from getDefItemViewType must differ from
     * them, or isFixedViewType would skip binding those rows.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The wrapper is made on the first header, from that view's context, and reused for
            // every later header.
            mHeaderLayout = newLinear(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newLinear(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private static LinearLayout newLinear(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Shows emptyView in place of the rows while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        // Headers count as one position however many views the layout holds: three header views
        // give 1.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** 1 while an empty view is set and there are no rows. */
    public int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        // An empty view set while rows exist counts 0, and it takes a position again once mData is
        // empty.
        return mData.size() == 0 ? 1 : 0;
    }

    /** Appends rows after the current ones; rows replacing the empty view refresh the whole list. */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // mData may be any List; copying it into an ArrayList lets the addAll below grow it.
        if (!(mData instanceof ArrayList)) {
            mData = new ArrayList<>(mData);
        }
        int start = mData.size();
        // This must be read before addAll, since afterwards the empty view no longer counts.
        boolean hadEmptyView = getEmptyViewCount() == 1;
        mData.addAll(data);
        if (hadEmptyView) {
            notifyDataSetChanged();
        } else {
            // Example: with one header and 5 rows, adding 3 inserts at adapter positions 6 to 8.
            notifyItemRangeInserted(getHeaderLayoutCount() + start, data.size());
        }
    }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            // While empty, the single empty position stands in for all rows: a header, the empty
            // view and a footer give 3.
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headers;
        if (getEmptyViewCount() == 1) {
            // With the empty view showing, the only position after it is the footer layout.
            return adjPosition == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        // Positions past the rows go to getItemViewTypeByPosition, so a subclass can place its own
        // view, such as a load-more view, there.
        return getItemViewTypeByPosition(adjPosition - mData.size());
    }

    /** View type of the row at data position; 0 unless a subclass has several row kinds. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** View type of a position after the rows (adjPosition counted from the first footer). */
    protected int getItemViewTypeByPosition(int adjPosition) {
        return FOOTER_VIEW;
    }

    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @Override
    protected VH createViewHolderByViewType(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                // The wrapper layout itself becomes the holder's view; detach first removes it
                // from any previous parent, since a view can have only one parent.
                return createSimpleViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createSimpleViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createSimpleViewHolder(detach(mEmptyLayout));
            default:
                return super.createViewHolderByViewType(parent, viewType);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** A holder that only carries the given view (headers, footers, empty and load-more views). */
    @SuppressWarnings("unchecked")
    protected VH createSimpleViewHolder(View view) {
        return (VH) new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header, footer and empty holders carry no data and are not bound.
        if (isFixedViewType(holder.getItemViewType())) {
            return;
        }
        // Example: with headers present, adapter position 3 binds data position 2.
        int dataPosition = position - getHeaderLayoutCount();
        convert(holder, dataPosition, getItem(dataPosition));
    }

    @Override
    protected int getRealPosition(int adapterPos) {
        return adapterPos - getHeaderLayoutCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first RecyclerView attached is bound; later ones do not replace it.
        if (getRecyclerView() == null) {
            bindRecyclerView(recyclerView);
        }
    }
}
