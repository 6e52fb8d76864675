package com.cydetec.common.android.lib_webview.model;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A button on the right of the web page's title bar: a view of its own, an image (by URL or
 * drawable) or a text; a tap runs the action and, when clickUrl is set, hands the button to the
 * page's fragment.
 */
public class RightButtonBean {
    public String name;
    public String imageUrl;
    public String clickUrl;
    public Drawable drawable;
    public View view;
    public Runnable action;

    public RightButtonBean() {
    }

    public RightButtonBean(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
