/*
 * Contract between ConversationListAdapter and its rows. A row supplies its view type, creates and
 * binds its holder and cleans up on recycling. It also reports its newest-message time, pinning
 * and unread state for ordering and the unread jump.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;

/** One row of the conversation list. */
public interface IConvListItem {
    int TYPE_CONV = 1;
    int TYPE_FOLDED = 2;

    int getItemViewType();

    RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent);

    void onBindViewHolder(Context activityContext, Context context, RecyclerView.ViewHolder holder, int position,
                          SearchContext searchContext);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    /** Time of the newest message (orders the list). */
    long getLatestMsgTime();

    boolean isStickTop();

    boolean hasUnReadMsg();
}
