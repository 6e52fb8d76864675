package com.cydetec.sdk.chatui.dependency;

public interface IChatUiSdkDependency {
}
