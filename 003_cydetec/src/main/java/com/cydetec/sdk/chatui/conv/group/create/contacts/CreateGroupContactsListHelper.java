/*
 * Builds the header items for the create-group contacts list from fetched data.
 * convertRecentContactsList turns conversations into a spacing divider plus one section listing
 * their peers. convertMyFollowingItems turns follow tags into a label followed by one section per
 * tag. Any section without users gets a single empty-view child holding a message. Each user row
 * is a CreateGroupContactsChildItem that receives the callback.
 */
package com.cydetec.sdk.chatui.conv.group.create.contacts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.EmptyViewChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.ContactResizableDividerListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.ContactTagListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.LabelListItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.contacts.childlist.CreateGroupContactsChildItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

class CreateGroupContactsListHelper {

    private static final String TAG = "CreateGroupContactsListHelper";

    /**
     * 群聊联系人列表数据转换
     * @param recentContactsList 最近联系人列表
     */
    @NonNull
    static List<IContactListItem> convertRecentContactsList(
            @NonNull Context context,
            @NonNull CreateGroupContactsListCallback callback,
            @Nullable List<ConvBean> recentContactsList) {
        // The divider is added first, so even the early return below yields a one-item list.
        List<IContactListItem> items = new ArrayList<>();
        items.add(
                new ContactResizableDividerListItem(
                        context.getResources().getDimensionPixelSize(R.dimen.chatui_dimen_20dp)));

        List<IContactListChildItem> childList = new ArrayList<>();
        // Null or empty input gives an empty list here, which later produces the empty-message
        // child.
        List<ConvBean> commonConvs = pickCommonConversations(recentContactsList);

        // Without a callback there is no current user id for finding peers, so only the divider is
        // returned.
        if (callback == null) {
            return items;
        }
        String myUserId = callback.getMyUserId();

        for (ConvBean commonConv : commonConvs) {
            // The peer lookup uses the current user's id, and conversations for which it returns
            // null are skipped.
            ShortUserInfo peer = ConvUiHelper.getPeerInfo(myUserId, commonConv);
            if (peer == null) {
                continue;
            }
            IContactListChildItem childItem = new CreateGroupContactsChildItem(peer, callback);
            childList.add(childItem);
        }

        if (childList.isEmpty()) {
            childList.add(new EmptyViewChildItem(
                    context.getString(R.string.chatui_group_create_recent_contacts_empty_msg)));
        }

        // This section gets the fixed id -12, which differs from the -11 given to the following
        // label below.
        IContactListItem mainItem = new ContactTagListItem(
                -12,
                context.getString(R.string.chatui_group_create_contacts_recent_contacts),
                childList);
        items.add(mainItem);
        return items;
    }

    /**
     * 群聊联系人列表数据转换
     * @param followTagList 我的关注列表
     */
    @NonNull
    static List<IContactListItem> convertMyFollowingItems(
            @NonNull Context context,
            @NonNull CreateGroupContactsListCallback callback,
            List<FollowTagBean> followTagList) {
        List<IContactListItem> items = new ArrayList<>();
        // No tags means no label either, so the result is an empty list rather than a lone header.
        if (CollectionUtil.isEmpty(followTagList)) {
            Logg.e(TAG, "FollowTagList is empty: " + followTagList);
            return items;
        }

        Logg.d(TAG, "followTagList size: %d", followTagList.size());
        IContactListItem labelItem = new LabelListItem(
                -11,
                context.getString(R.string.chatui_contacts_label_my_following));
        items.add(labelItem);

        for (FollowTagBean tagBean : followTagList) {
            Logg.d(TAG, "tag: %s, tagId: %d, userCount: %d", tagBean.tag, tagBean.tagId, tagBean.users.size());
            List<IContactListChildItem> childList = new ArrayList<>();
            // An empty tag still produces a section, holding the same empty message used for
            // recent contacts.
            if (tagBean.users.isEmpty()) {
                childList.add(new EmptyViewChildItem(
                        context.getString(R.string.chatui_group_create_recent_contacts_empty_msg)));
            } else {
                for (ShortUserInfo user : tagBean.users) {
                    childList.add(new CreateGroupContactsChildItem(user, callback));
                }
            }

            // Each tag section takes the tag's own id and name, in the order the tags arrive.
            IContactListItem item = new ContactTagListItem(tagBean.tagId, tagBean.tag, childList);
            items.add(item);
        }
        return items;
    }

    /**
     * 选出常见会话类型
     */
    @NonNull
    private static List<ConvBean> pickCommonConversations(@Nullable List<ConvBean> convs) {
        List<ConvBean> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(convs)) {
            return result;
        }
        for (ConvBean conv : convs) {
            // Only conversations whose convType is 1 are kept, in their input order.
            if (conv.convType == 1) {
                result.add(conv);
            }
        }
        return result;
    }

}
