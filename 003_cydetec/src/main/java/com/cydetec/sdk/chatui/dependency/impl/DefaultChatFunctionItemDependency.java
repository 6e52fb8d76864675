package com.cydetec.sdk.chatui.dependency.impl;

import android.app.Activity;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * Without an app handler: a scheme function the SDK takes itself (e.g. the voice call) runs in the
 * SDK; else the function opens its screen the way the jump dependency opens it for its type.
 */
public class DefaultChatFunctionItemDependency implements IChatFunctionItemDependency {
    @Override
    public void onChatFunctionItemClicked(Activity activity, ConvBean convBean, ChatFunctionItem item) {
        if (item != null && item.funcType == ChatFunctionItem.FUNCTION_TYPE_SCHEME && item.url != null && convBean != null
                && SchemeUtil.interceptUrlSchemeInSDK(activity, convBean.convId, item.url)) {
            return;
        }
        if (item != null) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatFunctionItemActivity(activity, convBean, item);
        }
    }
}
