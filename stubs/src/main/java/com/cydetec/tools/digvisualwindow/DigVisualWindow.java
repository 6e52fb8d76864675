/*
 * Stand-in for the maker's dig visual window (a debug overlay of analytics records). The overlay is
 * never open here, so callers skip feeding it.
 */
package com.cydetec.tools.digvisualwindow;

public class DigVisualWindow {
    private static final DigVisualWindow INSTANCE = new DigVisualWindow();
    private boolean mOpen;

    public static DigVisualWindow getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setOpen(boolean open) {
        mOpen = open;
    }
}
