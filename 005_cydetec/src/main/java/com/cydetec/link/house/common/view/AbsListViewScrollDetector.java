/*
 * Turns a list's scroll callbacks into show and hide calls by comparing each callback with the one
 * before it. A change of first visible row decides at once. Within the same row, the top child's
 * offset must move by more than the threshold. The last row index and offset persist between
 * calls, and topItemScrollY reads the list given to the constructor, not the view passed to
 * onScroll.
 */
package com.cydetec.link.house.common.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells a list's scroll direction: {@link #show()} when the user scrolls down the list (content
 * moves up), {@link #hide()} when back up; small moves within one row below the threshold count
 * as none.
 */
public abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {

    private static final int SCROLL_THRESHOLD = 4;

    private final AbsListView listView;
    private int lastScrollY;
    private int previousFirstVisibleItem;

    public AbsListViewScrollDetector(AbsListView listView) {
        this.listView = listView;
    }

    public abstract void show();

    public abstract void hide();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }
        if (firstVisibleItem == previousFirstVisibleItem) {
            int newScrollY = topItemScrollY();
            // Moves of four pixels or less are ignored. For example, a top going from -10 to -13
            // fires nothing, while going from -10 to -20 calls show().
            if (Math.abs(lastScrollY - newScrollY) > SCROLL_THRESHOLD) {
                if (lastScrollY > newScrollY) {
                    show();
                } else {
                    hide();
                }
            }
            lastScrollY = newScrollY;
        } else {
            if (firstVisibleItem > previousFirstVisibleItem) {
                show();
            } else {
                hide();
            }
            // Reread after a row change, so the next same-row call compares against the new top
            // child.
            lastScrollY = topItemScrollY();
            previousFirstVisibleItem = firstVisibleItem;
        }
    }

    private int topItemScrollY() {
        View top = listView == null ? null : listView.getChildAt(0);
        return top == null ? 0 : top.getTop();
    }
}
