package com.cydetec.link.customer.common.view;

import java.io.Serializable;

/** One tag of a tag flow: its text, a kind (e.g. colour choice) and any data it carries. */
public class FlowTagItem implements Serializable {
    public String tagName;
    public int type;
    public Object data;

    public FlowTagItem(String tagName, int type, Object data) {
        this.tagName = tagName;
        this.type = type;
        this.data = data;
    }
}
