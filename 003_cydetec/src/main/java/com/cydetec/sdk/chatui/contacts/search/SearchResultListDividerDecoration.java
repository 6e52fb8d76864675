/*
 * Draws vertical-list dividers between search results only between two ordinary rows. It gives no
 * offset to the first and last rows, or to a row that is, or is followed by, a view type 3 item.
 * Example with types [3, c, c, 3, c]: position 0 is first, 1 gets a divider, 2 precedes a label, 3
 * is a label, and 4 is last, so only position 1 is offset.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchResultListDividerDecoration extends DividerItemDecoration {
    private final Context mContext;

    public SearchResultListDividerDecoration(@NonNull Context context) {
        super(context, DividerItemDecoration.VERTICAL);
        mContext = context;
    }

    /**
     * Overload taking a resource id, resolved with the context kept from the constructor and
     * passed to the inherited setDrawable.
     */
    public void setDrawable(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        super.setDrawable(drawable);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        if (isFirstItem(itemPosition)) {
            outRect.setEmpty();
        } else if (isLastItem(itemPosition, itemCount)) {
            outRect.setEmpty();
        } else {
            // Reading itemPosition + 1 stays in range here because the last position was handled
            // in the branch above.
            RecyclerView.Adapter<?> viewAdapter = parent.getAdapter();
            // no divider next to a label item (view type 3)
            if (3 == viewAdapter.getItemViewType(itemPosition)
                    || 3 == viewAdapter.getItemViewType(itemPosition + 1)) {
                outRect.setEmpty();
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }

    private static boolean isFirstItem(int position) {
        return position == 0;
    }

    private static boolean isLastItem(int position, int itemCount) {
        return position == (itemCount - 1);
    }
}
