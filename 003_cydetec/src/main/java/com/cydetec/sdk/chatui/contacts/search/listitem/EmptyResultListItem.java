/*
 * Represents a row that carries no data and binds nothing, for a search that found no results. The
 * caller chooses the layout by passing a layout resource to onCreateViewHolder, which inflates it
 * into a bare holder. The item reports view type 6.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;

public class EmptyResultListItem implements IContactSearchResultListItem {
    public EmptyResultListItem() {
    }

    public static ViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType() {
        return 6;
    }

    /**
     * There is nothing to bind, because the inflated layout is shown as it is.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
