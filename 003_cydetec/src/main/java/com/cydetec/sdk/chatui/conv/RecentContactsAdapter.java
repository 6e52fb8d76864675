/*
 * List adapter that shows each recent conversation as a row with a round avatar and a display
 * name, both worked out through ConvUiHelper. Each row keeps a ViewHolder in its view tag, so
 * reused rows skip the view lookups.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.bean.ConvBean;

public class RecentContactsAdapter extends BaseListAdapter<ConvBean> {

    private final Object mImageLoadTag;

    public RecentContactsAdapter(Context context, @NonNull Object imageLoadTag) {
        super(context);
        this.mImageLoadTag = imageLoadTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        boolean isViewRecycled = false;
        ViewHolder holder;
        // New rows inflate the layout and store their holder in the tag; a reused row reads the
        // holder back, which works because every row built here carries one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_recent_contacts_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            isViewRecycled = true;
        }

        final ConvBean recentContact = getItem(position);
        String agentName = ConvUiHelper.getDisplayAgentName(mContext, recentContact);
        holder.mUserNameTextView.setText(agentName);
        // isViewRecycled is passed as the ignoreCache flag, so it is true only for rows reused
        // from convertView.
        ConvUiHelper.loadAvatar(mContext, recentContact.avatarUrl,
                holder.mAvatarImageView,
                R.dimen.chatui_conv_avatar_size, R.dimen.chatui_conv_avatar_size,
                isViewRecycled);
        return convertView;
    }

    /**
     * Holds the avatar and name views found once per inflated row.
     */
    private static class ViewHolder {
        ImageView mAvatarImageView;
        TextView mUserNameTextView;

        ViewHolder(View convertView) {
            mAvatarImageView = (ImageView) ViewHelper.findView(convertView, R.id.iv_avatar_image);
            mUserNameTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_agent_name);
        }
    }
}
