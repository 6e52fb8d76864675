/*
 * Renders a second-hand house card on the right side of the chat list and handles taps on it.
 * Binding works as on the left side: base binding first, then SencondHouseMsgHelper fills the card
 * with this handler as click listener. A tap opens the house web page with the card's URL, its
 * JSON and need_send set.
 */
package com.cydetec.link.im.dependency;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.im.R;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.link.util.SPManager;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

public class RightSecondHandHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder>
        implements SencondHouseMsgHelper.SecondHosueCardClickListener {

    public RightSecondHandHouseMsgHandler(@NonNull MsgHandlerParam handlerParam) {
        super(handlerParam, R.layout.view_house_card_right);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View view, @Nullable View detailView) {
        return new ViewHolder(view, detailView);
    }

    @Override
    protected void bindView() {
        super.bindView();
        SecondHandHouseCardBean secondHandHouseCardBean =
                MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SencondHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder,
                mViewHolder.mMsgTypeTextView, secondHandHouseCardBean, this);
    }

    @Override
    public void viewByHomelinkWeb(View v, SecondHandHouseCardBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.schemeUrl);
        bundle.putString("data", JsonTools.toJson(bean));
        bundle.putBoolean("need_send", true);
        // Always sets the current user's id as "from", with no member lookup.
        bundle.putString("from", SPManager.getInstance().getUserId());
        IntentUtil.startHouseWapActivity(mContext, bundle);
    }

    /**
     * Extends the base right holder with the second-hand card's detail holder, built from
     * detailView.
     */
    static class ViewHolder extends BaseRightViewHolder {

        final SencondHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(@NonNull View baseView, View detailView) {
            super(baseView, detailView);
            mDetailHolder = new SencondHouseMsgHelper.ViewHolder(detailView);
        }
    }
}
