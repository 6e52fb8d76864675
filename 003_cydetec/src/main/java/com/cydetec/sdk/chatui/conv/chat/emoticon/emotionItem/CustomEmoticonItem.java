package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

public class CustomEmoticonItem {
}
