/*
 * Contract for rows of the subscription list: an item binds itself into a RecyclerView holder,
 * given a tag for its image loading, and reports its view type. SubscriptionEmptyItem and
 * SubscriptionLoadingItem take it on over their organisation-list rows.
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

public interface ISubscriptionListItem {
    void onBindViewHolder(RecyclerView.ViewHolder holder, Object imageLoadTag);

    int getItemViewType();
}
