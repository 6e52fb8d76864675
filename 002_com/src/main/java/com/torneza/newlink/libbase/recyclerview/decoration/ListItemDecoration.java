package com.torneza.newlink.libbase.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In vertical lists left/right margins apply to every item, top only to the first and bottom
     * only to the last; horizontal lists swap these roles.
     */
    private int mLeftMargin;

    private int mTopMargin;

    private int mRightMargin;

    private int mBottomMargin;

    /**
     * Decoration margins only narrow the painted divider in vertical mode; they never change item
     * offsets.
     */
    private int mLeftDecorationMargin;

    private int mRightDecorationMargin;

    private int mSpace;

    private int mColor;

    private Paint mPaint;

    private int[] mIgnoresSpace;


    private ListItemDecoration() {
    }


    /**
     * mColor starts at 0, so a zero color leaves mPaint null; onDraw returns before drawing in
     * that case.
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

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int itemCount = parent.getAdapter().getItemCount();

        if (isVertical(parent)) {
            int topSpace = mTopMargin > 0 && position == 0 ? mTopMargin : 0;

            int bottomSpace;
            // The last item is checked before the ignore list, so it keeps mBottomMargin even when
            // its position is ignored.
            if (position == itemCount - 1) {
                bottomSpace = mBottomMargin;
            } else if (ignore(position)) {
                bottomSpace = 0;
            } else {
                bottomSpace = mSpace;
            }

            outRect.set(mLeftMargin, topSpace, mRightMargin, bottomSpace);


        } else {
            int leftSpace = position == 0 ? mLeftMargin : 0;

            int rightSpace;
            // Same order as the vertical case: the last item keeps mRightMargin even if ignored.
            if (position == itemCount - 1) {
                rightSpace = mRightMargin;
            } else if (ignore(position)) {
                rightSpace = 0;
            } else {
                rightSpace = mSpace;
            }

            outRect.set(leftSpace, mTopMargin, rightSpace, mBottomMargin);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //一个Item都没有或者没有颜色直接不绘制
        if (parent.getChildCount() == 0 || mColor == 0) return;

        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();

            if (isVertical(parent)) {
                //绘制开始间距
                if (position == 0 && mTopMargin > 0) {
                    c.drawRect(child.getLeft() + mLeftDecorationMargin, child.getTop() - mTopMargin, child.getRight() - mRightDecorationMargin, child.getTop(), mPaint);
                }

                //绘制结束间距 及 每项之间的间距
                int bottomMargin;
                if (position == itemCount - 1) {
                    bottomMargin = mBottomMargin;
                } else {
                    //忽略绘制间距的条目
                    if (ignore(position)) {
                        // The top strip of item 0 is already drawn before this skip, so an ignored
                        // first item still gets it.
                        continue;
                    } else {
                        bottomMargin = mSpace;
                    }
                }

                if (bottomMargin > 0) {
                    // The divider is inset by the decoration margins, so it can be narrower than
                    // the item.
                    c.drawRect(child.getLeft() + mLeftDecorationMargin, child.getBottom(), child.getRight() - mRightDecorationMargin, child.getBottom() + bottomMargin, mPaint);
                }

            } else {
                //绘制开始间距
                if (position == 0 && mLeftMargin > 0) {
                    c.drawRect(child.getLeft() - mLeftMargin, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
                }

                //绘制结束间距 及 每项之间的间距
                int rightMargin;
                if (position == itemCount - 1) {
                    rightMargin = mRightMargin;
                } else {
                    //忽略绘制间距的条目
                    if (ignore(position)) {
                        continue;
                    } else {
                        rightMargin = mSpace;
                    }
                }

                if (rightMargin > 0) {
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + rightMargin, child.getBottom(), mPaint);
                }
            }
        }
    }

    /**
     * A null list skips no gaps; each call scans the whole array.
     */
    private boolean ignore(int value) {
        if (mIgnoresSpace != null) {
            for (int ignore : mIgnoresSpace) {
                if (ignore == value) return true;
            }
        }
        return false;
    }


    private boolean isVertical(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    public static class Builder {

        private int mLeftMargin;
        private int mTopMargin;
        private int mRightMargin;
        private int mBottomMargin;
        private int mLeftDecorationMargin;
        private int mRightDecorationMargin;
        private int mSpace;
        private int mColor;
        private int[] mIgnoresSpace;

        /**
         * Keeps the passed array as is, and a second call replaces the set instead of adding to
         * it.
         */
        public Builder ignore(int... args) {
            this.mIgnoresSpace = args;
            return this;
        }

        /**
         * Sets all four margins; single-side setters called afterwards override them.
         */
        public Builder margin(int margin) {
            mBottomMargin = margin;
            mRightMargin = margin;
            mTopMargin = margin;
            mLeftMargin = margin;
            return this;
        }

        public Builder leftMargin(int leftMargin) {
            this.mLeftMargin = leftMargin;
            return this;
        }

        public Builder topMargin(int topMargin) {
            this.mTopMargin = topMargin;
            return this;
        }

        public Builder rightMargin(int rightMargin) {
            this.mRightMargin = rightMargin;
            return this;
        }

        public Builder bottomMargin(int bottomMargin) {
            this.mBottomMargin = bottomMargin;
            return this;
        }

        public Builder leftDecorationMargin(int leftDecorationMargin) {
            this.mLeftDecorationMargin = leftDecorationMargin;
            return this;
        }

        public Builder rightDecorationMargin(int rightDecorationMargin) {
            this.mRightDecorationMargin = rightDecorationMargin;
            return this;
        }

        public Builder color(@ColorInt int color) {
            this.mColor = color;
            return this;
        }

        public Builder space(int space) {
            this.mSpace = space;
            return this;
        }

        public ListItemDecoration build() {
            ListItemDecoration itemDecoration = new ListItemDecoration();
            itemDecoration.mLeftMargin = mLeftMargin;
            itemDecoration.mTopMargin = mTopMargin;
            itemDecoration.mRightMargin = mRightMargin;
            itemDecoration.mBottomMargin = mBottomMargin;
            itemDecoration.mLeftDecorationMargin = mLeftDecorationMargin;
            itemDecoration.mRightDecorationMargin = mRightDecorationMargin;
            itemDecoration.color(mColor);
            itemDecoration.mSpace = mSpace;
            itemDecoration.mIgnoresSpace = mIgnoresSpace;
            return itemDecoration;
        }

    }


}
