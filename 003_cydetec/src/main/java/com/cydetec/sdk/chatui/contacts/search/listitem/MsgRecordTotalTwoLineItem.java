/*
 * Summarizes the matched messages of one conversation as a two-line search result row.
 * onBindViewHolder shows the conversation avatar and title and hides the phone and chat buttons.
 * It then picks the second line and the tap action by how many messages matched. Several matches
 * show a count and open a message search for that conversation. A single match shows its
 * highlighted text and opens the chat at that message. No matches leave the second line empty and
 * the row untappable.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;

import java.util.HashMap;
import java.util.Map;

public class MsgRecordTotalTwoLineItem implements IContactSearchResultListItem {
    /**
     * Holds the conversation id, title, avatar and the list of matched msgs. The msgs list may be
     * null, and the bind treats that as zero matches.
     */
    private final MsgRecordSearchBean mMsgRecordSearchBean;

    public MsgRecordTotalTwoLineItem(@NonNull MsgRecordSearchBean msgRecordSearchBean) {
        mMsgRecordSearchBean = msgRecordSearchBean;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_contacts_search_result_list_two_line_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Context context = holder.itemView.getContext();
        ConvUiHelper.loadAvatar(context, mMsgRecordSearchBean.convAvatar, holder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        //隐藏拨号，发消息按钮空出的位置
        holder.mGotoChatImageButton.setVisibility(View.GONE);
        holder.mCallPhoneImageButton.setVisibility(View.GONE);

        holder.mNameTextView.setText(mMsgRecordSearchBean.convTitle);
        // A null msgs list counts as 0, so the branches below never read a null list. For example,
        // three matches give msgCount 3 and take the first branch.
        int msgCount = mMsgRecordSearchBean.msgs == null ? 0 : mMsgRecordSearchBean.msgs.size();
        if (msgCount > 1) {
            // The count is formatted into the string resource, so three matches show that resource
            // with 3 filled in.
            holder.mMatchContentTextView.setText(context.getString(R.string.chatui_search_result_msg_record_count, msgCount));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Opens a search limited to this conversation, passing its id, its title and
                    // the current keyword.
                    SingleSearchActivity.startSeatchMsgRecordForConvActivity(context,
                            mMsgRecordSearchBean.convId, mMsgRecordSearchBean.convTitle, searchContext.getSearchKeyword());
                }
            });
        } else if (msgCount == 1) {
            // With exactly one match, the row shows that message's content with the keyword
            // highlighted instead of a count.
            holder.mMatchContentTextView.setText(SearchResultUtil.highlightHistoryText(
                    mMsgRecordSearchBean.msgs.get(0).getMsgContent(), searchContext.getSearchKeyword()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // This is the same jump as a single message row: extras with port
                    // im_chathistory, the conversation id, and the id of the one matched message
                    // to scroll to.
                    Map<String, String> extraMap = new HashMap<>(1);
                    extraMap.put("port", "im_chathistory");
                    IUserInfo userInfo = ChatFragment.buildIntentExtras(JsonTools.toJson(extraMap));
                    ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context,
                            userInfo.convId(mMsgRecordSearchBean.convId).scrollToMsg(mMsgRecordSearchBean.msgs.get(0).getMsgId()).get());
                }
            });
        } else {
            // Both the text and the listener are cleared because the holder may be recycled from a
            // row that had matches, and it would otherwise keep its old text and tap action.
            holder.mMatchContentTextView.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mMatchContentTextView;
        final ImageButton mCallPhoneImageButton;
        final ImageButton mGotoChatImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mMatchContentTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_content_description);
            mCallPhoneImageButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            mGotoChatImageButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }

}
