/*
 * Fills a schedule card's detail views from a chat message. bindView gets a ScheduleCardBean from
 * the Msg and writes the address, a formatted house count, a time range and an optional footer.
 * When no bean can be read, it clears the texts and hides the footer. The two private methods turn
 * the raw count and the millisecond timestamps into display strings through string resources.
 * ScheduleCardViewHolder looks up the views once per detail layout, so binding does no lookups.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.ScheduleCardBean;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.Calendar;

class ScheduleCardMsgHelper {

    static void bindView(Context context, ScheduleCardViewHolder holder, TextView msgTypeTextView, Msg msg) {
        // The type label is set and shown before the bean is read, so it appears even when parsing
        // yields null.
        msgTypeTextView.setText(R.string.chatui_chat_card_type_schedule_card);
        msgTypeTextView.setVisibility(View.VISIBLE);
        ScheduleCardBean scheduleCardBean = MsgContentUtils.getScheduleCardBean(msg);
        if (null != scheduleCardBean) {
            String address = scheduleCardBean.address;
            SensitiveDataMonitor.monitor(address);
            holder.mTitleTextView.setText(address);
            String houseCountText = getHouseCountText(context, scheduleCardBean.houseCount);
            SensitiveDataMonitor.monitor(houseCountText);
            holder.mHouseCountTextView.setText(houseCountText);
            String timeText = getTimeText(context, scheduleCardBean.startTime, scheduleCardBean.endTime);
            SensitiveDataMonitor.monitor(timeText);
            holder.mTimeTextView.setText(timeText);
            // The footer layout and the divider are toggled together, so an empty or null footer
            // leaves no stray divider line.
            if (TextUtils.isEmpty(scheduleCardBean.footer)) {
                holder.mChatScheduleCardFooterLayout.setVisibility(View.GONE);
                holder.mChatScheduleCardDivider.setVisibility(View.GONE);
            } else {
                holder.mChatScheduleCardFooterLayout.setVisibility(View.VISIBLE);
                holder.mChatScheduleCardDivider.setVisibility(View.VISIBLE);
                String footer = scheduleCardBean.footer;
                SensitiveDataMonitor.monitor(footer);
                holder.mChatScheduleCardFooterTextView.setText(footer);
            }
        } else {
            SensitiveDataMonitor.monitor("");
            holder.mTitleTextView.setText("");
            SensitiveDataMonitor.monitor("");
            holder.mHouseCountTextView.setText("");
            SensitiveDataMonitor.monitor("");
            holder.mTimeTextView.setText("");
            holder.mChatScheduleCardFooterLayout.setVisibility(View.GONE);
            holder.mChatScheduleCardDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The count is a format argument to the resource string; a count of 0 is formatted like any
     * other value.
     */
    private static String getHouseCountText(Context context, int count) {
        return context.getString(R.string.chatui_chat_schedule_card_count_text, count);
    }

    /**
     * Both timestamps are read as epoch milliseconds in the device's default time zone, through
     * Calendar.getInstance. The month and day come from the start time only, so a range that
     * crosses midnight still shows the start date alone.
     */
    private static String getTimeText(Context context, long startTime, long endTime) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTime);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTime);

        // Calendar.MONTH counts from 0, hence the +1. A start of March 5 at 14:30 local time gives
        // month 3, day 5, startHour 14 and startMinute 30.
        int month = startCal.get(Calendar.MONTH) + 1;
        int day = startCal.get(Calendar.DAY_OF_MONTH);

        // HOUR_OF_DAY gives 0 to 23, so the hours passed to the format are on a 24-hour clock.
        int startHour = startCal.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCal.get(Calendar.MINUTE);

        int endHour = endCal.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCal.get(Calendar.MINUTE);

        // Six arguments go to the resource, in order: month, day, start hour, start minute, end
        // hour, end minute. The format string must consume them in that order.
        return context.getString(R.string.chatui_chat_schedule_card_time_text, month, day, startHour, startMinute, endHour, endMinute);
    }

    static class ScheduleCardViewHolder {

        final TextView mTitleTextView;
        final TextView mHouseCountTextView;
        final TextView mTimeTextView;
        final LinearLayout mChatScheduleCardFooterLayout;
        final View mChatScheduleCardDivider;
        final TextView mChatScheduleCardFooterTextView;

        /**
         * Each field is looked up by id in the detail layout, so that layout must contain all six
         * ids.
         */
        ScheduleCardViewHolder(View detailLayoutView) {
            mTitleTextView = ViewHelper.findView(detailLayoutView, R.id.tv_chat_schedule_card_title);
            mHouseCountTextView = ViewHelper.findView(detailLayoutView, R.id.tv_chat_schedule_card_house_count);
            mTimeTextView = ViewHelper.findView(detailLayoutView, R.id.tv_chat_schedule_card_time);
            mChatScheduleCardFooterLayout = ViewHelper.findView(detailLayoutView, R.id.chat_schedule_card_footer_layout);
            mChatScheduleCardDivider = ViewHelper.findView(detailLayoutView, R.id.chat_schedule_card_divider_view);
            mChatScheduleCardFooterTextView = ViewHelper.findView(detailLayoutView, R.id.tv_schedule_card_footer);
        }
    }
}
