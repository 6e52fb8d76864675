package com.cydetec.sdk.chatui.conv.chat.chatfunc;

public class ChatNewFunctionAdapter {
}
