/*
 * Adds the sender-name view to the common row views. It is looked up in the base row view, not the
 * detail view, and is null when that layout lacks the id.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/** A received message's row: adds the sender's name. */
public class BaseLeftViewHolder extends BaseMsgViewHolder {
    public final TextView mNameTextView;

    public BaseLeftViewHolder(@NonNull View baseView, View detailView) {
        super(baseView, detailView);
        mNameTextView = (TextView) baseView.findViewById(R.id.chatui_chat_item_name);
    }
}
