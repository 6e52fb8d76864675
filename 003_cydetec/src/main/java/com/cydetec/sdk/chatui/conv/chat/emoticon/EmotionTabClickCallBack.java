package com.cydetec.sdk.chatui.conv.chat.emoticon;

public interface EmotionTabClickCallBack {
    /** A tab of the emoticon panel was tapped (its emotion type). */
    void onEmotionTabClick(int emotionType);
}
