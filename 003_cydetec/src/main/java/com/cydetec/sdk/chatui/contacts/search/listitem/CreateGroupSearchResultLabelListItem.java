/*
 * Shows one line of label text as a row in the contact search result list. The static
 * onCreateViewHolder inflates the shared label layout and wraps it in the private ViewHolder,
 * which caches the label TextView. onBindViewHolder then writes the stored text into that view.
 * The item reports view type 3, the same value LabelListItem returns for the same layout.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.util.ViewHelper;

public class CreateGroupSearchResultLabelListItem implements IContactSearchResultListItem {
    private final CharSequence mLabelText;

    public CreateGroupSearchResultLabelListItem(CharSequence labelText) {
        mLabelText = labelText;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_contacts_search_result_list_label_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, @NonNull SearchContext searchContext) {
        // The holder must come from this class's onCreateViewHolder, or this cast throws
        // ClassCastException.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mLabelTextView.setText(mLabelText);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mLabelTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLabelTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label);
        }
    }

}
