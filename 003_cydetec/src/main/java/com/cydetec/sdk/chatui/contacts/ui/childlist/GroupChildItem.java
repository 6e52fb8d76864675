/*
 * getView binds a recycled or newly inflated row from the ConvBean fixed at construction, and
 * onChildClick hands that same conversation to the callback. Both fields are non-null, so every
 * bind and every click refer to one conversation. Subviews are looked up through ViewHelper on
 * each call rather than kept in a holder object.
 */
package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * One group conversation row under "my groups" in the contacts list, item type 2: the group's
 * avatar and name in the user row layout, without org line or buttons. Tapping opens the group
 * chat.
 */
public class GroupChildItem implements IContactListChildItem {
    @NonNull
    private final ConvBean mConv;
    @NonNull
    private final ContactsOperationCallback mCallback;

    public GroupChildItem(@NonNull ConvBean conv, @NonNull ContactsOperationCallback callback) {
        mConv = conv;
        mCallback = callback;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild, View recycledView, ViewGroup parent) {
        View childView = recycledView;
        // Passed to loadAvatar as its last argument; true only when the list handed in a view to
        // reuse.
        boolean reused = childView != null;
        if (childView == null) {
            childView = inflater.inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
        }
        ImageView avatar = (ImageView) ViewHelper.findView(childView, R.id.chatui_iv_contacts_avatar);
        TextView name = (TextView) ViewHelper.findView(childView, R.id.chatui_tv_contacts_user_name);
        View org = ViewHelper.findView(childView, R.id.chatui_tv_contacts_org_name);
        View call = ViewHelper.findView(childView, R.id.chatui_ib_contacts_call_phone);
        View chat = ViewHelper.findView(childView, R.id.chatui_ib_contacts_send_msg);
        name.setText(mConv.name);
        // All three are hidden on every call, reused view or not, so nothing an earlier use of the
        // view showed stays visible.
        org.setVisibility(View.GONE);
        call.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
        ConvUiHelper.loadAvatar(childView.getContext(), mConv.avatarUrl, avatar,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, reused);
        return childView;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        mCallback.goToGroupChat(mConv);
        // True tells the ExpandableListView the click is handled.
        return true;
    }
}
