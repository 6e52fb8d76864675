package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvItemViewHolder;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;

/** Fills the rows of the conversation list. */
public class ConversationListAdapterHelper {

    public static class ConvBeanHandler {
        /** Name, avatar, last message, its time, the unread badge and the do-not-disturb mark. */
        public static void setupView(Context context, SearchContext searchContext, ConvItemViewHolder holder, ConvBean conv) {
            holder.name.setText(ConvUiHelper.getDisplayAgentName(context, conv));
            ConvUiHelper.loadAvatar(context, conv.avatarUrl, holder.avatar, R.dimen.chatui_conv_avatar_size,
                    R.dimen.chatui_conv_avatar_size, false);
            boolean draft = conv.draftBean != null && !TextUtils.isEmpty(conv.draftBean.content);
            String summary = draft
                    ? conv.draftBean.content
                    : (conv.latestMsg != null ? conv.latestMsg.getMsgSummary() : null);
            if (TextUtils.isEmpty(summary) && conv.latestMsg != null) {
                // a message with no summary of its sender's (a recall) reads as its type describes it
                summary = String.valueOf(MsgContentUtils.getDisplayString(context, conv, conv.latestMsg));
            }
            holder.lastMsg.setText(draft ? draftSummary(context, summary) : summary == null ? "" : summary);
            long time = ConvUiHelper.getLatestMsgTime(conv);
            holder.time.setText(time > 0 ? ChatDateUtil.formatChatTime(time) : "");
            boolean disturb = conv.disturbStatus == 1;
            holder.disturbIcon.setVisibility(disturb ? View.VISIBLE : View.GONE);
            holder.unreadCount.setVisibility(conv.unReadCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadCount.setText(conv.unReadCount > 99 ? "99+" : String.valueOf(conv.unReadCount));
        }

        /** The unsent words behind the draft's red mark. */
        private static CharSequence draftSummary(Context context, String draft) {
            SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.chatui_chat_draft_marker));
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.chatui_red_text)), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text.append(draft);
        }
    }
}
