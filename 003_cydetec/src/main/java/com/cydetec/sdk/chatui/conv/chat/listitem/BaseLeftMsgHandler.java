/*
 * Base row handler for received messages. It fixes the row layout to the left-side one and, after
 * the base binding, fills the name view with the sender's name.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/** A received message's row: the sender's name (from the conversation's members) on the left. */
public abstract class BaseLeftMsgHandler<VH extends BaseLeftViewHolder> extends BaseMsgHandler<VH> {

    protected BaseLeftMsgHandler(@NonNull MsgHandlerParam param, @LayoutRes int detailLayout) {
        super(param, R.layout.chatui_chat_item_main_left, detailLayout);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (mViewHolder.mNameTextView != null) {
            mViewHolder.mNameTextView.setText(senderName());
        }
    }

    /**
     * Returns the name of the first member whose ucid equals the sender. With no conversation, no
     * members or no match it falls back to the raw sender id, or to an empty string when that id
     * is null.
     */
    private String senderName() {
        String from = mMsg.getMsgFrom();
        ConvBean conv = mChatContext.getConvBean();
        if (conv != null && conv.members != null && from != null) {
            for (ShortUserInfo member : conv.members) {
                if (from.equals(member.ucid)) {
                    return member.name;
                }
            }
        }
        return from == null ? "" : from;
    }
}
