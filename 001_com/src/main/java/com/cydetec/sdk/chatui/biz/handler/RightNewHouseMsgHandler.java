/*
 * Binds a new-house card in a right-side bubble. It reuses RightSecondHandHouseMsgHandler's
 * ViewHolder, whose detail holder is the SecondHandHouseMsgHelper.ViewHolder that
 * NewHouseMsgHelper.setupView takes. Only the detail layout differs.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class RightNewHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {

    public RightNewHouseMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_new_house_right);
    }

    @Override
    protected void bindView() {
        super.bindView();

        NewHouseMsgBean msgBean = MsgContentUtils.getNewHouseCardBean(mMsg);
        // The message bean may be null; NewHouseMsgHelper then blanks the fields and shows the
        // default image.
        NewHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, msgBean);
    }

    @Override
    protected RightSecondHandHouseMsgHandler.ViewHolder newViewHolder(View contentLayoutView, View detailLayoutView) {
        return new RightSecondHandHouseMsgHandler.ViewHolder(contentLayoutView, detailLayoutView);
    }
}
