/*
 * Reports a tap on an emoticon cell, with its image view and position, or a long press by position
 * alone.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.widget.ImageView;

public interface EmoticonSelectCallBack {
    void onEmotionSelected(ImageView imageView, int position);

    void onEmotionLongSelected(int position);
}
