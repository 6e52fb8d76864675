/*
 * Keeps the largest scroll range reported for one ScrollView and, on report, sends it to the
 * analytics dispatcher with a flag for whether it matches the view's full range.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;

class ScrollViewCollectorImpl implements ScrollViewCollector {
    private ScrollView mScrollView;
    private int mMaxScrollDistance;

    static ScrollViewCollectorImpl newCollector(@NonNull ScrollView scrollView) {
        return new ScrollViewCollectorImpl(scrollView);
    }

    private ScrollViewCollectorImpl(@NonNull ScrollView scrollView) {
        this.mMaxScrollDistance = 0;
        this.mScrollView = scrollView;
    }

    @Override
    public void onScrollChanged(int scrollPosition, int maxScrollDistance) {
        // Keeps a running maximum of maxScrollDistance; scrollPosition is not used.
        if (maxScrollDistance > mMaxScrollDistance) {
            mMaxScrollDistance = maxScrollDistance;
        }
    }

    void report() {
        if (mScrollView != null && mScrollView.getChildCount() > 0) {
            View childAt = mScrollView.getChildAt(0);
            int overflingDistance = ViewConfiguration.get(mScrollView.getContext()).getScaledOverflingDistance();
            // Range is the first child's height plus overfling distance minus the inner height,
            // e.g. 3000 + 6 - (1000 - 20 - 20) = 2046.
            int maxScrollDistance = (childAt.getHeight() + overflingDistance) -
                    (mScrollView.getHeight() - mScrollView.getPaddingTop() - mScrollView.getPaddingBottom());

            // The flag needs exact equality, so a recorded maximum off by even one pixel counts as
            // not at the bottom.
            boolean isReachedBottom = maxScrollDistance == mMaxScrollDistance;
            AnalyticsEventDispatcher.getInstance().onScrollViewEvent(mScrollView, mMaxScrollDistance, isReachedBottom);
        }
    }

}
