/*
 * Binds one group member into the shared member cell. It loads the avatar at the contacts-list
 * avatar size, fills the name through the contacts helper, and makes a tap on the avatar open that
 * user's profile. The listener is attached on bind and detached on recycle, so a reused holder
 * never keeps a listener that points at an earlier member.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class GroupConvDetailGroupMemberItem extends GroupConvDetailGroupMemberBaseItem {

    private final ShortUserInfo mShortUserInfo;
    private final Object mLoadImageTag;

    public GroupConvDetailGroupMemberItem(@NonNull ShortUserInfo shortUserInfo, @NonNull Object loadImageTag) {
        mShortUserInfo = shortUserInfo;
        mLoadImageTag = loadImageTag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Context context = holder.itemView.getContext();
        // The same dimension resource is passed for width and height, which gives a square avatar
        // that matches the contacts list.
        ConvUiHelper.loadAvatar(context, mShortUserInfo.avatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);
        ContactsUiHelper.setupUserName(mShortUserInfo, viewHolder.mUserNameTextView);
        viewHolder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler stops here without opening the
                // profile.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The context captured at bind time is the list's own context, and the profile is
                // addressed by this member's ucid and type.
                ChatUiSdk.getChatJumpActivityDependency()
                        .jumpToUserProfileActivity(context, mShortUserInfo.ucid, mShortUserInfo.type);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemView.getContext();
        // Clearing the listener drops the anonymous class's hold on this item and on the captured
        // context before the holder is reused.
        viewHolder.mAvatarImageView.setOnClickListener(null);
        super.onViewRecycled(holder);
    }
}
