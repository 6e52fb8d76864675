/*
 * Contract for one emoticon cell: it builds or rebinds its view from an optional recycled one,
 * exposes its data bean and reports an item type.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

public interface EmotionItem {

    View getView(@NonNull LayoutInflater inflater, int position, @Nullable View convertView, ViewGroup parent);

    GifEmoticonManageBean getBean();

    int getItemType();
}
