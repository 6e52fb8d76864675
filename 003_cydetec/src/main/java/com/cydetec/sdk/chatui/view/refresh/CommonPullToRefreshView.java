/*
 * A PtrFrameLayout whose constructors all end in the three-argument one, so every instance gets
 * the same classic refresh header.
 */
package com.cydetec.sdk.chatui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** The chat UI's pull-to-refresh frame: ultra-ptr with its classic header. */
public class CommonPullToRefreshView extends PtrFrameLayout {

    public CommonPullToRefreshView(Context context) {
        this(context, null);
    }

    public CommonPullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // The header is also registered as a UI handler, so it follows the pull and refresh
        // progress.
        addPtrUIHandler(header);
    }
}
