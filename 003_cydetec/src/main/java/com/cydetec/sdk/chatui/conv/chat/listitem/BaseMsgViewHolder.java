package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/**
 * The views of a message row: the row (base view), the message's own content (detail view, put
 * into the row's detail container), the time, and the label naming the kind of card.
 */
public class BaseMsgViewHolder {
    public final View mBaseView;
    public final View mDetailView;
    public final TextView mTimeTextView;
    public final TextView mMsgTypeTextView;

    public BaseMsgViewHolder(@NonNull View baseView, View detailView) {
        mBaseView = baseView;
        mDetailView = detailView;
        mTimeTextView = (TextView) baseView.findViewById(R.id.chatui_chat_item_time);
        mMsgTypeTextView = (TextView) baseView.findViewById(R.id.chatui_chat_item_msg_type);
    }
}
