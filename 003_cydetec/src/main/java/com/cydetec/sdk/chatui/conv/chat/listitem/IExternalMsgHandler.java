package com.cydetec.sdk.chatui.conv.chat.listitem;

public interface IExternalMsgHandler {
}
