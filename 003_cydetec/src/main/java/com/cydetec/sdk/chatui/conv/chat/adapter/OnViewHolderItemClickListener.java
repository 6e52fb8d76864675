/*
 * Callback for a tapped row: its view and adapter position.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.view.View;

public interface OnViewHolderItemClickListener {
    void onItemClick(View view, int position);
}
