package com.torneza.newlink.libcore.view.selection;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter tab bar of the library's list pages. It is the alliance module's SelectionTabGroup
 * (tabs, pop-up lists, tag groups); this name joins the two so the library's presenter and pages
 * use that implementation.
 */
public class SelectionTabGroup extends com.cydetec.alliance.common.view.selection.SelectionTabGroup {
    public SelectionTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
