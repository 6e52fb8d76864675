/*
 * Shows one group member as a row in a RecyclerView list: a static factory inflates the row and
 * caches its child views in a holder, and each item binds its user's name, organisation and avatar
 * into whichever holder it is given. Taps on the row open the user's detail, taps on the
 * send-message button open a chat, and taps on the call button place a call, each routed through
 * the supplied callback. When the viewer is a client or owner, the organisation line and the call
 * button are hidden. Recycling removes the click listeners so a reused holder no longer refers to
 * this item.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

@SuppressWarnings("WeakerAccess")
public class GroupConvMoreMembersSearchItem implements IGroupConvDetailListItem, View.OnClickListener {
    @NonNull
    private final ShortUserInfo mUserInfo;
    @NonNull
    private final ContactsOperationCallback mCallback;
    /**
     * Chosen by the caller. When true, binding hides the organisation text and the call button and
     * never attaches the call listener.
     */
    private final boolean mIsClientOrOwner;

    /**
     * Static, so a holder can be built without any item instance. The parent is passed only for
     * layout params, with attachToRoot false, so that RecyclerView does the attaching.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View DialogView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.chatui_item_group_more_member, parent, false);
        return new ViewHolder(DialogView);
    }

    public GroupConvMoreMembersSearchItem(@NonNull ShortUserInfo userInfo, @NonNull ContactsOperationCallback callback, boolean isClientOrOwner) {
        // Fails at once on a null user rather than later, in bind or toString.
        Objects.requireNonNull(userInfo);
        this.mUserInfo = userInfo;
        this.mCallback = callback;
        this.mIsClientOrOwner = isClientOrOwner;
    }

    @Override
    public int getItemViewType() {
        // The same value for every instance, so all rows of this class share one holder type and
        // layout.
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ContactsUiHelper.setupUserName(mUserInfo, viewHolder.userNameTextView);
        // The call button's visibility is set in both branches because a recycled holder may
        // arrive still showing the state of a previous item.
        if (mIsClientOrOwner) {
            viewHolder.orgNameTextView.setVisibility(View.GONE);
            viewHolder.callPhoneButton.setVisibility(View.GONE);
        } else {
            ContactsUiHelper.setupOrgName(mUserInfo, viewHolder.orgNameTextView);
            viewHolder.callPhoneButton.setOnClickListener(this);
            viewHolder.callPhoneButton.setVisibility(View.VISIBLE);
        }
        viewHolder.goToChatButton.setOnClickListener(this);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics hook returns 1, the click counts as consumed and no
                // navigation happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCallback.goToUserDetail(mUserInfo);
            }
        });

        // Width and height both use the contacts-list avatar dimension, which gives a square
        // avatar.
        ConvUiHelper.loadAvatar(viewHolder.avatarImageView.getContext(),
                mUserInfo.avatar,
                viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                true);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Drops every listener that bind may have set, so the holder keeps no reference to this
        // item or its callback while it waits for reuse.
        viewHolder.rootView.setOnClickListener(null);
        viewHolder.avatarImageView.setOnClickListener(null);
        viewHolder.userNameTextView.setOnClickListener(null);
        viewHolder.orgNameTextView.setOnClickListener(null);
        viewHolder.callPhoneButton.setOnClickListener(null);
        viewHolder.goToChatButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Only the call and send-message buttons get this listener, so any other id does nothing.
        int id = v.getId();
        if (id == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    /**
     * Looks up the child views once per inflated row, so binding never searches the view tree
     * again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        private ViewHolder(View view) {
            super(view);
            rootView = view;
            avatarImageView = ViewHelper.findView(view, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = ViewHelper.findView(view, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = ViewHelper.findView(view, R.id.chatui_ib_contacts_send_msg);
        }
    }

    @Override
    public String toString() {
        // Reports the user's name, ucid and org.
        return StringUtil.format("User: name=%s, ucid=%s, org=%s",
                mUserInfo.name, mUserInfo.ucid, mUserInfo.org);
    }
}
