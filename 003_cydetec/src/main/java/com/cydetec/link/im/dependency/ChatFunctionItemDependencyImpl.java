package com.cydetec.link.im.dependency;

import android.app.Activity;

import com.cydetec.link.util.IntentUtil;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatFunctionItemDependency;
import com.cydetec.sdk.im.bean.ConvBean;

/** The app's chat functions: web pages open in the app's browser, the rest as the default does. */
public class ChatFunctionItemDependencyImpl extends DefaultChatFunctionItemDependency {
    @Override
    public void onChatFunctionItemClicked(Activity activity, ConvBean convBean, ChatFunctionItem item) {
        if (item != null && item.funcType == ChatFunctionItem.FUNCTION_TYPE_COMMON_WEB && item.url != null) {
            IntentUtil.startCommonWebViewActivity(activity, item.url, item.text);
            return;
        }
        super.onChatFunctionItemClicked(activity, convBean, item);
    }
}
