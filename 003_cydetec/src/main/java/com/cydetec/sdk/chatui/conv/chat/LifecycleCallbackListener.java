package com.cydetec.sdk.chatui.conv.chat;

public interface LifecycleCallbackListener {
}
