package com.cydetec.sdk.chatui.conv.chat.emoticon;

public interface EmotionTabClickCallBack {
}
