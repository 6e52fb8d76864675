/*
 * The delete key of the emoji grid. It uses the emoji cell layout, and binding only makes the
 * delete image visible, leaving the layout's other views untouched. Its item type is 3.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/** A cell of the emoticon panel: the delete key of the emoji page. */
public class DeleteEmojiItem extends BaseEmoticonItem {
    public static final int TYPE_DELETE = 3;

    public DeleteEmojiItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    protected int getRes() {
        return R.layout.chatui_emoticon_item_emoji;
    }

    @Override
    protected void onBindViewHolder() {
        mViewHolder.mEmojiDeleteImg.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public int getItemType() {
        return TYPE_DELETE;
    }
}
