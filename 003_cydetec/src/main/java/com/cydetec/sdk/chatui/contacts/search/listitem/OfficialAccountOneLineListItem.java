/*
 * Shows one official account in the search results and opens a chat with it on tap. It reuses the
 * one-line contact layout and OneLineListItem's holder, and fills in the avatar and the name. The
 * name has the search keyword highlighted. On tap it builds a ShortUserInfo from the account's id,
 * name and avatar and hands it to the callback, which opens the chat.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/** An official account found by the search: avatar and name; a tap opens its chat. */
public class OfficialAccountOneLineListItem implements IContactSearchResultListItem {
    /**
     * Holders of this type must be OneLineListItem.ViewHolder, because onBindViewHolder casts to
     * it.
     */
    public static final int VIEW_TYPE = 2;
    private final AccountDetailInfo mAccount;
    /**
     * May be null, in which case taps do nothing.
     */
    private final ContactsOperationCallback mCallback;

    public OfficialAccountOneLineListItem(@NonNull AccountDetailInfo account, ContactsOperationCallback callback) {
        mAccount = account;
        mCallback = callback;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new OneLineListItem.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_one_line_item, parent, false));
    }

    @Override
    public int getItemViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
        OneLineListItem.ViewHolder holder = (OneLineListItem.ViewHolder) viewHolder;
        // Width and height use the same avatar-size dimension, so the avatar is square.
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mAccount.avatar, holder.avatar,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        // The account name has the current search keyword highlighted.
        holder.name.setText(SearchResultUtil.highlightSearchKeyword(mAccount.name, searchContext.getSearchKeyword()));
        holder.itemView.setOnClickListener(v -> {
            if (mCallback != null) {
                // The account id goes in as the ucid, so the callback treats the account like a
                // user with that id.
                ShortUserInfo user = new ShortUserInfo();
                user.ucid = mAccount.accountId;
                user.name = mAccount.name;
                user.avatar = mAccount.avatar;
                mCallback.goToUserChat(user);
            }
        });
    }
}
