package com.cydetec.sdk.chatui.conv.chat;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.bean.ConvBean;

/** Hears when the chat screen enters and leaves a conversation. */
public interface ConversationChangedListener {
    void onConversationEnter(@NonNull ConvBean convBean);

    void onConversationQuit(@NonNull ConvBean convBean);
}
