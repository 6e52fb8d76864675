/*
 * Supplies the chat UI library with this app's implementations of its dependency interfaces. It
 * overrides the defaults for page config, navigation, conversation list, message operations,
 * function items, statistics and real-time calls. Each getter constructs a new instance on every
 * call, so callers get no shared instance state between calls.
 */
package com.cydetec.link.im.dependency;

import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency;

public class ChatUiBusinessDependencyImpl extends DefaultChatUiBusinessDependency {

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return new ChatUiPageConfigDependencyImpl();
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        return new ChatJumpActivityDependencyImpl();
    }

    @Override
    public IChatConvListDependency getChatConvListDependency() {
        return new ChatConvListDependencyImpl();
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return new ChatMsgOperationDependencyImpl();
    }

    @Override
    public IChatFunctionItemDependency getChatFunctionItemDependency() {
        return new ChatFunctionItemDependencyImpl();
    }

    @Override
    public IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return new ChatStatisticalAnalysisDependencyImpl();
    }

    @Override
    public IChatRtcDependency getChatRtcDependency() {
        // Call features go through the router-based implementation.
        return new ChatRouterRtcDependencyImpl();
    }
}
