/*
 * Template for two-line search rows: onBindViewHolder fills one shared layout in a fixed order by
 * asking the subclass for the avatar URL, the name text, the matched-content line, the call
 * button's visibility and the call and chat listeners. The row tap falls back to the chat listener
 * through getItemOnClickListener. Subclasses hold the data and actions, and layout and binding
 * stay here.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;

/**
 * A search result in two lines: avatar, the name (keyword marked), what else matched; with
 * buttons to chat and to call. Subclasses say what is shown and what the buttons do.
 */
public abstract class TwoLineListItem implements IContactSearchResultListItem {
    public static final int VIEW_TYPE = 1;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_two_line_item, parent, false));
    }

    protected abstract String getAvatarUrl();

    protected abstract void setupNameTextView(@NonNull TextView nameTextView, @NonNull Context context,
                                              @NonNull SearchContext searchContext);

    /**
     * A null result leaves the button without an action; it is still applied, which clears any
     * listener a recycled holder kept.
     */
    @Nullable
    protected abstract View.OnClickListener getCallPhoneOnClickListener();

    @Nullable
    protected abstract View.OnClickListener getGoToChatOnClickListener();

    /**
     * Passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    protected abstract int getCallPhoneVisibility();

    /**
     * Null hides the match line; any non-null text, even an empty one, shows it.
     */
    protected abstract CharSequence getMatchContentText(@NonNull Context context, @NonNull SearchContext searchContext);

    /** What a tap on the row does (the chat button's action unless a subclass says otherwise). */
    @Nullable
    protected View.OnClickListener getItemOnClickListener() {
        return getGoToChatOnClickListener();
    }

    @Override
    public int getItemViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Context context = holder.itemView.getContext();
        ConvUiHelper.loadAvatar(context, getAvatarUrl(), holder.avatar, R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);
        // The subclass sets the name text itself, so marking the keyword is its job too.
        setupNameTextView(holder.name, context, searchContext);
        CharSequence match = getMatchContentText(context, searchContext);
        holder.match.setText(match);
        // Visibility is reset on every bind because holders are recycled; otherwise a row with no
        // match could keep the previous row's line showing.
        holder.match.setVisibility(match == null ? View.GONE : View.VISIBLE);
        holder.call.setVisibility(getCallPhoneVisibility());
        // All three listeners are set on every bind, null ones included, so no recycled holder
        // keeps another result's actions.
        holder.call.setOnClickListener(getCallPhoneOnClickListener());
        holder.chat.setOnClickListener(getGoToChatOnClickListener());
        holder.itemView.setOnClickListener(getItemOnClickListener());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView match;
        final View call;
        final View chat;

        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.chatui_search_item_avatar);
            name = view.findViewById(R.id.chatui_search_item_name);
            match = view.findViewById(R.id.chatui_search_item_match);
            call = view.findViewById(R.id.chatui_search_item_call);
            chat = view.findViewById(R.id.chatui_search_item_chat);
        }
    }
}
