/*
 * Reserves and paints grid dividers for a RecyclerView. getItemOffsets leaves mDividerWidth of
 * space to the right and below each cell, and onDraw paints mDivider into that space. Both use the
 * same last-column and last-row tests on adapter positions, so the gaps and the drawn lines line
 * up.
 */
package com.cydetec.link.platform.main.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a grid of spanCount columns: a divider of the given width to
 * the right of every cell but the last column and below every cell but the last row.
 */
public class TuringWeeklyGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mDividerWidth;
    private final Drawable mDivider;

    public TuringWeeklyGridItemDecoration(int spanCount, int dividerWidth, Drawable divider) {
        mSpanCount = spanCount;
        mDividerWidth = dividerWidth;
        mDivider = divider;
    }

    private boolean isLastColumn(int position) {
        // Position 0 is taken as the start of the first column, so with 3 columns positions 2, 5,
        // 8 are the last column.
        return (position + 1) % mSpanCount == 0;
    }

    private boolean isLastRow(int position, int count) {
        // Rows are rounded up: 7 items in 3 columns gives 3 rows, and only position 6 (6 / 3 = 2)
        // is in the last row.
        int rows = (count + mSpanCount - 1) / mSpanCount;
        return position / mSpanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.set(0, 0, isLastColumn(position) ? 0 : mDividerWidth, isLastRow(position, count) ? 0 : mDividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isLastColumn(position)) {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mDividerWidth, child.getBottom());
                mDivider.draw(c);
            }
            if (!isLastRow(position, count)) {
                // The bottom line runs mDividerWidth past the cell's right edge, so it also fills
                // the corner where the vertical and horizontal gaps cross.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + mDividerWidth, child.getBottom() + mDividerWidth);
                mDivider.draw(c);
            }
        }
    }
}
