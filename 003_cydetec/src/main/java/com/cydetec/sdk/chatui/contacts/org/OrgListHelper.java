/*
 * Turns the server's user list into adapter rows: the users are sorted by the pinyin of their
 * names, then each is wrapped in an OrgUserListItem that shares the one callback passed in.
 */
package com.cydetec.sdk.chatui.contacts.org;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.contacts.org.listitem.OrgUserListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

class OrgListHelper {

    @Nullable
    static List<IOrgListItem> convertOrgList(@Nullable List<ShortUserInfo> responses,
                                             @NonNull ContactsOperationCallback callback) {
        // Returning null for a null or empty input makes OrgListAdapter.setItems show its empty
        // row.
        if (CollectionUtil.isEmpty(responses)) {
            return null;
        }
        ContactsUtil.sortUserNameByPinYin(responses);
        // Capacity equals the input size, since exactly one row is built per user, in the order
        // the list has after the sort call.
        List<IOrgListItem> items = new ArrayList<>(responses.size());
        for (ShortUserInfo userInfo : responses) {
            IOrgListItem item = new OrgUserListItem(userInfo, callback);
            items.add(item);
        }
        return items;
    }
}
