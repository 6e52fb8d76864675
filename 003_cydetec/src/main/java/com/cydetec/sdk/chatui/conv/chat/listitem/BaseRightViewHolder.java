package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.view.View;

import com.cydetec.sdk.chatui.R;

/** A sent message's row: adds the mark shown when sending failed. */
public class BaseRightViewHolder extends BaseMsgViewHolder {
    public final View mFailedView;

    public BaseRightViewHolder(@NonNull View baseView, View detailView) {
        super(baseView, detailView);
        mFailedView = baseView.findViewById(R.id.chatui_chat_item_failed);
    }
}
