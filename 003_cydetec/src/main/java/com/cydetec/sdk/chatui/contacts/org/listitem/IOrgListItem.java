/*
 * One row of the organisation list. A row binds itself into a RecyclerView holder and reports the
 * view type that holder must have. The rows shown here build their holders in a static
 * onCreateViewHolder, with the loading row as type 0 and the empty row as type 2.
 */
package com.cydetec.sdk.chatui.contacts.org.listitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public interface IOrgListItem {
    /**
     * interactionTag is passed through to the row. The loading and empty rows ignore it.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, Object interactionTag);

    int getItemViewType();
}
