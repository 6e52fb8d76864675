/*
 * A single callback fired when an adapter's data has changed.
 */
package com.cydetec.sdk.chatui.view.fulllist;

public interface OnDataChangedListener {
    void onDataChanged();
}
