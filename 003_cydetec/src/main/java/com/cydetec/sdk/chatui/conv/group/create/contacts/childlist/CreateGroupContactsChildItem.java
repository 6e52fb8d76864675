/*
 * Draws one contact as a check box in the expandable contact list of group creation. The box stays
 * in step with the shared selection held by the callback: binding reads reserved and selected
 * state from the callback each time, and ticking reports the change with OPERATOR_CONTACTS_LIST. A
 * child click toggles the box, which goes through the same listener.
 */
package com.cydetec.sdk.chatui.conv.group.create.contacts.childlist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * One person in the contact lists of group creation, item type 1: a check box with the name,
 * ticked when selected. Members already in the group are ticked and can't be unticked. A change
 * is reported with operator 1 (from the contacts list).
 */
public class CreateGroupContactsChildItem implements IContactListChildItem {
    public static final int OPERATOR_CONTACTS_LIST = 1;

    @NonNull
    private final ShortUserInfo mUser;
    @NonNull
    private final CreateGroupContactsListCallback mCallback;

    public CreateGroupContactsChildItem(@NonNull ShortUserInfo user, @NonNull CreateGroupContactsListCallback callback) {
        mUser = user;
        mCallback = callback;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild, View recycledView, ViewGroup parent) {
        CheckBox box;
        // A recycled view is reused only if it is a check box. Otherwise a new box gets 12 dp of
        // padding, e.g. 24 px at density 2.0.
        if (recycledView instanceof CheckBox) {
            box = (CheckBox) recycledView;
        } else {
            box = new CheckBox(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
        }
        // The listener is removed before the tick is set, so restoring state on a reused box
        // doesn't report a selection change.
        box.setOnCheckedChangeListener(null);
        box.setText(mUser.name);
        boolean reserved = mCallback.isUserReserved(mUser.ucid);
        box.setEnabled(!reserved);
        box.setChecked(reserved || mCallback.isUserSelected(mUser.ucid));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCallback.onSelectionStatusChanged(mUser, isChecked, OPERATOR_CONTACTS_LIST);
            }
        });
        return box;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (v instanceof CheckBox && v.isEnabled()) {
            ((CheckBox) v).toggle();
            // A disabled (reserved) box or a view that is not a check box leaves the click
            // unhandled.
            return true;
        }
        return false;
    }
}
