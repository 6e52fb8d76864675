package com.cydetec.sdk.chatui.dependency.impl;

public class DefaultChatRtcDependency {
}
