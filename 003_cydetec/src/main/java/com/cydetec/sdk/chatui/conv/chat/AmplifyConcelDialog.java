package com.cydetec.sdk.chatui.conv.chat;

public class AmplifyConcelDialog {
}
