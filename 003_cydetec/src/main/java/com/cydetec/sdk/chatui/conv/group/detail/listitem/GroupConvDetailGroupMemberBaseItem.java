/*
 * Shared base for the member-grid cells of a group conversation detail list. The static factory
 * inflates the member layout into a ViewHolder that caches the avatar and name views, and
 * subclasses fill those views in onBindViewHolder. Every subclass reports view type 0, so any of
 * them can be bound to a holder this factory made.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;

public abstract class GroupConvDetailGroupMemberBaseItem implements IGroupConvDetailListItem {

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_group_detail_item_group_memeber, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final int getItemViewType() {
        // Final and fixed at 0 so every member-style cell shares one recycled holder type, apart
        // from the settings cell's type 1.
        return 0;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mAvatarImageView;

        final TextView mUserNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_group_iv_avatar);
            mUserNameTextView = ViewHelper.findView(itemView, R.id.chatui_group_tv_user_name);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }
}
