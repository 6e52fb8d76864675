/*
 * Shows one matching chat message from a single conversation as a search result row. The row holds
 * the sender's avatar, name and organisation from the ShortUserInfo, the formatted send time, and
 * the message text with the keyword highlighted. onCreateViewHolder inflates the message record
 * layout into a ViewHolder that caches those five views, and onBindViewHolder fills them from the
 * stored Msg and user info. Tapping the row opens the chat activity for the message's
 * conversation, scrolled to that message.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

public class MsgRecordForSingleConvItem implements IContactSearchResultListItem {
    private final Msg mMsg;
    /**
     * Supplies the avatar, user name and organisation shown on the row, but not the message
     * itself.
     */
    private final ShortUserInfo mShortUserInfo;

    public MsgRecordForSingleConvItem(Msg msg, ShortUserInfo shortUserInfo) {
        mMsg = msg;
        mShortUserInfo = shortUserInfo;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_contacts_search_result_list_msg_record_for_conv_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The context comes from the row view and is captured by the click listener below, which
        // uses it to start the chat activity.
        Context context = holder.itemView.getContext();
        ConvUiHelper.loadAvatar(context, mShortUserInfo.avatar, holder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        ContactsUiHelper.setupUserName(mShortUserInfo, holder.mNameTextView);
        ContactsUiHelper.setupOrgName(mShortUserInfo, holder.mOrgTextView);
        holder.mDateTextView.setText(ChatDateUtil.formatChatTime(mMsg.getSendTime()));
        // The keyword is read from the SearchContext passed to each bind, so a row that is bound
        // again after the keyword changes shows the new highlight.
        holder.mMatchContentTextView.setText(SearchResultUtil.highlightHistoryText(mMsg.getMsgContent(), searchContext.getSearchKeyword()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge's onViewClick returns 1, the tap is consumed and no
                // navigation happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The extras map holds one entry, port set to im_chathistory. It is serialized to
                // JSON and passed to ChatFragment.buildIntentExtras.
                Map<String, String> extraMap = new HashMap<>(1);
                extraMap.put("port", "im_chathistory");
                IUserInfo userInfo = ChatFragment.buildIntentExtras(JsonTools.toJson(extraMap));
                // The builder is given the conversation id and the id of the message to scroll to,
                // and get() produces the value handed to the jump dependency.
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, userInfo.convId(mMsg.getConvId()).scrollToMsg(mMsg.getMsgId()).get());
            }
        });
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mOrgTextView;
        final TextView mDateTextView;
        final TextView mMatchContentTextView;

        public ViewHolder(final View itemView) {
            super(itemView);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mOrgTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            mDateTextView = ViewHelper.findView(itemView, R.id.chatui_tv_msg_date);
            mMatchContentTextView = ViewHelper.findView(itemView, R.id.chatui_tv_msg_content);
        }
    }

}
