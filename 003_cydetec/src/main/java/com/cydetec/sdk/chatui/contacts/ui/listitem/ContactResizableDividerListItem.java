/*
 * Supplies a blank spacer row for the expandable contacts list. Its height is fixed in pixels at
 * construction and applied again on every bind, so a reused divider view of another height is
 * corrected.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;

public class ContactResizableDividerListItem implements IContactListItem {
    @Px
    private final int mDividerHeightPixel;

    public ContactResizableDividerListItem(@Px int dividerHeightPixel) {
        this.mDividerHeightPixel = dividerHeightPixel;
    }

    @Override
    public View getView(@NonNull LayoutInflater layoutInflater,
                        int groupPosition,
                        boolean isExpanded,
                        @Nullable View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.chatui_contacts_list_resizable_divider_item, parent, false);
        }
        // Height is overwritten on every bind, not only after inflating, because a reused
        // convertView may carry another divider's height; setLayoutParams makes the new height
        // take effect.
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        layoutParams.height = mDividerHeightPixel;
        convertView.setLayoutParams(layoutParams);

        return convertView;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        // A divider reports zero children, so a caller that honours getChildrenCount never reaches
        // this throw.
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
