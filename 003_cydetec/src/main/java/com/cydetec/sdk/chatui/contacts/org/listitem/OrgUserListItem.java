/*
 * Draws one person in the organization list and routes that row's taps. The adapter calls the
 * static onCreateViewHolder for view type 1, which getItemViewType returns, and the holder looks
 * up the row's views once. onBindViewHolder fills in the name, org name and avatar and wires three
 * actions to the shared callback: tapping the row opens the user's details, the phone button
 * places a call, and the chat button opens a chat. Each listener first gives the analytics bridge
 * a chance to consume the click.
 */
package com.cydetec.sdk.chatui.contacts.org.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class OrgUserListItem implements IOrgListItem, View.OnClickListener {

    @NonNull
    private final ShortUserInfo mUserInfo;
    @NonNull
    private final ContactsOperationCallback mCallback;

    public OrgUserListItem(@NonNull ShortUserInfo userInfo, @NonNull ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    /**
     * Static because the adapter creates holders by view type before any row is bound to them.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_item_org_user, parent, false);
        return new OrgUserItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object interactionTag) {
        // The cast holds because the adapter builds this holder class for view type 1, and only
        // this class reports type 1.
        OrgUserItemViewHolder orgUserHolder = (OrgUserItemViewHolder) holder;
        ContactsUiHelper.setupUserName(mUserInfo, orgUserHolder.userNameTextView);
        ContactsUiHelper.setupOrgName(mUserInfo, orgUserHolder.orgNameTextView);
        // Listeners are set again on every bind, so a recycled holder acts for the user bound most
        // recently, not the one it first showed.
        orgUserHolder.callPhoneButton.setOnClickListener(this);
        // The call button is made visible on every bind, whatever visibility the layout or a
        // previous bind left.
        orgUserHolder.callPhoneButton.setVisibility(View.VISIBLE);
        orgUserHolder.goToChatButton.setOnClickListener(this);
        // A new row listener is created per bind, capturing this item's user and callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                mCallback.goToUserDetail(mUserInfo);
            }
        });
        // Width and height both use the same dimension, so the avatar is loaded square at the
        // list's avatar size.
        ConvUiHelper.loadAvatar(orgUserHolder.itemView.getContext(), mUserInfo.avatar,
                orgUserHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;

        // Both buttons share this listener and are told apart by view id; clicks from any other
        // view do nothing.
        int id = v.getId();
        if (id == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    /**
     * Holds the row's five views so binding doesn't search the layout again each time.
     */
    private static class OrgUserItemViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        public OrgUserItemViewHolder(View itemView) {
            super(itemView);
            avatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
