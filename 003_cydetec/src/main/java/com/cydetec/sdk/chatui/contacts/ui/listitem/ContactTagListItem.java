/*
 * Builds an expandable group header for one tag in the contacts list, with the tag's child rows
 * held in a caller-supplied list that backs getChildrenCount and getChild. getView inflates the
 * header once, caches its subviews in a ViewHolder kept as the view's tag, then rebinds the name,
 * the optional group label and an arrow that follows the expanded state.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.List;

@SuppressWarnings("unused")
public class ContactTagListItem implements IContactListItem {
    private final int mTagId;
    private final CharSequence mTagName;
    @NonNull
    private final List<IContactListChildItem> mChildItemList;
    /**
     * Set only by the four-argument constructor; when null or empty the group label is hidden.
     */
    private CharSequence mTagGroupName;

    public ContactTagListItem(int tagId,
                              CharSequence tagName,
                              CharSequence tagGroupName,
                              @NonNull List<IContactListChildItem> childItemList) {
        // Delegates to the three-argument constructor first, since the final fields are assigned
        // there, then adds the group name.
        this(tagId, tagName, childItemList);
        mTagGroupName = tagGroupName;
    }

    public ContactTagListItem(int tagId,
                              CharSequence tagName,
                              @NonNull List<IContactListChildItem> childItemList) {
        mTagId = tagId;
        mTagName = tagName;
        mChildItemList = childItemList;
    }

    @Override
    public View getView(@NonNull LayoutInflater layoutInflater, int position, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chatui_contacts_list_tag_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A reused view must come from this layout with a ViewHolder tag, or this cast fails.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tagNameTextView.setText(mTagName);
        // Visibility is set in both branches because a reused view may still show a previous tag's
        // group label.
        if (!TextUtils.isEmpty(mTagGroupName)) {
            viewHolder.tagGroupNameTextView.setVisibility(View.VISIBLE);
            viewHolder.tagGroupNameTextView.setText(mTagGroupName);
        } else {
            viewHolder.tagGroupNameTextView.setVisibility(View.GONE);
        }

        int icon;
        // Down arrow when expanded, right arrow when collapsed, chosen again on each bind from the
        // isExpanded flag.
        if (isExpanded) {
            icon = R.drawable.chatui_contacts_list_arrow_down;
        } else {
            icon = R.drawable.chatui_contacts_list_arrow_right;
        }
        viewHolder.expandIndicatorImageView.setImageResource(icon);
        return convertView;
    }

    @Override
    public int getChildrenCount() {
        return mChildItemList.size();
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        // Positions outside 0 to getChildrenCount()-1 throw IndexOutOfBoundsException, as List.get
        // does.
        return mChildItemList.get(childPosition);
    }

    @Override
    public String toString() {
        return "ContactTagListItem{" +
                "mTagId=" + mTagId +
                ", mTagName=" + mTagName +
                ", mChildItemList=" + mChildItemList +
                '}';
    }

    @Override
    public int getItemType() {
        return 1;
    }


    private static class ViewHolder {
        final TextView tagNameTextView;
        final ImageView expandIndicatorImageView;
        final TextView tagGroupNameTextView;


        ViewHolder(View itemView) {
            tagNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_tag_name);
            expandIndicatorImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_iv_contacts_group_indicator);
            tagGroupNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_group_label);
        }
    }
}
