package com.cydetec.sdk.chatui.conv.chat.presenter;

public interface IChatContract {
}
