/*
 * Binds a schedule card in a right-side bubble. After the base binding, the work goes to
 * ScheduleCardMsgHelper.bindView, which parses the raw message itself. The nested holder wraps the
 * detail layout in the helper's ScheduleCardViewHolder.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;

public class RightScheduleCardMsgHandler extends BaseRightMsgHandler<RightScheduleCardMsgHandler.RightScheduleCardViewHolder>{

    public RightScheduleCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_schedule_card_right);
    }

    @Override
    protected void bindView() {
        super.bindView();

        // The whole Msg is passed rather than a bean, because the helper extracts the schedule
        // bean and handles a null result itself.
        ScheduleCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    @Override
    protected RightScheduleCardViewHolder newViewHolder(View contentLayoutView, View detailLayoutView) {
        return new RightScheduleCardViewHolder(contentLayoutView, detailLayoutView);
    }

    static class RightScheduleCardViewHolder extends BaseRightViewHolder {

        final ScheduleCardMsgHelper.ScheduleCardViewHolder mHolder;

        public RightScheduleCardViewHolder(View contentLayoutView, View detailLayoutView) {
            super(contentLayoutView, detailLayoutView);
            // The helper holder looks up its views in the detail layout, so that layout must
            // contain the schedule-card view ids.
            mHolder = new ScheduleCardMsgHelper.ScheduleCardViewHolder(detailLayoutView);
        }
    }
}
