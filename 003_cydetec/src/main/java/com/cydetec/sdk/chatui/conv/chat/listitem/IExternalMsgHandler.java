package com.cydetec.sdk.chatui.conv.chat.listitem;

import com.cydetec.sdk.im.db.table.Msg;

/** The app's handling of a message type of its own (registered through ChatUiSdk). */
public interface IExternalMsgHandler {
    /** The message's text in the conversation list and in notifications. */
    String getMsgSummary(Msg msg);
}
