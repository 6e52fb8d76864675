/*
 * Binds a community card in a right-side chat bubble. bindView first runs the base binding, then
 * reads the card bean from the message and hands it with the detail views to
 * CommunityCardMsgHelper. The nested ViewHolder wraps the detail layout in the helper's own
 * holder.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class RightCommunityCardMsgHandler extends BaseRightMsgHandler<RightCommunityCardMsgHandler.ViewHolder>{


    public RightCommunityCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_community_right);
    }

    @Override
    protected void bindView() {
        // The base binding runs first, so the card fields are filled after the shared bubble state
        // is in place.
        super.bindView();

        CommunityCardBean communityCardBean = MsgContentUtils.getCommunityCardBean(mMsg);
        CommunityCardMsgHelper.setupView(mContext, mViewHolder.mDetailHolder,
                mViewHolder.mMsgTypeTextView,
                communityCardBean);
    }

    @Override
    protected ViewHolder newViewHolder(View contentLayoutView, View detailLayoutView) {
        return new ViewHolder(contentLayoutView, detailLayoutView);
    }

    static class ViewHolder extends BaseRightViewHolder {

        final CommunityCardMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View contentLayoutView, View detailLayoutView) {
            super(contentLayoutView, detailLayoutView);
            // The helper holder is built from the detail layout only, since its fields all live in
            // that view.
            mDetailHolder = new CommunityCardMsgHelper.ViewHolder(detailLayoutView);
        }
    }
}
