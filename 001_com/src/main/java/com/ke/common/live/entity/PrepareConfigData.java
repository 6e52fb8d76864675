package com.ke.common.live.entity;

import java.io.Serializable;

/** An item of the live preparation grid: its type, name and the icons of its open and closed state. */
public class PrepareConfigData implements Serializable {
    public int type;
    public String name;
    public boolean isNameVisible = true;
    public boolean isOpenState;
    public int openIcon;
    public int closeIcon;

    public PrepareConfigData() {
    }

    public PrepareConfigData(int type, String name, int openIcon, int closeIcon, boolean isOpenState) {
        this.type = type;
        this.name = name;
        this.openIcon = openIcon;
        this.closeIcon = closeIcon;
        this.isOpenState = isOpenState;
    }
}
