package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat's image pager with its page points: the UI library's com.cydetec.common.ui.view.ImageBrowser
 * under the chat UI's name.
 */
public class ImageBrowser extends com.cydetec.common.ui.view.ImageBrowser {

    public ImageBrowser(Context context) {
        super(context);
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
