// Stand-in for the maker's common UI library (com.cydetec.common.ui, not served by a registry):
// a ScrollView that reports its scroll position, reaching the bottom and touches to one listener.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        /** The previous scroll y. */
        void onScrollPosition(int oldT);

        void onScrollBottom();

        /** The current scroll y. */
        void onScroll(int scrollY);

        void onTouchEvent(MotionEvent event);
    }

    private OnScrollListener mOnScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void removeScrollListener() {
        mOnScrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener == null) {
            return;
        }
        mOnScrollListener.onScrollPosition(oldt);
        mOnScrollListener.onScroll(t);
        View child = getChildAt(0);
        if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            mOnScrollListener.onScrollBottom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
