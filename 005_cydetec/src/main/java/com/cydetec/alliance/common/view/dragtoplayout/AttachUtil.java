package com.cydetec.alliance.common.view.dragtoplayout;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list is scrolled to its very top (so a drag may move the header instead).
 */
public class AttachUtil {
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
    }
}
