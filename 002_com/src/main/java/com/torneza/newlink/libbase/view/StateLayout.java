package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page state overlay of the new-house plug-in's list and load screens: the library's
 * com.com.homelink.newlink.libbase.view.StateLayout under this package's name and state names.
 */
public class StateLayout extends com.com.homelink.newlink.libbase.view.StateLayout {

    public static final int STATE_IDLE = STATE_NONE;
    public static final int STATE_CONTENT = STATE_SUCCESS;
    public static final int STATE_ERROR = STATE_FAIL;

    private boolean mShowContent = true;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When false, the content under the overlay is hidden while the overlay shows. */
    public void showContentView(boolean show) {
        mShowContent = show;
    }

    public boolean isShowContent() {
        return mShowContent;
    }
}
