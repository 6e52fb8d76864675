/*
 * Contract for the child rows of the expandable contacts list: each row builds or refreshes its
 * own view, reports an item type, and handles its own click. A row returns true when it consumed
 * the click, as ExpandableListView's child click handling expects; GroupChildItem is the
 * group-chat row.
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

public interface IContactListChildItem {
    /**
     * GroupChildItem inflates its layout when recycledView is null.
     */
    View getView(@NonNull LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild, View recycledView, ViewGroup parent);

    int getItemType();

    boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
}
