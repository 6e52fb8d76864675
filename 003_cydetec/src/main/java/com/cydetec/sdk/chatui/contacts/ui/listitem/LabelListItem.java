/*
 * Renders a childless section label row in the contacts list, where the tag id picks one of three
 * forms: label with an edit entry, add entry alone, or plain label. The edit and add entries both
 * call goToAllContactGroup on an optional callback that only the three-argument constructor sets.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.util.ViewHelper;

public class LabelListItem implements IContactListItem {
    private final int mTagId;
    private final CharSequence mLabel;
    /**
     * Null when built with the two-argument constructor; the click handlers check for null, so the
     * entries then do nothing.
     */
    private ContactsOperationCallback mContactsOperationCallback;

    public LabelListItem(int tagId, @NonNull CharSequence label, ContactsOperationCallback contactsOperationCallback) {
        // Chains to the two-argument constructor so the final fields are assigned in one place.
        this(tagId, label);
        mContactsOperationCallback = contactsOperationCallback;
    }

    public LabelListItem(int tagId, @NonNull CharSequence label) {
        mTagId = tagId;
        mLabel = label;
    }

    @Override
    public View getView(@NonNull LayoutInflater layoutInflater, int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chatui_contacts_list_category_label_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The text is always bound, even in the -8 case where the name view ends up hidden.
        viewHolder.categoryNameTextView.setText(mLabel);
        // tag -9 shows the label with an edit entry, tag -8 shows only an add entry
        if (mTagId == -9) {
            // All three views get an explicit visibility in each branch because a reused row may
            // come from a label with another tag id.
            viewHolder.categoryNameTextView.setVisibility(View.VISIBLE);
            viewHolder.categoryAddTextView.setVisibility(View.GONE);
            viewHolder.categoryEditTextView.setVisibility(View.VISIBLE);
            viewHolder.categoryEditTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge stops the click before the callback
                    // runs.
                    if(1== AnalyticsEventsBridge.onViewClick(v,this))return; /** autodata instrumented **/

                    if (mContactsOperationCallback != null) {
                        mContactsOperationCallback.goToAllContactGroup();
                    }
                }
            });
        } else if (mTagId == -8) {
            viewHolder.categoryNameTextView.setVisibility(View.GONE);
            viewHolder.categoryAddTextView.setVisibility(View.VISIBLE);
            viewHolder.categoryEditTextView.setVisibility(View.GONE);
            // The add entry leads to the same callback method as the edit entry; only the visible
            // control differs.
            viewHolder.categoryAddTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1== AnalyticsEventsBridge.onViewClick(v,this))return; /**autodata instrumented**/

                    if (mContactsOperationCallback != null) {
                        mContactsOperationCallback.goToAllContactGroup();
                    }
                }
            });
        } else {
            // Any other tag id, positive or negative, gets the plain label with no actions.
            viewHolder.categoryNameTextView.setVisibility(View.VISIBLE);
            viewHolder.categoryAddTextView.setVisibility(View.GONE);
            viewHolder.categoryEditTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public String toString() {
        return "LabelListItem{" +
                "mTagId=" + mTagId +
                ", mLabel=" + mLabel +
                '}';
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    private static class ViewHolder {
        final TextView categoryNameTextView;
        final TextView categoryAddTextView;
        final TextView categoryEditTextView;

        ViewHolder(View rootView) {
            categoryNameTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_category_name);
            categoryAddTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_category_add);
            categoryEditTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_category_edit);
        }
    }
}
