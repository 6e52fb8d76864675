package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/** A cell of the emoticon panel: an emoji: its character (which EmoticonManager keeps in pngPath) as text. */
public class EmojiEmoticonItem extends BaseEmoticonItem {
    public static final int TYPE_EMOJI = 0;

    public EmojiEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    protected int getRes() {
        return R.layout.chatui_emoticon_item_emoji;
    }

    @Override
    protected void onBindViewHolder() {
        mViewHolder.mEmojiTextView.setText(mBean.pngPath);
        mViewHolder.mEmojiTextView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public int getItemType() {
        return TYPE_EMOJI;
    }
}
