/*
 * Shared base for rows drawn with the conversation row layout. Each subclass inherits type
 * TYPE_CONV and the same holder, and binds its own data after calling this onBindViewHolder. Its
 * click listeners are removed on recycling. Subclasses decide pinning through isStickTop.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;

/** A row that shows one conversation (avatar, name, last message, time, unread count). */
public abstract class ConvListConvBaseItem implements IConvListItem {

    @Override
    public int getItemViewType() {
        return TYPE_CONV;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        return new ConvItemViewHolder(LayoutInflater.from(context).inflate(R.layout.chatui_conv_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context context, RecyclerView.ViewHolder holder, int position,
                                 SearchContext searchContext) {
        // Stores the bound position as a tag on the row view, keyed by the name view's id.
        holder.itemView.setTag(R.id.chatui_conv_item_name, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Dropping the listeners keeps a recycled view from acting on the row it showed before.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);
    }

    public abstract boolean isStickTop();
}
