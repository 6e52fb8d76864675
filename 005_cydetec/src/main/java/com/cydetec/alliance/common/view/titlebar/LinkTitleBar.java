package com.cydetec.alliance.common.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Describe: 通用标题栏 — the identity module's title bar (com.cydetec.alliance.identity.base.LinkTitleBar)
 * under the common library's name.
 */
public class LinkTitleBar extends com.cydetec.alliance.identity.base.LinkTitleBar {

    public LinkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
