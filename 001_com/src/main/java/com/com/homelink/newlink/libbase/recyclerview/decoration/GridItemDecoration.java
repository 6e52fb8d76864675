/*
 * Sizes and paints the gaps around the cells of a RecyclerView that uses a GridLayoutManager, in
 * either orientation. getItemOffsets reserves space on each side of a cell from its span index,
 * span size and whether it sits in the first or last row (or column), and onDraw fills those same
 * strips with one colour. Both passes share the row and column checks at the bottom of the class,
 * which walk the SpanSizeLookup. Instances are made only through Builder, which copies its values
 * in and sets up the Paint.
 */
package com.com.homelink.newlink.libbase.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  网格分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mStartMargin;

    private int mEndMargin;

    /**
     * Gap between neighbouring spans in a vertical grid, and between neighbouring columns in a
     * horizontal one.
     */
    private int mHorizontalSpace;

    private int mVerticalSpace;

    /**
     * A Paint exists only once color() has been given a non-zero value; since mColor starts at 0,
     * building with colour 0 leaves mPaint null.
     */
    private int mColor;

    private Paint mPaint;


    private GridItemDecoration() {
    }

    /**
     * Changes the paint only when the colour actually differs, creating the anti-aliased Paint
     * lazily on the first non-zero colour.
     */
    private void color(@ColorInt int color) {
        if (mColor != color) {
            mColor = color;
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
            }
            mPaint.setColor(mColor);
        }
    }

    /**
     * Casts the layout manager to GridLayoutManager, so attaching this decoration to a
     * RecyclerView with any other layout manager throws ClassCastException.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int cellCount = layoutManager.getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();

        //开始，结束边距和item间距
        int left, top, right, bottom;

        if (isVertical(parent)) {
            //计算相邻Item之间真实间距
            int realVerticalSpace = mHorizontalSpace * (cellCount - 1) / cellCount;
            //间距差值转换
            int verticalOffset = mHorizontalSpace - realVerticalSpace;
            //当前所在列 * 间距差值 = 中间_当前列的左边间距
            int spanIndex = spanSizeLookup.getSpanIndex(position, cellCount);
            // Spreads the gap so every cell gives up the same total width: with cellCount 3 and
            // mHorizontalSpace 30, span indexes 0, 1 and 2 get left/right 0/20, 10/10 and 20/0.
            // Each gap between neighbours then adds up to 30, and the outer edges stay flush.
            left = spanIndex * mHorizontalSpace / cellCount;
            //相邻item=左侧间距+真实间距+右侧间距
            //当前item右侧间距 = 所有间距-下一列的左边间距
            right = mHorizontalSpace - (spanIndex + spanSizeLookup.getSpanSize(position)) * mHorizontalSpace / cellCount;

            //如果是第一行则上部间距为开始间距
            if (isFirstLine(spanSizeLookup, position, cellCount)) {
                // Only cells in the first row take the start margin above them; every other row
                // takes mVerticalSpace as its top gap.
                top = mStartMargin;
            } else {
                top = mVerticalSpace;
            }

            //如果是最后一行则底部为结束间距
            if (isLastLine(spanSizeLookup, position, cellCount, itemCount)) {
                // The last row takes the end margin; other rows leave bottom at 0 because the next
                // row's top already holds the gap.
                bottom = mEndMargin;
            } else {
                bottom = 0;
            }
        } else {
            //计算相邻Item之间真实间距
            int realHorizontalSpace = mVerticalSpace * (cellCount - 1) / cellCount;
            //间距差值转换
            int verticalOffset = mVerticalSpace - realHorizontalSpace;
            //当前所在行 * 间距差值 = 中间_当前行的顶部间距
            top = position % cellCount * verticalOffset;
            //相邻item=顶部间距 + 真实间距 + 底部间距
            //当前item底部间距 = 所有间距-中间_当前行的顶部间距
            bottom = realHorizontalSpace - top;

            //如果是第一列（最左边一个）则左侧间距为开始间距
            if (isFirstLine(spanSizeLookup, position, cellCount)) {
                // In a horizontal grid the first column takes the start margin on its left, and
                // the later columns take mHorizontalSpace.
                left = mStartMargin;
            } else {
                left = mHorizontalSpace;
            }

            //如果是最后一列(最右边一个)则右侧间距为结束间距
            if (isLastLine(spanSizeLookup, position, cellCount, itemCount)) {
                right = mEndMargin;
            } else {
                right = 0;
            }

            //如果是每列第一个则顶部间距为0
            if (isFirstIndex(spanSizeLookup, position, cellCount)) {
                // Before this override, top is (position % cellCount) times the leftover offset,
                // and bottom is the rest of the real gap. With cellCount 3 and mVerticalSpace 30,
                // positions 0, 1 and 2 get top/bottom 0/20, 10/10 and 20/0. The cell at span index
                // 0 is then forced to top 0.
                top = 0;
            }

            //如果是每列最后一个则底部间距为0
            if (isLastIndex(spanSizeLookup, position, cellCount)) {
                // The cell that fills the last span of its column has nothing below it inside the
                // grid.
                bottom = 0;
            }
        }

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Returning when mColor is 0 also keeps the drawing calls from ever using a null mPaint.
        if (parent.getChildCount() == 0 || mColor == 0) return;

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int cellCount = layoutManager.getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            //当前条目是否为item最后一列
            boolean lastIndex = isLastIndex(spanSizeLookup, position, cellCount);
            //当前条目是否为item最后一行
            boolean lastLine = isLastLine(spanSizeLookup, position, cellCount, itemCount);

            // Vertical grids paint three strips per cell: the start band above first-row cells,
            // the band below every cell, and the column gap to its right.
            if (isVertical(parent)) {
                //每列最后一项不绘制右边
                //非最后一个绘制右边间距
                int rightMargin = lastIndex ? 0 : mHorizontalSpace;

                //绘制开始间距
                if (mStartMargin > 0 && isFirstLine(spanSizeLookup, position, cellCount)) {
                    // The start band is widened by rightMargin, so it also covers the column gap
                    // beside the cell.
                    c.drawRect(
                            //左边 = 当前item左边
                            child.getLeft(),
                            //顶部 = 当前item顶部 - mStartMargin(开始间距)
                            child.getTop() - mStartMargin,
                            //右边 = 当前item右边 + rightMargin(非最后一列的间距)
                            child.getRight() + rightMargin,
                            //底部 = 当前item顶部
                            child.getTop(), mPaint);
                }

                //绘制结束间距
                int bottomMargin = lastLine ? mEndMargin : mVerticalSpace;
                if (bottomMargin > 0) {
                    // Below the last row this strip is mEndMargin tall; below other rows it is
                    // mVerticalSpace tall. It is widened the same way, so the corners where gaps
                    // cross are filled.
                    c.drawRect(
                            //左边 = 当前item左边
                            child.getLeft(),
                            //顶部 = 当前item底部
                            child.getBottom(),
                            //右边 = 当前item右边 + rightMargin(非最后一列的间距)
                            child.getRight() + rightMargin,
                            //底部 = 当前item底部 + bottomMargin
                            child.getBottom() + bottomMargin, mPaint);
                }

                // Fills the column gap to the right of every cell that does not end its row.
                if (!lastIndex) {
                    c.drawRect(
                            child.getRight(),
                            child.getTop(),
                            child.getRight() + mHorizontalSpace,
                            child.getBottom(), mPaint);
                }
            } else {
                // In horizontal grids, bottomMargin stretches the side strips down over the gap
                // below the cell, unless the cell ends its column.
                int bottomMargin = lastIndex ? 0 : mVerticalSpace;

                //绘制开始间距
                if (mStartMargin > 0) {
                    // Paints an mStartMargin-wide strip against the left edge of each child.
                    c.drawRect(
                            //左边 = 当前item左边 - mStartMargin(开始间距)
                            child.getLeft() - mStartMargin,
                            //顶部 = 当前item顶部
                            child.getTop(),
                            //右边 = 当前item左边
                            child.getLeft(),
                            //底部 =  当前item底部 + bottomMargin
                            child.getBottom() + bottomMargin, mPaint);
                }

                //绘制结束间距
                int rightMargin = lastLine ? mEndMargin : mHorizontalSpace;
                if (rightMargin > 0) {
                    // Fills the column gap to the right, or the end margin after the last column.
                    c.drawRect(
                            //左边 = 当前item右边
                            child.getRight(),
                            //上边 = 当前item顶部
                            child.getTop(),
                            //右边 = 当前item右边 + rightMargin(结束间距)
                            child.getRight() + rightMargin,
                            //底部 =  当前item底部 + bottomMargin
                            child.getBottom() + bottomMargin, mPaint);
                }

                //绘制间距
                c.drawRect(
                        //左边 = 当前item左边
                        child.getLeft(),
                        //顶部 = 当前item底部
                        child.getBottom(),
                        //右边 = 当前item右边
                        child.getRight(),
                        //底部 =  当前item底部 + mVerticalSpace
                        child.getBottom() + mVerticalSpace, mPaint);
            }
        }
    }

    /**
     * Casting to LinearLayoutManager works for GridLayoutManager, because GridLayoutManager
     * extends LinearLayoutManager.
     */
    private boolean isVertical(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    /**
     * True when the item starts at span 0 of its row (or column).
     */
    private boolean isFirstIndex(GridLayoutManager.SpanSizeLookup spanSizeLookup, int position, int spanCount) {
        int index = spanSizeLookup.getSpanIndex(position, spanCount);
        return index == 0;
    }

    /**
     * True when the item's span index plus its span size exactly reaches spanCount. For example,
     * index 1 with size 2 in a 3-span grid ends the row.
     */
    private boolean isLastIndex(GridLayoutManager.SpanSizeLookup spanSizeLookup, int position, int spanCount) {
        int index = spanSizeLookup.getSpanIndex(position, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(position);
        int remainSpace = spanCount - (index + spanSize);
        return remainSpace == 0;
    }

    /**
     * Adds up the span sizes from position 0 through the given position and fails once they exceed
     * spanCount. With 3 spans of size 1, positions 0 to 2 are in the first line, and position 3
     * brings the sum to 4.
     */
    private boolean isFirstLine(GridLayoutManager.SpanSizeLookup spanSizeLookup, int position, int spanCount) {
        int spanSize = 0;
        for (int i = 0; i <= position; i++) {
            spanSize += spanSizeLookup.getSpanSize(i);
            if (spanSize > spanCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks backward from the last item to the given position. It fails if the span sizes add up
     * to more than spanCount, or if a span index rises, since a rise means the walk has crossed
     * into the previous row. With 5 single-span items in 3 spans (indexes 0,1,2,0,1), position 3
     * passes, and position 2 fails because index 2 is greater than 0.
     */
    private boolean isLastLine(GridLayoutManager.SpanSizeLookup spanSizeLookup, int position, int spanCount, int itemCount) {
        int spanSize = 0;
        int index = spanSizeLookup.getSpanIndex(itemCount - 1, spanCount);
        for (int i = itemCount - 1; i >= position; i--) {
            spanSize += spanSizeLookup.getSpanSize(i);
            if (spanSize > spanCount) {
                return false;
            } else {
                int currentIndex = spanSizeLookup.getSpanIndex(i, spanCount);
                if (currentIndex > index) {
                    return false;
                } else {
                    index = currentIndex;
                }
            }
        }
        return true;
    }

    private boolean isLastItem(int position, int itemCount) {
        return position == itemCount - 1;
    }

    /**
     * Holds the settings until build(); every value not set defaults to 0.
     */
    public static class Builder {

        private int mStartMargin;
        private int mEndMargin;
        private int mHorizontalSpace;
        private int mVerticalSpace;
        private int mColor;

        public Builder startMargin(int startMargin) {
            this.mStartMargin = startMargin;
            return this;
        }

        public Builder endMargin(int endMargin) {
            this.mEndMargin = endMargin;
            return this;
        }

        public Builder color(@ColorInt int color) {
            mColor = color;
            return this;
        }

        /**
         * Sets one value for the gaps in both directions.
         */
        public Builder space(int space) {
            mHorizontalSpace = space;
            mVerticalSpace = space;
            return this;
        }

        public Builder horizontalSpace(int horizontalSpace) {
            this.mHorizontalSpace = horizontalSpace;
            return this;
        }

        public Builder verticalSpace(int verticalSpace) {
            this.mVerticalSpace = verticalSpace;
            return this;
        }

        /**
         * Colour goes through color(), so a Paint is created only for a non-zero colour.
         */
        public GridItemDecoration build() {
            GridItemDecoration itemDecoration = new GridItemDecoration();
            itemDecoration.mStartMargin = mStartMargin;
            itemDecoration.mEndMargin = mEndMargin;
            itemDecoration.color(mColor);
            itemDecoration.mVerticalSpace = this.mVerticalSpace;
            itemDecoration.mHorizontalSpace = this.mHorizontalSpace;
            return itemDecoration;
        }
    }

}
