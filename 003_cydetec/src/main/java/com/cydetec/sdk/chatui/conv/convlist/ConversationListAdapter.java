/*
 * Drives a RecyclerView of conversation rows and hands view type, holder creation, binding and
 * recycling to each IConvListItem. With no rows it shows a single placeholder row whose type is
 * the loading or empty state; showLoading, showEmpty and setDataList switch between these states.
 * It also keeps a cursor for the jump to the next unread conversation, which notifyPositionEvent
 * advances and resetFastUnreadConvPosition rewinds.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list: its rows, or a loading / empty row. It also remembers which unread
 * conversation "jump to next unread" went to last.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so they can't clash with row types such as IConvListItem.TYPE_CONV (1); row types
     * must stay distinct from these two.
     */
    private static final int TYPE_LOADING = -1;
    private static final int TYPE_EMPTY = -2;

    private final Context mContext;
    private final Activity mActivity;
    private final List<IConvListItem> mItems = new ArrayList<>();
    private SearchContext mSearchContext;
    /**
     * Placeholder type used while mItems is empty; it starts as loading so the loading row shows
     * before the first data arrives.
     */
    private int mState = TYPE_LOADING;
    /**
     * Index of the row the unread jump last landed on; -1 means none, so the first search starts
     * at row 0.
     */
    private int mCurFastUnreadConvPosition = -1;

    public ConversationListAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    public void setSearchContext(SearchContext searchContext) {
        mSearchContext = searchContext;
    }

    /** Shows the rows; null or empty shows the empty row. */
    public void setDataList(List<IConvListItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mState = mItems.isEmpty() ? TYPE_EMPTY : 0;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it need a notify call before
     * they are drawn.
     */
    public List<IConvListItem> getDataList() {
        return mItems;
    }

    public void showLoading() {
        mItems.clear();
        mState = TYPE_LOADING;
        notifyDataSetChanged();
    }

    public void showEmpty() {
        mItems.clear();
        mState = TYPE_EMPTY;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public int getCurFastUnreadConvPosition() {
        return mCurFastUnreadConvPosition;
    }

    public void resetFastUnreadConvPosition() {
        mCurFastUnreadConvPosition = -1;
    }

    /** Moves to the next row with unread messages (wrapping round); false when there is none. */
    public boolean notifyPositionEvent() {
        // Tries every row once, starting just after the cursor. Example: 4 rows, cursor 2, unread
        // rows 0 and 3; the first call picks 3, and the next wraps round to pick 0. With no rows
        // the loop is skipped, which avoids a modulo by zero.
        int n = mItems.size();
        for (int i = 1; i <= n; i++) {
            int p = (mCurFastUnreadConvPosition + i) % n;
            if (mItems.get(p).hasUnReadMsg()) {
                mCurFastUnreadConvPosition = p;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // The single placeholder row stands in for an empty list.
        return mItems.isEmpty() ? 1 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.isEmpty() ? mState : mItems.get(position).getItemViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Placeholder holders get their text at creation, and binding leaves them untouched.
        if (viewType == TYPE_LOADING || viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_conv_list_state_item, parent, false);
            TextView text = view.findViewById(R.id.chatui_conv_list_state_text);
            text.setText(viewType == TYPE_LOADING ? R.string.chatui_conv_list_loading : R.string.chatui_conv_list_empty);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Rows build their own holders, so the first row with the requested type creates one; rows
        // sharing a type must share a layout.
        for (IConvListItem item : mItems) {
            if (item.getItemViewType() == viewType) {
                return item.onCreateViewHolder(mContext, parent);
            }
        }
        throw new IllegalStateException("no row of type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!mItems.isEmpty()) {
            // Rows receive the activity when there is one, else the plain context, for actions
            // started by clicks.
            mItems.get(position).onBindViewHolder(mActivity != null ? mActivity : mContext, mContext, holder, position, mSearchContext);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The position can be NO_POSITION (-1) or past the end after the rows changed, hence the
        // range check before handing the holder back to its row.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < mItems.size()) {
            mItems.get(position).onViewRecycled(holder);
        }
    }
}
