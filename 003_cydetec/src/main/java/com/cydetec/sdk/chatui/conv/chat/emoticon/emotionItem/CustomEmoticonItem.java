/*
 * A cell for one of the user's own stickers. It inflates the shared sticker layout and hands its
 * bean and image view to the helper's setupGifView, which does the loading. Its item type is 1.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/** A cell of the emoticon panel: one of the user's own stickers. */
public class CustomEmoticonItem extends BaseEmoticonItem {
    public static final int TYPE_CUSTOM = 1;

    public CustomEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    protected int getRes() {
        return R.layout.chatui_emoticon_item_sticker;
    }

    @Override
    protected void onBindViewHolder() {
        mHelper.setupGifView(mBean, mViewHolder.mEmoticonImageView);
    }

    @Override
    public int getItemType() {
        return TYPE_CUSTOM;
    }
}
