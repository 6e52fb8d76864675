/*
 * Supplies the default set of chat UI dependencies: each getter returns the matching Default
 * implementation for its interface.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.IChatFunctionItemDependency;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;

public class DefaultChatUiBusinessDependency implements IChatUiBusinessDependency {
    /**
     * Each getter creates a new instance on every call and nothing is cached, so a caller that
     * needs one shared object must keep the result itself.
     */
    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        return new DefaultChatJumpActivityDependency();
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return new DefaultChatUiPageConfigDependency();
    }

    @Override
    public IChatConvListDependency getChatConvListDependency() {
        return new DefaultChatConvListDependency();
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return new DefaultChatMsgOperationDependency();
    }

    @Override
    public IChatFunctionItemDependency getChatFunctionItemDependency() {
        return new DefaultChatFunctionItemDependency();
    }

    @Override
    public IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        // The statistics object has no instance fields, so separate instances behave alike.
        return new DefaultChatStatisticalAnalysisDependency();
    }

    @Override
    public IChatRtcDependency getChatRtcDependency() {
        return new DefaultChatRtcDependency();
    }
}
