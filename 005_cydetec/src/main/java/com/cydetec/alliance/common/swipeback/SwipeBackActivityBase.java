package com.cydetec.alliance.common.swipeback;

/**
 * An activity that can be closed by swiping from its left edge.
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Scrolls the page away to the right and finishes the activity. */
    void scrollToFinishActivity();
}
