package com.cydetec.sdk.chatui.conv.chat.topbar;

public class ChatTopBarController {
}
