/*
 * Backs a RecyclerView of contact search results in which each list item object picks its own view
 * type and binds itself. Creating view holders is handed to a caller-supplied ViewHolderCreator.
 * The list changes only through updateItemList, and the shared SearchContext is passed to every
 * bind so items can read the current keyword.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ViewHolderCreator {
        @MainThread
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    private final SearchContext mSearchContext;
    private final ViewHolderCreator mViewHolderCreator;
    private final List<IContactSearchResultListItem> mItemList = new ArrayList<>();

    public ContactSearchResultAdapter(@NonNull SearchContext context,
                                      @NonNull ViewHolderCreator viewHolderCreator) {
        mSearchContext = context;
        mViewHolderCreator = viewHolderCreator;
    }

    /**
     * clear replaces the whole list. Otherwise reverse inserts the new items ahead of the existing
     * ones, and false appends them. With [A, B] and new [C], the three cases give [C], [C, A, B]
     * and [A, B, C]. Every branch redraws the full list.
     */
    @MainThread
    public void updateItemList(@NonNull List<IContactSearchResultListItem> itemList,
                               boolean clear,
                               boolean reverse) {
        if (clear) {
            mItemList.clear();
            mItemList.addAll(itemList);
            notifyDataSetChanged();
        } else {
            if (reverse) {
                /* 列表变化范围从[0, itemList.size() - 1] */
                mItemList.addAll(0, itemList);
                notifyDataSetChanged();
            } else {
                int size = mItemList.size();
                mItemList.addAll(itemList);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mViewHolderCreator.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item at the position binds the holder itself, so the holder's type must match what
        // that item reported from getItemViewType.
        mItemList.get(position).onBindViewHolder(holder, position, mSearchContext);
    }

    @Override
    public int getItemViewType(int position) {
        IContactSearchResultListItem resultListItem = mItemList.get(position);
        return resultListItem.getItemViewType();
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

}
