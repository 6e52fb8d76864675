/*
 * Shows one subscription account as a childless row with avatar, name and description. Clicking
 * the row builds a ShortUserInfo from the account's avatar, name and id, sets its type to 3 and
 * passes it to the callback's goToUserChat. Subviews are cached in a ViewHolder kept as the row
 * view's tag.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * 订阅号
 */
public class SubcriptionListItem implements IContactListItem {
    @NonNull
    private final AccountDetailInfo mUserInfo;
    @NonNull
    private final ContactsOperationCallback mCallback;

    public SubcriptionListItem(@NonNull AccountDetailInfo userInfo, @NonNull ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    @Override
    public View getView(@NonNull LayoutInflater layoutInflater, int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chatui_item_subscription_normal, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name and description are rebound every time so a reused row shows this account's text.
        viewHolder.nameTextView.setText(mUserInfo.name);
        viewHolder.descTextView.setText(mUserInfo.description);
        // Each bind replaces the listener, so a click always refers to the account now shown.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1== AnalyticsEventsBridge.onViewClick(v,this))return; /**autodata instrumented**/

                // A fresh ShortUserInfo is built on each click from the account fields, with
                // accountId copied into ucid.
                ShortUserInfo info = new ShortUserInfo();
                info.avatar = mUserInfo.avatar;
                info.name = mUserInfo.name;
                info.ucid = mUserInfo.accountId;
                info.type = 3;
                mCallback.goToUserChat(info);
            }
        });
        // Unlike GroupListItem, the last loadAvatar argument here is always false.
        ConvUiHelper.loadAvatar(viewHolder.itemView.getContext(), mUserInfo.avatar, viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        return convertView;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Same item type as GroupListItem.
        return 3;
    }

    /**
     * Extends RecyclerView.ViewHolder to hold itemView; here it is stored and read back through
     * the view tag.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView nameTextView;
        final TextView descTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.subscription_list_avatar);
            nameTextView = (TextView) ViewHelper.findView(itemView, R.id.subscription_list_name);
            descTextView = (TextView) ViewHelper.findView(itemView, R.id.subscription_list_desc);
        }
    }
}
