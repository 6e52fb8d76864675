/*
 * Renders one chat group as a childless row in the contacts list, reusing the tag-child row layout
 * with the organisation, call and send controls hidden. Each bind loads the group avatar, shows
 * the group name and installs a click listener that passes the ConvBean to the operation callback
 * to open the group chat.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * 群item
 */
public class GroupListItem implements IContactListItem {
    @NonNull
    private final ConvBean mConvBean;
    @NonNull
    private ContactsOperationCallback mCallback;

    public GroupListItem(@NonNull ConvBean convBean, @NonNull ContactsOperationCallback callback) {
        this.mConvBean = convBean;
        mCallback = callback;
    }


    @Override
    public View getView(@NonNull LayoutInflater layoutInflater, int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
        boolean isNewView;
        ViewHolder viewHolder;
        if (convertView == null) {
            // isNewView is false for a freshly inflated view and true for a reused one; it is
            // passed unchanged as the last argument of loadAvatar.
            isNewView = false;
            convertView = layoutInflater.inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            isNewView = true;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both size arguments use the same dimension resource id.
        ConvUiHelper.loadAvatar(convertView.getContext(),
                mConvBean.avatarUrl,
                viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                isNewView);
        viewHolder.userNameTextView.setText(mConvBean.name);
        // A new listener replaces the old one on each bind, so a reused row opens the chat of the
        // group it now shows rather than the one it showed before.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here and the chat is not
                // opened.
                if(1== AnalyticsEventsBridge.onViewClick(v,this))return; /** autodata instrumented **/


                mCallback.goToGroupChat(mConvBean);
            }
        });
        // Hidden on every bind; the whole row is the click target instead.
        viewHolder.goToChatButton.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        throw new AssertionError("this item do not have child");
    }


    @Override
    public String toString() {
        return "GroupListItem{" +
                "mConvBean=" + mConvBean +
                '}';
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    private static class ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final ImageButton goToChatButton;

        private ViewHolder(View rootView) {
            this.rootView = rootView;
            avatarImageView = (ImageView) ViewHelper.findView(rootView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_user_name);
            goToChatButton = (ImageButton) ViewHelper.findView(rootView, R.id.chatui_ib_contacts_send_msg);
            // The organisation name and call button are hidden once when the holder is created,
            // while the send button is hidden on each bind in getView.
            ViewHelper.findView(rootView, R.id.chatui_tv_contacts_org_name).setVisibility(View.GONE);
            ViewHelper.findView(rootView, R.id.chatui_ib_contacts_call_phone).setVisibility(View.GONE);
        }
    }
}
