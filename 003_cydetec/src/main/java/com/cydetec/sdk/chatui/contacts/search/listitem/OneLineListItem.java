/*
 * Search result row for one user: onBindViewHolder fills a holder made by the static
 * onCreateViewHolder with the user's avatar and name, the keyword marked through SearchResultUtil,
 * and passes a row tap to the contacts callback with the same ShortUserInfo. The bind casts its
 * holder to this class's ViewHolder, so it must only receive holders from this factory. VIEW_TYPE
 * 0 keeps these holders apart from TwoLineListItem's type 1 rows.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/** A colleague found by the search: avatar and name; a tap opens the chat with them. */
public class OneLineListItem implements IContactSearchResultListItem {
    public static final int VIEW_TYPE = 0;
    private final ShortUserInfo mUserInfo;
    /**
     * May be null, since the constructor does not require it; a tap then does nothing.
     */
    private final ContactsOperationCallback mCallback;

    public OneLineListItem(@NonNull ShortUserInfo userInfo, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_one_line_item, parent, false));
    }

    @Override
    public int getItemViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
        // A holder from another layout fails here with ClassCastException.
        ViewHolder holder = (ViewHolder) viewHolder;
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mUserInfo.avatar, holder.avatar,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        holder.name.setText(SearchResultUtil.highlightSearchKeyword(mUserInfo.name, searchContext.getSearchKeyword()));
        // Set on every bind so a recycled row opens this item's user, not the one it showed
        // before.
        holder.itemView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.goToUserChat(mUserInfo);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.chatui_search_item_avatar);
            name = view.findViewById(R.id.chatui_search_item_name);
        }
    }
}
