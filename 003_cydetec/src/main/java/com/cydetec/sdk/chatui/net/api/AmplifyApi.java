package com.cydetec.sdk.chatui.net.api;

public interface AmplifyApi {
}
