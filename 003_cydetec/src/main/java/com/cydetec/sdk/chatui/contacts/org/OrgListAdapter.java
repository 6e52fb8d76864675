/*
 * Feeds the organization RecyclerView from a list of IOrgListItem rows. Each row reports its own
 * view type and binds its own holder, while onCreateViewHolder maps the type number back to the
 * class that inflates it: 0 loading, 1 user, 2 empty. setItems, showLoadingView and showEmptyView
 * each replace the whole list and call notifyDataSetChanged, so only one state shows at a time.
 */
package com.cydetec.sdk.chatui.contacts.org;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.contacts.org.listitem.OrgEmptyItem;
import com.cydetec.sdk.chatui.contacts.org.listitem.OrgLoadingItem;
import com.cydetec.sdk.chatui.contacts.org.listitem.OrgUserListItem;

import java.util.ArrayList;
import java.util.List;

public class OrgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed unchanged to every row's bind; the fragment passes one constant object.
     */
    private final Object mImageLoadTag;
    private final List<IOrgListItem> mItems = new ArrayList<>();

    public OrgListAdapter(@NonNull Object imageLoadTag) {
        mImageLoadTag = imageLoadTag;
    }

    /**
     * A null or empty list becomes a single empty placeholder row, never a blank list. Rows are
     * copied into mItems, so a later change to the caller's list doesn't change the adapter.
     */
    public void setItems(@Nullable List<IOrgListItem> items) {
        if (CollectionUtil.isEmpty(items)) {
            showEmptyView();
        } else {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void showLoadingView() {
        mItems.clear();
        mItems.add(new OrgLoadingItem());
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        mItems.clear();
        mItems.add(new OrgEmptyItem());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row's getItemViewType must return the number listed here for its class;
        // OrgUserListItem returns 1.
        switch (viewType) {
            case 0:
                return OrgLoadingItem.onCreateViewHolder(parent);
            case 1:
                return OrgUserListItem.onCreateViewHolder(parent);
            case 2:
                return OrgEmptyItem.onCreateViewHolder(parent);
            default:
                // A new row class needs its own case here, or binding it throws.
                throw new AssertionError("unknown view type = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IOrgListItem item = mItems.get(position);
        item.onBindViewHolder(holder, mImageLoadTag);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        IOrgListItem item = mItems.get(position);
        return item.getItemViewType();
    }
}
