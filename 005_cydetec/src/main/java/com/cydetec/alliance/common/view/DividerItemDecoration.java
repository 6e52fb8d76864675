/*
 * Reserves a gap after every item but the last and paints the divider drawable into it.
 * getItemOffsets opens the gap below an item (VERTICAL) or to its right (HORIZONTAL), and onDraw
 * fills the gap after each on-screen child. Both take the thickness from size(), so the reserved
 * space and the painted strip always match.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider (a drawable or colour resource) between the rows of a vertical list (VERTICAL) or
 * the columns of a horizontal one (HORIZONTAL); the last item gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation value other than VERTICAL is laid out and drawn as horizontal.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, android.R.drawable.divider_horizontal_bright);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerRes) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, dividerRes);
    }

    /**
     * The gap is the drawable's intrinsic height or width. A drawable with no intrinsic size, such
     * as a colour, reports -1 and so gets 1px.
     */
    private int size() {
        int s = mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return s > 0 ? s : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // No gap for the final adapter item, and none when there is no drawable or adapter to
        // measure against.
        if (mDivider == null || adapter == null || pos == adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Stops before the last child on screen, so only gaps between two visible children are
        // painted.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // The divider starts below the child's bottom margin and spans the parent's width
                // inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
