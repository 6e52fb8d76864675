/*
 * A non-interactive child row of the contacts expandable list that shows a prompt message given at
 * construction. It reuses a recycled view through the ViewHolder stored in its tag and reports
 * item type 0. Child clicks on it are not consumed.
 */
package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;

public class EmptyViewChildItem implements IContactListChildItem {

    /**
     * Set once and written into the prompt view on every getView call, replacing any text a
     * recycled view held.
     */
    private final CharSequence mEmptyViewMsg;

    public EmptyViewChildItem(CharSequence emptyViewMsg) {
        mEmptyViewMsg = emptyViewMsg;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild, View recycledView, ViewGroup parent) {
        View childView;
        ViewHolder holder;
        if (recycledView == null) {
            childView = inflater.inflate(R.layout.chatui_contacts_list_empty_view, parent, false);
            holder = new ViewHolder(childView);
            childView.setTag(holder);
        } else {
            childView = recycledView;
            // The recycled view must come from this class's own layout, or the tag will not be
            // this ViewHolder.
            holder = (ViewHolder) childView.getTag();
        }
        holder.promptTextView.setText(mEmptyViewMsg);
        return childView;
    }

    @Override
    public String toString() {
        return "EmptyViewChildItem{" +
                "mEmptyViewMsg=" + mEmptyViewMsg +
                '}';
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unhandled, so the list applies its default behavior.
        return false;
    }

    private static class ViewHolder {
        final TextView promptTextView;

        private ViewHolder(View view) {
            promptTextView = (TextView) ViewHelper.findView(view, R.id.chatui_tv_contacts_empty_msg);
        }
    }
}
