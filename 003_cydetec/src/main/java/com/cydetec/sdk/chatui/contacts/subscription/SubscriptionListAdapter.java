/*
 * Backs the subscription RecyclerView with a list that holds either account rows or a single
 * loading or empty placeholder row. The fragment calls showLoadingView first and then setItems or
 * showEmptyView. Each of these clears the list, refills it and triggers a full refresh. Each row
 * reports its own view type, and onCreateViewHolder maps that type to the matching item class's
 * static holder factory.
 */
package com.cydetec.sdk.chatui.contacts.subscription;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.ISubscriptionListItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionEmptyItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionLoadingItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionNormalListItem;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; replaced as a whole on every update, never edited one by one.
     */
    private final List<ISubscriptionListItem> mItems = new ArrayList<>();

    /**
     * Handed unchanged to every row's bind call; the fragment passes a constant string.
     */
    private final Object mImageLoadTag;

    public SubscriptionListAdapter(@NonNull Object imageLoadTag) {
        mImageLoadTag = imageLoadTag;
    }

    public void setItems(@Nullable List<ISubscriptionListItem> itemList) {
        // A null or empty list does not leave zero rows. It shows the empty placeholder instead,
        // so the user sees that row rather than a blank list.
        if(CollectionUtil.isEmpty(itemList)) {
            showEmptyView();
            return;
        }
        mItems.clear();
        mItems.addAll(itemList);
        notifyDataSetChanged();
    }

    public void showLoadingView() {
        mItems.clear();
        mItems.add(new SubscriptionLoadingItem());
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        mItems.clear();
        mItems.add(new SubscriptionEmptyItem());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types: 0 loading, 1 normal item, 2 empty
        switch (viewType) {
            case 0:
                return SubscriptionLoadingItem.onCreateViewHolder(parent);
            case 1:
                return SubscriptionNormalListItem.onCreateViewHolder(parent);
            case 2:
                return SubscriptionEmptyItem.onCreateViewHolder(parent);
            default:
                // Every type a row returns from getItemViewType must be 0, 1 or 2; any other value
                // fails here with an AssertionError.
                throw new AssertionError("unknown view type = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ISubscriptionListItem item = mItems.get(position);
        item.onBindViewHolder(holder, mImageLoadTag);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        ISubscriptionListItem item = mItems.get(position);
        return item.getItemViewType();
    }
}
