/*
 * RecyclerView decoration that reserves a gap of fixed size after each item and paints it with a
 * solid color, either horizontally or vertically. The constructor resolves the color and size
 * resources once. getItemOffsets adds the gap on the right or bottom edge of every item. onDraw
 * fills the gaps between attached children before the items are drawn.
 */
package com.cydetec.link.house.communitydynamic.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DynamicPictureDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mSize;
    /**
     * 0 为横向，其他为纵向
     */
    private final int mOrientation;

    public DynamicPictureDivider(Resources resources, @ColorRes int color, @DimenRes int size, int orientation) {
        // Color and pixel size are resolved here once, so later resource changes do not affect an
        // existing decoration.
        mDivider = new ColorDrawable(resources.getColor(color));
        // 宽度
        mSize = resources.getDimensionPixelSize(size);
        // 可以支持横向和纵向
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 在画item之前把东西画好，在下面层
        if (mOrientation == 0) {
            // Horizontal case: each divider spans the padded height and is mSize wide, starting at
            // the child's right edge plus its right margin.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            // Stops one short, so no divider is painted after the last attached child; e.g. 3
            // children get 2 dividers.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Vertical case: each divider spans the padded width and starts below the child's
                // bottom margin.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置item的边界
        if (mOrientation == 0) {
            // Space is reserved after every item, including the last; e.g. an mSize of 4px adds
            // 4px to each item's right side.
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

}
