/*
 * Draws each member row of the ownership-transfer list from a ShortUserInfo: avatar, user name and
 * organization name. Rows are recycled through the convertView passed in. An ItemHolder is kept as
 * the view's tag, so the child views are looked up once per inflated row.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class GroupConvTransferOwnerAdapter extends BaseListAdapter<ShortUserInfo> {
    public GroupConvTransferOwnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder holder;
        boolean avatarCache;
        // A new row is inflated and tagged with a fresh holder, while a recycled row reuses its
        // holder. avatarCache records which case applied and is passed to loadAvatar.
        if (view == null) {
            view = mInflater.inflate(R.layout.chatui_item_group_conv_transfer_owner, parent, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
            avatarCache = false;
        } else {
            holder = (ItemHolder) view.getTag();
            avatarCache = true;
        }

        ShortUserInfo userInfo = getItem(position);

        ConvUiHelper.loadAvatar(mContext,
                userInfo.avatar,
                holder.userAvatar,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                avatarCache);

        ContactsUiHelper.setupUserName(userInfo, holder.userName);
        ContactsUiHelper.setupOrgName(userInfo, holder.orgName);
        return view;
    }

    /**
     * Caches the three child views of a row, found once when the row is inflated.
     */
    private static class ItemHolder {
        public ImageView userAvatar;
        public TextView userName;
        public TextView orgName;

        public ItemHolder(View view) {
            this.userAvatar = ViewHelper.findView(view, R.id.iv_avatar);
            this.userName = ViewHelper.findView(view, R.id.tv_user_name);
            this.orgName = ViewHelper.findView(view, R.id.tv_org_name);
        }
    }
}
