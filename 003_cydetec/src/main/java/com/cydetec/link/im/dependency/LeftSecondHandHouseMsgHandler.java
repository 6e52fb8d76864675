/*
 * Renders a second-hand house card on the left side of the chat list and handles taps on it.
 * bindView lets the base class bind first, then parses the card from the current message. It hands
 * the detail holder, the message-type label and the card to SencondHouseMsgHelper, with itself as
 * click listener. A tap opens the house web page and attaches the sender as "from" only when that
 * sender is a conversation member of type 1 or 4.
 */
package com.cydetec.link.im.dependency;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.im.R;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseLeftViewHolder;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class LeftSecondHandHouseMsgHandler extends BaseLeftMsgHandler<LeftSecondHandHouseMsgHandler.ViewHolder>
        implements SencondHouseMsgHelper.SecondHosueCardClickListener {

    public LeftSecondHandHouseMsgHandler(@NonNull MsgHandlerParam handlerParam) {
        super(handlerParam, R.layout.view_house_card_left);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View view, @Nullable View detailView) {
        return new ViewHolder(view, detailView);
    }

    @Override
    protected void bindView() {
        // Base binding runs first; the card view is then filled from mMsg.
        super.bindView();
        SecondHandHouseCardBean secondHandHouseCardBean =
                MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SencondHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder,
                mViewHolder.mMsgTypeTextView, secondHandHouseCardBean, this);
    }

    /**
     * Builds the same bundle as the message-operation handler: URL, card JSON and need_send.
     */
    @Override
    public void viewByHomelinkWeb(View v, SecondHandHouseCardBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.schemeUrl);
        bundle.putString("data", JsonTools.toJson(bean));
        bundle.putBoolean("need_send", true);
        if (null != mMsg) {
            ShortUserInfo senderInfo = null;
            for (ShortUserInfo userInfo : mChatContext.getConvBean().members) {
                // Matching calls String.equals on each member's ucid, so every member checked
                // before a match must have a non-null ucid.
                if (userInfo.ucid.equals(mMsg.getMsgFrom())) {
                    senderInfo = userInfo;
                    break;
                }
            }
            // Only member types 1 and 4 add "from". For example, a type-4 sender puts its own id
            // in the bundle.
            boolean isBJAgent = senderInfo != null && (senderInfo.type == 1 || senderInfo.type == 4);
            if (isBJAgent) {
                bundle.putString("from", mMsg.getMsgFrom());
            }
        }
        IntentUtil.startHouseWapActivity(mContext, bundle);
    }

    /**
     * Extends the base left holder with the second-hand card's detail holder, built from
     * detailView.
     */
    static class ViewHolder extends BaseLeftViewHolder {

        final SencondHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(@NonNull View baseView, View detailView) {
            super(baseView, detailView);
            mDetailHolder = new SencondHouseMsgHelper.ViewHolder(detailView);
        }
    }
}
