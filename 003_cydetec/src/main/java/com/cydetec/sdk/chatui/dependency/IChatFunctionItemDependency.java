package com.cydetec.sdk.chatui.dependency;

import android.app.Activity;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.im.bean.ConvBean;

/** What the app does for a chat function (the "+" panel) that the chat UI doesn't handle itself. */
public interface IChatFunctionItemDependency {
    void onChatFunctionItemClicked(Activity activity, ConvBean convBean, ChatFunctionItem item);
}
