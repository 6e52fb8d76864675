// Stand-in for the maker's com.cydetec.common.utils.ResizableHelper: lets an activity's content shrink
// to the visible frame when the soft keyboard opens.
package com.cydetec.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ResizableHelper {
    private final View mChild;
    private int mPrevious;

    public static void assistActivity(Activity activity) {
        new ResizableHelper(activity);
    }

    private ResizableHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChild = content == null ? null : content.getChildAt(0);
        if (mChild != null) {
            mChild.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
        }
    }

    private void resize() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usable = r.bottom - r.top;
        if (usable != mPrevious && usable > 0) {
            ViewGroup.LayoutParams lp = mChild.getLayoutParams();
            int full = mChild.getRootView().getHeight();
            lp.height = full - usable > full / 4 ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
            mChild.requestLayout();
            mPrevious = usable;
        }
    }
}
