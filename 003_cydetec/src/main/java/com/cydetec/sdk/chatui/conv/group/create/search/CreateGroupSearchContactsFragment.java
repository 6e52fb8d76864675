/*
 * Lists people matching a keyword while a group is being created and lets the user tick them.
 * performSearch hands the keyword to a CreateGroupContactsSearcher with this fragment as its
 * callback. Local results become rows under one label and remote results under another, and both
 * are pushed into a ContactSearchResultAdapter. Ticks read and write the selection through the
 * CreateGroupContactsListCallback, and onSelectionStatusChanged redraws the list when the
 * selection changes elsewhere. Results that arrive before the view exists are dropped, and tearing
 * down the view cancels the search.
 */
package com.cydetec.sdk.chatui.conv.group.create.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.ContactSearchResultAdapter;
import com.cydetec.sdk.chatui.contacts.search.CreateGroupContactsSearcher;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.listitem.CreateGroupSearchResultLabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * While creating a group, the people that match the typed keyword (contacts first, then
 * colleagues); ticking one selects them for the group.
 */
public class CreateGroupSearchContactsFragment extends ChatUiBaseFragment implements CreateGroupContactsSearcher.Callback {
    /**
     * Type of person rows; the adapter gets a label holder for any other type.
     */
    private static final int VIEW_TYPE_USER = 10;
    private final CreateGroupContactsSearcher mSearcher = new CreateGroupContactsSearcher();
    private CreateGroupContactsListCallback mCallback;
    private ContactSearchResultAdapter mAdapter;

    public void setCallback(CreateGroupContactsListCallback callback) {
        mCallback = callback;
    }

    public void performSearch(Context context, String keyword) {
        mSearcher.setCallback(this);
        mSearcher.performSearch(context, keyword);
    }

    /** A selection changed elsewhere (e.g. removed from the selected row): refresh the ticks. */
    public void onSelectionStatusChanged(ShortUserInfo user, boolean isSelected, int operator) {
        // The whole list is redrawn because each row reads its tick from the callback at bind
        // time.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getPluginContext());
        list.setLayoutManager(new LinearLayoutManager(getPluginContext()));
        // Person rows are bare check boxes built here; UserItem.onBindViewHolder fills in their
        // text and state.
        mAdapter = new ContactSearchResultAdapter(mSearcher.getSearchContext(), (parent, viewType) -> {
            if (viewType == VIEW_TYPE_USER) {
                return new RecyclerView.ViewHolder(new CheckBox(parent.getContext())) {
                };
            }
            return CreateGroupSearchResultLabelListItem.onCreateViewHolder(parent);
        });
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onDestroyView() {
        // Ties the search to the view's lifetime, like mAdapter, which is made in onCreateView.
        mSearcher.cancelSearch();
        super.onDestroyView();
    }

    /**
     * Builds a label row followed by one row per person; two users give three rows. A null or
     * empty list yields no rows at all, not even the label.
     */
    private List<IContactSearchResultListItem> rows(CharSequence label, List<ShortUserInfo> users) {
        List<IContactSearchResultListItem> rows = new ArrayList<>();
        if (users != null && !users.isEmpty()) {
            rows.add(new CreateGroupSearchResultLabelListItem(label));
            for (ShortUserInfo user : users) {
                rows.add(new UserItem(user));
            }
        }
        return rows;
    }

    @Override
    public void onLocalSearchResult(@NonNull SearchContext context, @Nullable ContactsSearchBean result, int order) {
        // People are merged across follow tags by ucid. The LinkedHashMap keeps the order in which
        // each id was first seen, while a repeat replaces the stored object. Example: a user in
        // tags A and B appears once, at A's position, holding B's object.
        Map<String, ShortUserInfo> users = new LinkedHashMap<>();
        if (result != null && result.followTagList != null) {
            for (FollowTagBean tag : result.followTagList) {
                for (ShortUserInfo user : tag.users) {
                    users.put(user.ucid, user);
                }
            }
        }
        // Results that arrive before onCreateView has made the adapter are not shown.
        if (mAdapter != null) {
            mAdapter.updateItemList(rows("contacts", new ArrayList<>(users.values())), true, false);
        }
    }

    @Override
    public void onLocalSearchError(@NonNull SearchContext context, @NonNull IMException error, int order) {
    }

    @Override
    public void onRemoteSearchResult(@NonNull SearchContext context, @Nullable List<ShortUserInfo> result, int order) {
        if (mAdapter != null) {
            // Remote results are used as given, without the ucid merging applied to local ones;
            // null or empty gives no rows.
            mAdapter.updateItemList(rows("colleagues", result), false, false);
        }
    }

    @Override
    public void onRemoteSearchError(@NonNull SearchContext context, @NonNull IMException error, int order) {
    }

    @Override
    public void onSearchComplete(@NonNull SearchContext context, boolean hasResult) {
    }

    /** A person found: ticked when selected; members already in the group can't be unticked. */
    private class UserItem implements IContactSearchResultListItem {
        private final ShortUserInfo mUser;

        UserItem(ShortUserInfo user) {
            mUser = user;
        }

        @Override
        public int getItemViewType() {
            return VIEW_TYPE_USER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
            // Expects the holder built for VIEW_TYPE_USER, whose item view is a CheckBox.
            CheckBox box = (CheckBox) viewHolder.itemView;
            // Cleared first so that setting the tick on a reused box doesn't report a selection
            // change.
            box.setOnCheckedChangeListener(null);
            box.setText(mUser.name);
            // With no callback set, nobody counts as reserved or selected, and ticks are not
            // reported.
            boolean reserved = mCallback != null && mCallback.isUserReserved(mUser.ucid);
            box.setEnabled(!reserved);
            box.setChecked(reserved || (mCallback != null && mCallback.isUserSelected(mUser.ucid)));
            box.setOnCheckedChangeListener((button, checked) -> {
                if (mCallback != null) {
                    // Reported with operator 0, while the contact list's rows report 1.
                    mCallback.onSelectionStatusChanged(mUser, checked, 0);
                }
            });
        }
    }
}
