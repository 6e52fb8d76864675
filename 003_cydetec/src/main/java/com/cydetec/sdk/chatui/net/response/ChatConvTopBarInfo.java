package com.cydetec.sdk.chatui.net.response;

public class ChatConvTopBarInfo {
}
