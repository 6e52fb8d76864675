/*
 * Shows one subscribed account as a list row. The adapter calls the static onCreateViewHolder to
 * inflate the row and cache its views. onBindViewHolder then fills the name, description and
 * avatar from the held AccountDetailInfo. A tap builds a ShortUserInfo from the account and passes
 * it to the shared callback's goToUserChat.
 */
package com.cydetec.sdk.chatui.contacts.subscription.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class SubscriptionNormalListItem implements ISubscriptionListItem {

    /**
     * The account that fills this row; set once in the constructor.
     */
    @NonNull
    private final AccountDetailInfo mUserInfo;
    @NonNull
    private final ContactsOperationCallback mCallback;

    public SubscriptionNormalListItem(@NonNull AccountDetailInfo userInfo, @NonNull ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    /**
     * The adapter calls this for view type 1; the new holder is tied to no item until it is bound.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_subscription_normal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object imageLoadTag) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.nameTextView.setText(mUserInfo.name);
        viewHolder.descTextView.setText(mUserInfo.description);
        // A new listener is set on every bind because holders are recycled across positions, so
        // the listener must capture the item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here this is the anonymous listener, not the row item. A return of 1 stops the
                // click before goToUserChat is called.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                ShortUserInfo userInfo = new ShortUserInfo();
                userInfo.avatar = mUserInfo.avatar;
                userInfo.name = mUserInfo.name;
                // The account's accountId is carried in the ucid field of the chat target.
                userInfo.ucid = mUserInfo.accountId;
                userInfo.type = 3;
                mCallback.goToUserChat(userInfo);
            }
        });
        // avatar
        ConvUiHelper.loadAvatar(viewHolder.itemView.getContext(), mUserInfo.avatar, viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
    }

    @Override
    public int getItemViewType() {
        // Must stay 1 to match the adapter's case that creates this class's holder.
        return 1;
    }

    /**
     * Looks up the three child views once at creation, so binding does not search for them again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView nameTextView;
        final TextView descTextView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.avatarImageView = ViewHelper.findView(rootView, R.id.subscription_list_avatar);
            this.nameTextView = ViewHelper.findView(rootView, R.id.subscription_list_name);
            this.descTextView = ViewHelper.findView(rootView, R.id.subscription_list_desc);
        }
    }
}
