/*
 * Looks up the six child views of a conversation row once, when the holder is created. Binding
 * code then sets text and visibility without searching the view tree again. The ids come from the
 * conversation row layout; with any other layout these fields would be null.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/** The views of a conversation row. */
public class ConvItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView avatar;
    public final TextView name;
    public final TextView time;
    public final TextView lastMsg;
    public final TextView unreadCount;
    public final ImageView disturbIcon;

    public ConvItemViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.chatui_conv_item_avatar);
        name = itemView.findViewById(R.id.chatui_conv_item_name);
        time = itemView.findViewById(R.id.chatui_conv_item_time);
        lastMsg = itemView.findViewById(R.id.chatui_conv_item_last_msg);
        unreadCount = itemView.findViewById(R.id.chatui_conv_item_unread_count);
        disturbIcon = itemView.findViewById(R.id.chatui_conv_item_disturb_icon);
    }
}
