/*
 * Contract for the group-level rows of the expandable contacts list: each item draws its header,
 * reusing convertView when one is given, and owns its children. The children are reached by index
 * through getChild and counted by getChildrenCount, in the shape an ExpandableListAdapter asks
 * for.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import java.util.List;

public interface IContactListItem {
    /**
     * convertView is null when there is no view to reuse.
     */
    View getView(@NonNull LayoutInflater layoutInflater, int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent);

    IContactListChildItem getChild(int childPosition);

    int getChildrenCount();

    int getItemType();
}
