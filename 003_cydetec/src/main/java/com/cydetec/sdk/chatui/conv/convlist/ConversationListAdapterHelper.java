package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Context;
import android.text.TextUtils;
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
        /** Name, avatar, last message (or the unsent draft behind its mark), its time, the unread badge and the do-not-disturb mark. */
        public static void setupView(Context context, SearchContext searchContext, ConvItemViewHolder holder, ConvBean conv) {
            holder.name.setText(ConvUiHelper.getDisplayAgentName(context, conv));
            ConvUiHelper.loadAvatar(context, conv.avatarUrl, holder.avatar, R.dimen.chatui_conv_avatar_size,
                    R.dimen.chatui_conv_avatar_size, false);
            String summary = conv.draftBean != null && !TextUtils.isEmpty(conv.draftBean.content)
                    ? context.getString(R.string.chatui_chat_draft_marker) + conv.draftBean.content
                    : (conv.latestMsg != null ? conv.latestMsg.getMsgSummary() : null);
            if (TextUtils.isEmpty(summary) && conv.latestMsg != null) {
                // a message with no summary of its sender's (a recall) reads as its type describes it
                summary = String.valueOf(MsgContentUtils.getDisplayString(context, conv, conv.latestMsg));
            }
            holder.lastMsg.setText(summary == null ? "" : summary);
            long time = ConvUiHelper.getLatestMsgTime(conv);
            holder.time.setText(time > 0 ? ChatDateUtil.formatChatTime(time) : "");
            boolean disturb = conv.disturbStatus == 1;
            holder.disturbIcon.setVisibility(disturb ? View.VISIBLE : View.GONE);
            holder.unreadCount.setVisibility(conv.unReadCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadCount.setText(conv.unReadCount > 99 ? "99+" : String.valueOf(conv.unReadCount));
        }
    }
}
