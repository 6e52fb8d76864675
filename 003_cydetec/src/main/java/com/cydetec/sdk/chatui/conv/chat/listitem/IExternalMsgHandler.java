package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;

/** The app's handling of a message type of its own (registered through ChatUiSdk). */
public interface IExternalMsgHandler {
    /** The row handler that draws a message of the type: the sent (mine) or the received side. */
    BaseMsgHandler<?> createMsgHandler(@NonNull MsgHandlerParam param, boolean mine);
}
