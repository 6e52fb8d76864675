/*
 * A cell for a sticker from a sticker bag. Its image loads through the helper as for the user's
 * own stickers, its name is shown under it, and its item type is 2.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/** A cell of the emoticon panel: a sticker of a sticker bag, with its name. */
public class LianEmoticonItem extends BaseEmoticonItem {
    public static final int TYPE_LIAN = 2;

    public LianEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    protected int getRes() {
        return R.layout.chatui_emoticon_item_sticker;
    }

    @Override
    protected void onBindViewHolder() {
        mHelper.setupGifView(mBean, mViewHolder.mEmoticonImageView);
        // The sticker layout, which CustomEmoticonItem shares, may yield no name view, so the name
        // is set only when that view was found.
        if (mViewHolder.mEmoticonNameTextView != null) {
            mViewHolder.mEmoticonNameTextView.setText(mBean.name);
        }
    }

    @Override
    public int getItemType() {
        return TYPE_LIAN;
    }
}
