/*
 * A member-grid cell that acts as a button: it shows a fixed drawable where an avatar would be and
 * leaves the name blank. Taps go to the listener passed in, which may be null, in which case the
 * icon does nothing when tapped.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupConvDetailManageMemberBtnItem extends GroupConvDetailGroupMemberBaseItem {

    @DrawableRes
    private final int mAvatarImageResId;
    private View.OnClickListener mAvatarOnClickListener;

    public GroupConvDetailManageMemberBtnItem(@Nullable View.OnClickListener avatarOnClickListener, @DrawableRes int avatarImageResId) {
        mAvatarImageResId = avatarImageResId;
        mAvatarOnClickListener = avatarOnClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mAvatarImageView.setImageResource(mAvatarImageResId);
        viewHolder.mAvatarImageView.setOnClickListener(mAvatarOnClickListener);
        // The name is blanked explicitly because a recycled holder may still show a member's name
        // from an earlier bind.
        viewHolder.mUserNameTextView.setText("");
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The caller's listener is detached so a reused holder cannot fire it for a different
        // item.
        viewHolder.mAvatarImageView.setOnClickListener(null);
        super.onViewRecycled(holder);
    }
}
