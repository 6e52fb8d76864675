package com.cydetec.alliance.common.swipeback;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh over the support SwipeRefreshLayout, with the library's listener type and an
 * optional scroll view whose scroll position decides whether a pull starts a refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Style 0: the default spinner. */
    private int mRefreshStyle;
    private View mScrollView;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setRefreshStyle(int style) {
        mRefreshStyle = style;
    }

    public int getRefreshStyle() {
        return mRefreshStyle;
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollView != null) {
            return mScrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
