package com.cydetec.sdk.chatui.conv.chat.listitem;

public class GifEmoticonHelper {
}
