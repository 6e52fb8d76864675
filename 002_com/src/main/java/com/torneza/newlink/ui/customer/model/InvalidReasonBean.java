/*
 * One selectable reason with a name and an id; selected is marked @Ignore.
 */
package com.torneza.newlink.ui.customer.model;

import com.cydetec.common.android.lib_webview.gson.Ignore;

public class InvalidReasonBean {
    public String name;
    public String id;
    @Ignore
    public boolean selected;
}
