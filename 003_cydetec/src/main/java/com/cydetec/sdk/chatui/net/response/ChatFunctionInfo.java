package com.cydetec.sdk.chatui.net.response;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;

import java.util.List;

/** The functions a conversation's "+" panel offers. */
public class ChatFunctionInfo {
    public List<ChatFunctionItem> funcList;
}
