package com.cydetec.link.shanghai.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title bar of the HR screens: the identity module's title bar (app:show_back, app:title_res, right view
 * with its own click listener).
 */
public class LinkTitleBar extends com.cydetec.alliance.identity.base.LinkTitleBar {

    public LinkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getRightView() {
        return mRightView;
    }
}
