/*
 * The add-sticker cell of the emoticon grid. It reuses the sticker cell layout, and binding only
 * puts the loading-placeholder drawable into the image view.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/** A cell of the emoticon panel: the "add sticker" cell of the user's stickers. */
public class AddEmoticonItem extends BaseEmoticonItem {
    /**
     * Differs from the emoji, custom, bag-sticker and delete cell types (0, 1, 2, 3), so this cell
     * can be told apart.
     */
    public static final int TYPE_ADD = 4;

    public AddEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    protected int getRes() {
        return R.layout.chatui_emoticon_item_sticker;
    }

    @Override
    protected void onBindViewHolder() {
        mViewHolder.mEmoticonImageView.setImageResource(com.cydetec.sdk.chatui.R.drawable.chatui_chat_emoticon_loading_placeholder);
    }

    @Override
    public int getItemType() {
        return TYPE_ADD;
    }
}
