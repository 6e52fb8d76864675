package com.cydetec.sdk.chatui.conv.chat.chatfunc;

public interface ChatFunctionInteractions {
}
