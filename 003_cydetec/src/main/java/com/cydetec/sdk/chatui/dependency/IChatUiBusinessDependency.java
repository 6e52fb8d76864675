/*
 * Bundles the app-side dependencies of the chat UI into one object, with one getter per area, so
 * the SDK takes them all from one source.
 */
package com.cydetec.sdk.chatui.dependency;


public interface IChatUiBusinessDependency {
    IChatUiPageConfigDependency getChatUiPageConfigDependency();

    IChatJumpActivityDependency getChatJumpActivityDependency();

    IChatConvListDependency getChatConvListDependency();

    IChatMsgOperationDependency getChatMsgOperationDependency();

    IChatFunctionItemDependency getChatFunctionItemDependency();

    IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency();

    IChatRtcDependency getChatRtcDependency();
}
