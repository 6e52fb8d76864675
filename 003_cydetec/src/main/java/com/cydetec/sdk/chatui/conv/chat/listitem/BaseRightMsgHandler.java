/*
 * Gives the shared row handling a right-hand row layout, and after the base binding sets the
 * failed mark from the message's status.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.im.param.MsgStatus;

/** A sent message's row, on the right: marks a message whose sending failed. */
public abstract class BaseRightMsgHandler<VH extends BaseRightViewHolder> extends BaseMsgHandler<VH> {

    protected BaseRightMsgHandler(@NonNull MsgHandlerParam param, @LayoutRes int detailLayout) {
        super(param, R.layout.chatui_chat_item_main_right, detailLayout);
    }

    @Override
    protected void bindView() {
        // The base binding runs first. The mark is shown only for FAILED and set to GONE for any
        // other status, so a row bound again after a failure loses it.
        super.bindView();
        // A row layout without the mark view is skipped rather than failing.
        if (mViewHolder.mFailedView != null) {
            mViewHolder.mFailedView.setVisibility(mMsg.getStatus() == MsgStatus.FAILED ? View.VISIBLE : View.GONE);
        }
    }
}
