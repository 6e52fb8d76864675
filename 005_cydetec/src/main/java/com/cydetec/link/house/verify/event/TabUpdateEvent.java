package com.cydetec.link.house.verify.event;

/** A verify-truth tab's count changed: the tab index and the text to show on it. */
public class TabUpdateEvent {
    public final int index;
    public final String dispaly;

    public TabUpdateEvent(int index, String dispaly) {
        this.index = index;
        this.dispaly = dispaly;
    }
}
