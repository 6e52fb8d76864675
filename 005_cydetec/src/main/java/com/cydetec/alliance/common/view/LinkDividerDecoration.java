/*
 * Leaves a 1px gap below each adapter item except the last, and paints a light grey line in the
 * gaps between visible children, inset by mMargin from the list's padded edges.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px light grey line under every row of a vertical list but the last.
 */
public class LinkDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight = 1;

    /** Inset of the line from both sides, in px. */
    private final int mMargin;

    public LinkDividerDecoration(Context context) {
        this(context, 0);
    }

    public LinkDividerDecoration(Context context, int marginPx) {
        mPaint.setColor(0xFFE5E5E5);
        mMargin = marginPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, so no item gets a gap.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.set(0, 0, 0, position < count - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both ends are pulled in by padding and mMargin. With width 720, no padding and a margin
        // of 16, the line runs from 16 to 704.
        int left = parent.getPaddingLeft() + mMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mMargin;
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
