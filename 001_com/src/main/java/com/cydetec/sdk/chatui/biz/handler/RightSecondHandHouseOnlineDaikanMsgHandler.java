/*
 * Shows the online-viewing variant of the second-hand house card. It inherits the rushi handler's
 * layout and holder, and only overrides setupView. That override runs the shared helper and then
 * makes visible the divider, the entry text and the label, which the parent hides. Label and entry
 * text come from the bean, with resource strings as fallbacks. A tail text is added under some
 * conditions.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.text.TextUtils;
import android.view.View;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RichTextHelper;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class RightSecondHandHouseOnlineDaikanMsgHandler extends RightSecondHandHouseRushiMsgHandler {

    public RightSecondHandHouseOnlineDaikanMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    protected void setupView() {
        SecondHandHouseCardBean msgBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mActivityContext, mContext, mViewHolder.mDetailHolder,
                mViewHolder.mMsgTypeTextView, msgBean, mMsg, mChatContext.getConvBean());

        // These three views are made visible before the null check, so a null bean still shows
        // them, with whatever text they held before.
        mViewHolder.mDetailHolder.mDividerView.setVisibility(View.VISIBLE);
        mViewHolder.mDetailHolder.mEnterDaikanTextView.setVisibility(View.VISIBLE);
        mViewHolder.mDetailHolder.mRushiLabelTextView.setVisibility(View.VISIBLE);

        if (null == msgBean) {
            return;
        }
        // An empty or null brandLabel falls back to the resource string, and an empty guidance
        // does the same just below.
        if (TextUtils.isEmpty(msgBean.brandLabel)) {
            mViewHolder.mDetailHolder.mRushiLabelTextView.setText(R.string.chatui_online_daikan);
        } else {
            String brandLabel = msgBean.brandLabel;
            SensitiveDataMonitor.monitor(brandLabel);
            mViewHolder.mDetailHolder.mRushiLabelTextView.setText(brandLabel);
        }
        if (TextUtils.isEmpty(msgBean.guidance)) {
            mViewHolder.mDetailHolder.mEnterDaikanTextView.setText(R.string.chatui_enter_online_daikan);
        } else {
            String guidance = msgBean.guidance;
            SensitiveDataMonitor.monitor(guidance);
            mViewHolder.mDetailHolder.mEnterDaikanTextView.setText(guidance);
        }
        // Unlike the parent, this sets the type text without checking whether the view is visible.
        mViewHolder.mMsgTypeTextView.setText(R.string.chatui_chat_card_type_second_hand_house_rushi);

        // The tail is filled only when all three hold: the blocked prompt is GONE, the message is
        // the current user's, and senderPrompt is non-empty. Otherwise this method leaves the
        // tail's visibility as it was.
        if (mViewHolder.mBlockedPromptTextView.getVisibility() == View.GONE &&
                mIsMe && !TextUtils.isEmpty(msgBean.senderPrompt)) {
            mViewHolder.mCardTailTextView.setVisibility(View.VISIBLE);
            RichTextHelper.setupView(mActivityContext, mContext, mChatContext, msgBean.senderPrompt,
                    mViewHolder.mCardTailTextView, mMsg, false);
        }
    }


}
