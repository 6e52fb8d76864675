package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** The pull-to-refresh container of the list pages. */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the spinner of a refresh in progress. */
    public void cancleRefreshState() {
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }

    /** The spinner's look: 0 the default, others the large spinner. */
    public void setRefreshStyle(int style) {
        setSize(style == 0 ? DEFAULT : LARGE);
    }
}
