/*
 * Renders one row per mentionable member in the picker list, showing the avatar, display name and
 * organisation. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.cydetec.sdk.chatui.conv.chat.at;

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

public class AtSomeoneAdapter extends BaseListAdapter<ShortUserInfo> {

    public AtSomeoneAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder holder;
        // Becomes true only when a recycled row is reused; it is passed to loadAvatar as its
        // cached-image flag.
        boolean useCachedImage = false;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_item_at_someone, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            useCachedImage = true;
        }

        ShortUserInfo shortUserInfo = getItem(position);

        // The same dimension resource is passed for both width and height, so the avatar is loaded
        // square.
        ConvUiHelper.loadAvatar(mContext, shortUserInfo.avatar, holder.userAvatar,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, useCachedImage);

        ContactsUiHelper.setupUserName(shortUserInfo, holder.userName);
        ContactsUiHelper.setupOrgName(shortUserInfo, holder.orgName);
        return convertView;
    }

    /**
     * Caches the three child views so a recycled row skips the lookups done in findView.
     */
    private static class ViewHolder {
        public ImageView userAvatar;
        public TextView userName;
        public TextView orgName;

        public ViewHolder(View view) {
            userAvatar = ViewHelper.findView(view, R.id.iv_avatar);
            userName = ViewHelper.findView(view, R.id.tv_user_name);
            orgName = ViewHelper.findView(view, R.id.tv_org_name);
        }
    }
}
