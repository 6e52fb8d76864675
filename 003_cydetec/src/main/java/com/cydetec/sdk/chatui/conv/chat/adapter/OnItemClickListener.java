/*
 * Callback for a tapped list item: its position, item and view.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
