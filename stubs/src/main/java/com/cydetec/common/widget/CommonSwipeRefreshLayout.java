// Stand-in for the maker's pull-to-refresh widget (com.cydetec.common.widget, not served by any
// registry): androidx SwipeRefreshLayout doing the refresh; the slogan header it drew is kept as
// text only (getSlogan()).
package com.cydetec.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {
    private View mScrollView;
    private String[] mSlogans;
    private int mSloganType;
    private boolean mShowCoverView;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public CommonSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view whose scroll position decides whether a pull starts a refresh. */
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

    public void setSlogans(String[] slogans) {
        mSlogans = slogans;
    }

    public void setSloganType(int sloganType) {
        mSloganType = sloganType;
    }

    /** The first slogan, or null when none were given. */
    public String getSlogan() {
        return mSlogans == null || mSlogans.length == 0 ? null : mSlogans[0];
    }

    public void setRefreshViewOffset(int offset) {
        setProgressViewOffset(false, 0, offset + getProgressViewEndOffset());
    }

    public void showCoverView(boolean show) {
        mShowCoverView = show;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}
