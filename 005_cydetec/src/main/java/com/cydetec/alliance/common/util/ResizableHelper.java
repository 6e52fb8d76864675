/*
 * Keeps an activity's content view sized to the visible part of its window. A global layout
 * listener on the content frame's first child compares the visible height with the last one seen
 * and, on a change, rewrites the child's height in its FrameLayout params. assistActivity must run
 * after the content view is set, since with no child it does nothing.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 处理窗口尺寸变化带来的布局问题
 */
public class ResizableHelper {
    private View mChildOfContent;
    private FrameLayout.LayoutParams mFrameLayoutParams;

    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The new instance stays reachable through the listener it registers, so the caller need
        // not keep it.
        new ResizableHelper(activity);
    }

    private ResizableHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The child must sit directly in the content FrameLayout, or this cast throws
        // ClassCastException.
        mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != mUsableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight(); //为我们的布局顶层view
            int heightDifference = rootViewHeight - usableHeightNow;

            // Over a quarter of the root hidden counts as a shrink: root 2000 and usable 1200 give
            // difference 800 > 500, so height 1200; usable 1950 gives difference 50, so height
            // goes back to 2000.
            if (heightDifference > (rootViewHeight / 4)) {
                mFrameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                mFrameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            // Remembering the height lets later layout passes with no change skip the resize,
            // instead of requesting layout again on every pass.
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);//窗口当前的可视区域
        // The visible frame's top sits below the status bar, so its height is added back to
        // compare with the full root height.
        return (r.bottom - r.top) + UIUtils.getStatusBarHeight();
    }
}
