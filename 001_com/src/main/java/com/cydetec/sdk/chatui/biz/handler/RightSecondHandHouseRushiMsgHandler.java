/*
 * Binds the rushi variant of the second-hand house card in a right-side bubble, using a layout and
 * a RushiViewHolder from SecondHandHouseMsgHelper. bindView runs the base binding and then
 * setupView. setupView fills the card through the shared helper, then hides three extra views and
 * relabels the type text. Subclasses override setupView to show those views.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class RightSecondHandHouseRushiMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseRushiMsgHandler.ViewHolder> {


    public RightSecondHandHouseRushiMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_second_hand_house_rushi_right);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // This runs after the base binding so the per-card views are adjusted last; subclasses
        // rely on this order through their override.
        setupView();
    }

    @Override
    protected ViewHolder newViewHolder(View contentLayoutView, View detailLayoutView) {
        return new ViewHolder(contentLayoutView, detailLayoutView);
    }

    protected void setupView() {
        SecondHandHouseCardBean msgBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mActivityContext, mContext, mViewHolder.mDetailHolder,
                mViewHolder.mMsgTypeTextView, msgBean, mMsg, mChatContext.getConvBean());

        // The divider, entry text and label are hidden here for this plain variant. A subclass
        // that needs them sets them visible again after the helper call.
        mViewHolder.mDetailHolder.mDividerView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.GONE);
        mViewHolder.mDetailHolder.mRushiLabelTextView.setVisibility(View.GONE);
        // The type text is replaced only when the view is still visible after the helper ran, so
        // this never shows a label that was hidden.
        if (mViewHolder.mMsgTypeTextView.getVisibility() == View.VISIBLE) {
            mViewHolder.mMsgTypeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);
        }
    }

    static class ViewHolder extends BaseRightViewHolder {

        /**
         * The rushi holder type is required because setupView and subclasses use its divider,
         * entry and label views.
         */
        final SecondHandHouseMsgHelper.RushiViewHolder mDetailHolder;

        public ViewHolder(View contentLayoutView, View detailLayoutView) {
            super(contentLayoutView, detailLayoutView);
            mDetailHolder = new SecondHandHouseMsgHelper.RushiViewHolder(detailLayoutView);
        }
    }
}
