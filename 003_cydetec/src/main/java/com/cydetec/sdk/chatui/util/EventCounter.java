package com.cydetec.sdk.chatui.util;

/** Counts events (e.g. finished searches) across callbacks. */
public class EventCounter {
    private int mCount;

    public synchronized int addOne() {
        return ++mCount;
    }

    public synchronized int getCount() {
        return mCount;
    }
}
