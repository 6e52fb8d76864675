/*
 * Binds a second-hand house card in a right-side bubble, and is the base for variants that reuse
 * its holder. bindView runs the base binding and then the overridable setupView hook. setupView
 * passes the bean, the raw message and the conversation to SecondHandHouseMsgHelper. A second
 * constructor lets callers supply a different detail layout.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class RightSecondHandHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {

    public RightSecondHandHouseMsgHandler(MsgHandlerParam param) {
        this(param, R.layout.chatui_chat_item_detail_second_hand_house_right);
    }

    /**
     * Lets callers bind a different detail layout to the same holder, as long as it has the view
     * ids SecondHandHouseMsgHelper.ViewHolder looks up.
     */
    public RightSecondHandHouseMsgHandler(MsgHandlerParam param, int detailLayoutRes) {
        super(param, detailLayoutRes);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The hook runs after the base binding, so overrides can adjust views the base class has
        // already set.
        setupView();
    }

    @Override
    protected ViewHolder newViewHolder(View contentLayoutView, View detailLayoutView) {
        return new ViewHolder(contentLayoutView, detailLayoutView);
    }

    /**
     * Both the activity context and the plain context are passed, along with the message and the
     * conversation, so the helper has every source it reads.
     */
    protected void setupView() {
        SecondHandHouseCardBean msgBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mActivityContext, mContext, mViewHolder.mDetailHolder,
                mViewHolder.mMsgTypeTextView, msgBean, mMsg, mChatContext.getConvBean());
    }

    static class ViewHolder extends BaseRightViewHolder {

        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View contentLayoutView, View detailLayoutView) {
            super(contentLayoutView, detailLayoutView);
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(detailLayoutView);
        }
    }
}
