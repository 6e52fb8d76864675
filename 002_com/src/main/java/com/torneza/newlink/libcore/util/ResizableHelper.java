/*
 * Keeps an activity's content above the soft keyboard. On each global layout it measures the
 * window's visible height and, if that height changed, sets the first child of the content frame
 * either to the visible height or back to the full root height. The listener keeps the helper
 * alive, so assistActivity returns nothing. It registers nothing if the frame has no child yet, so
 * it must be called after setContentView.
 */
package com.torneza.newlink.libcore.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.com.homelink.newlink.libbase.util.ImmersiveUtil;

/**
 * 使视图具备自动调整视窗高度的能力(when user click editText the view's bottom will also change)
 *
 */
public class ResizableHelper {

    public static void assistActivity(Activity activity) {
        new ResizableHelper(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;

    private ResizableHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as the keyboard: with a 2000
            // px root, 1200 visible gives 800 > 500 and a height of 1200, while 1900 visible gives
            // 100 and a height of 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                mFrameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top) + ImmersiveUtil.getStatusBarHeightIfNeeded();
    }

}
