package com.cydetec.link.house.search.bean;

import java.io.Serializable;

/** One house kind offered in the search screen's kind picker (buy, new, rent ...), and whether it is the chosen one. */
public class HouseSearchTypeVo implements Serializable {
    private final String type;
    private boolean selected;

    public HouseSearchTypeVo(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
