package com.cydetec.sdk.chatui.dependency.impl;

import android.app.Activity;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;

/** Without an app handler: a function with a url (scheme) opens it, others do nothing. */
public class DefaultChatFunctionItemDependency implements IChatFunctionItemDependency {
    @Override
    public void onChatFunctionItemClicked(Activity activity, ConvBean convBean, ChatFunctionItem item) {
        if (item != null && item.url != null) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(activity, item.url);
        }
    }
}
