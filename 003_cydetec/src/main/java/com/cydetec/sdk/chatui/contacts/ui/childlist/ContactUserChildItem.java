/*
 * One user row of the contacts expandable list. It inflates or recycles a row view, fills in the
 * name, organization and avatar, and passes taps to a ContactsOperationCallback. Tapping the row
 * opens the user's detail, the phone button dials and the message button opens a one-to-one chat.
 * The item itself listens to both buttons and tells them apart by view id. With isClientOrOwner
 * set, the organization and phone button are hidden. getItemType returns 1, while the empty-view
 * item returns 0.
 */
package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class ContactUserChildItem implements IContactListChildItem, View.OnClickListener {

    @NonNull
    private final ShortUserInfo mUserInfo;
    @NonNull
    private final ContactsOperationCallback mCallback;
    /**
     * When true, getView hides the organization label and the call button for this row.
     */
    private final boolean mIsClientOrOwner;

    public ContactUserChildItem(@NonNull ShortUserInfo user,
                                @NonNull ContactsOperationCallback callback,
                                boolean isClientOrOwner) {
        // Only the user is checked at runtime; the callback is not checked and is used directly on
        // clicks.
        Objects.requireNonNull(user);
        mUserInfo = user;
        mCallback = callback;
        mIsClientOrOwner = isClientOrOwner;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild, View recycledView, ViewGroup parent) {
        View childView;
        ViewHolder holder;
        // False for a freshly inflated row and true for a recycled one. It is passed to
        // ConvUiHelper.loadAvatar as its last argument.
        boolean requestLayoutOfAvatar;
        if (recycledView == null) {
            childView = inflater.inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
            holder = new ViewHolder(childView);
            childView.setTag(holder);
            requestLayoutOfAvatar = false;
        } else {
            childView = recycledView;
            // A recycled view must have been inflated by this class so that its tag is this
            // ViewHolder; a view from the empty-view item would fail this cast.
            holder = (ViewHolder) childView.getTag();
            requestLayoutOfAvatar = true;
        }

        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        if (mIsClientOrOwner) {
            // Both branches set visibility explicitly, because a recycled row may still hold the
            // other branch's state.
            holder.orgNameTextView.setVisibility(View.GONE);
            holder.callPhoneButton.setVisibility(View.GONE);
        } else {
            ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);
            // The call listener is attached only in the branch where the button is shown.
            holder.callPhoneButton.setOnClickListener(this);
            holder.callPhoneButton.setVisibility(View.VISIBLE);
        }
        // The chat button is wired in every case, whichever way the flag is set.
        holder.goToChatButton.setOnClickListener(this);
        ConvUiHelper.loadAvatar(childView.getContext(),
                mUserInfo.avatar,
                holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                requestLayoutOfAvatar);

        return childView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks the child click as handled, so the list does no further processing
        // for it.
        mCallback.goToUserDetail(mUserInfo);
        return true;
    }

    @Override
    public String toString() {
        return StringUtil.format("User: name=%s, ucid=%s, org=%s",
                new Object[]{mUserInfo.name, mUserInfo.ucid, mUserInfo.org});
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends the click before any dispatch.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int viewId = v.getId();
        // Dispatch is by view id; any other id is ignored.
        if (viewId == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (viewId == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Holds the row's subviews, found once at inflation, so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        private ViewHolder(View view) {
            avatarImageView = (ImageView) ViewHelper.findView(view, R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(view, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = (TextView) ViewHelper.findView(view, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = (ImageButton) ViewHelper.findView(view, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = (ImageButton) ViewHelper.findView(view, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
