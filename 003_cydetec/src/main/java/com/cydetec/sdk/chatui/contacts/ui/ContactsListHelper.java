/*
 * Converts IM response beans into the flat, ordered list of top-level items the contacts adapter
 * shows. Expandable entries are ContactTagListItem objects that hold their own child items.
 * convertAllContactsGroupList builds the full group tab from three parts: the category sections
 * from convertGroupContactsList, the organization group, and the following section from
 * convertMyFollowContactsList. Each public converter returns a new non-null list, and user lists
 * are sorted by pinyin through ContactsUtil before items are built from them.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.ContactUserChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.EmptyViewChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.GroupChildItem;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.ContactTagListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.GroupListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.ui.listitem.SubcriptionListItem;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ContactGroupCategory;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

class ContactsListHelper {
    private final static String TAG = "ContactsListHelper";

    /**
     * Null packs give an empty list with no add-group label. grouplistsize is updated only for
     * non-system categories, so after the loop it holds the size of the last one (0 if there is
     * none). Example: [system A with 2 groups, custom B with 3] gives [label A, tag, tag, label B,
     * tag, tag, tag] and no add-group label; if B had 0 groups the result is [label A, tag, tag,
     * add-group label].
     */
    @NonNull
    static List<IContactListItem> convertGroupContactsList(List<ContactGroupCategory> packs,
                                                          @NonNull ContactsOperationCallback mCallback) {
        List<IContactListItem> list = new ArrayList<>();
        Context context = ContextHolder.appContext();

        if (null != packs) {
            boolean isExsitLabel = false;
            int grouplistsize = 0;
            for (ContactGroupCategory info : packs
            ) {
                if (null != info) {
                    if (info.is_system_group_category) {
                        // Each system category gets its own header, built without the callback.
                        list.add(new LabelListItem(-7, info.group_category_name));
                    } else {
                        grouplistsize = null == info.group_list ? 0 : info.group_list.size();
                        // Only the first non-system category that has groups gets a header; groups
                        // of later non-system categories follow with no header of their own.
                        if (!isExsitLabel && grouplistsize > 0) {
                            list.add(new LabelListItem(-9, info.group_category_name, mCallback));
                            isExsitLabel = true;
                        }
                    }
                    // Groups are emitted for every category, system or not, directly after any
                    // header added above.
                    List<ContactGroupInfo> group_list = info.group_list;
                    if (null != group_list) {
                        for (ContactGroupInfo groupInfo : group_list
                        ) {
                            convertAllGroupItems(groupInfo, list, mCallback);
                        }
                    }
                }
            }
            if (grouplistsize == 0) {
                list.add(new LabelListItem(-8, context.getResources().getString(R.string.chatui_contacts_add_group), mCallback));
            }
        }

        return list;
    }

    /**
     * packs must be non-null, since categoryList is read without a check. The output order is:
     * category sections, the organization group inserted at index 1, then the following section.
     */
    @NonNull
    static List<IContactListItem> convertAllContactsGroupList(String orgName, ContactsInfo packs,
                                                              @NonNull ContactsOperationCallback mCallback) {
        List<IContactListItem> list = new ArrayList<>();

        list.addAll(convertGroupContactsList(packs.categoryList, mCallback));

        // the organization group goes right after the first header
        IContactListItem team = convertOrgGroupItems(orgName, packs.orgUserList, mCallback);
        // Example: [label A, tag X, tag Y] becomes [label A, org, tag X, tag Y]. If the categories
        // produced nothing, the organization group is left out entirely.
        if (list.size() != 0) {
            list.add(1, team);
        }

        list.addAll(convertMyFollowContactsList(packs, mCallback));
        return list;
    }

    @NonNull
    static List<IContactListItem> convertMyFollowContactsList(ContactsInfo packs,
                                                             @NonNull ContactsOperationCallback mCallback) {
        List<IContactListItem> list = new ArrayList<>();
        Context context = ContextHolder.appContext();

        // A null response gives no following header at all.
        if (packs == null) {
            return list;
        }

        // The header is added even when there are no follow tags, so it can appear with nothing
        // under it.
        list.add(new LabelListItem(-11, context.getString(R.string.chatui_contacts_label_my_following)));
        convertMyFollowingItems(packs.followTagList, list, mCallback);

        return list;
    }

    @NonNull
    static List<IContactListItem> convertSubscriptionList(AccountListBean subscription,
                                                          @NonNull ContactsOperationCallback mCallback) {
        List<IContactListItem> list = new ArrayList<>();

        // A missing account or account list gives an empty list; each account becomes one
        // top-level item with no children.
        if (null != subscription && null != subscription.subscribeList) {
            for (AccountDetailInfo accountDetailInfo : subscription.subscribeList
            ) {
                Logg.d(TAG, "accountDetailInfo:  accountId: %s", accountDetailInfo.accountId);
                list.add(new SubcriptionListItem(accountDetailInfo, mCallback));
            }
        }
        return list;
    }

    @NonNull
    static List<IContactListItem> convertConvGroupList(ContactsInfo packs,
                                                       @NonNull ContactsOperationCallback mCallback) {
        List<IContactListItem> list = new ArrayList<>();
        ContextHolder.appContext();

        // Each group conversation becomes its own top-level item, in the order the response gives
        // them.
        if (null != packs && null != packs.groupConvList) {
            for (ConvBean convBean : packs.groupConvList
            ) {
                list.add(new GroupListItem(convBean, mCallback));
            }
        }
        return list;
    }

    /**
     * Appends one expandable item per group. A group with no users still gets a single
     * empty-prompt child, so expanding it shows a message instead of nothing. A user whose type is
     * 2 is marked as admin.
     */
    private static void convertAllGroupItems(ContactGroupInfo packs, List<IContactListItem> list,
                                             @NonNull ContactsOperationCallback mCallback) {
        List<IContactListChildItem> childList4 = new ArrayList<>();
        if (CollectionUtil.isEmpty(packs.users)) {
            Logg.d(TAG, "groupList is empty: " + packs);
            childList4.add(new EmptyViewChildItem(ContextHolder.appContext().getString(R.string.chatui_contacts_empty_groups_prompt)));
        } else {
            Logg.d(TAG, "groupList size: %d", packs.group_member_count);
            ContactsUtil.sortUserNameByPinYin(packs.users);
            for (ShortUserInfo userInfo : packs.users
            ) {
                boolean isAdmin = userInfo.type == 2;
                childList4.add(new ContactUserChildItem(userInfo, mCallback, isAdmin));
            }
        }

        list.add(new ContactTagListItem(-1, packs.group_name, childList4));
    }

    /**
     * Returns the item instead of appending it, so the caller can decide where it goes. The item
     * is titled with orgName plus a fixed label, and orgName may be null.
     */
    private static IContactListItem convertOrgGroupItems(String orgName, List<ShortUserInfo> users,
                                                         @NonNull ContactsOperationCallback mCallback) {
        Context context = ContextHolder.appContext();
        List<IContactListChildItem> childList0 = new ArrayList<>();
        // Like the groups above, an empty organization shows the same empty prompt as a single
        // child.
        if (CollectionUtil.isEmpty(users)) {
            Logg.d(TAG, "OrgGroup is empty: " + users);
            childList0.add(new EmptyViewChildItem(ContextHolder.appContext()
                    .getString(R.string.chatui_contacts_empty_groups_prompt)));
        } else {
            Logg.d(TAG, "OrgGroup size: %d", users.size());
            ContactsUtil.sortUserNameByPinYin(users);
            for (ShortUserInfo shortInfo : users
            ) {
                boolean isAdmin = shortInfo.type == 2;
                childList0.add(new ContactUserChildItem(shortInfo, mCallback, isAdmin));
            }
        }

        return new ContactTagListItem(-1, orgName, context.getString(R.string.chatui_contacts_label_my_org), childList0);
    }

    private static void convertMyGroupItems(Context context, List<ConvBean> groupConvList, List<IContactListItem> list, @NonNull ContactsOperationCallback mCallback) {
        List<IContactListChildItem> childList3 = new ArrayList<>();
        if (CollectionUtil.isEmpty(groupConvList)) {
            Logg.d(TAG, "groupConvList is empty: " + groupConvList);
            childList3.add(new EmptyViewChildItem(ContextHolder.appContext().getString(R.string.chatui_contacts_list_empty_groups_prompt)));
        } else {
            Logg.d(TAG, "groupConvList size: %d", groupConvList.size());
            ContactsUtil.sortConvNameByPinYin(groupConvList);
            for (ConvBean convBean : groupConvList
            ) {
                childList3.add(new GroupChildItem(convBean, mCallback));
            }
        }

        list.add(new ContactTagListItem(-1, context.getString(R.string.chatui_contacts_label_my_groups), childList3));
    }

    /**
     * A null or empty tag list adds nothing after the header. Each tag's users list must be
     * non-null, since it is read without a check, and each tag becomes one item whose id is its
     * tagId.
     */
    private static void convertMyFollowingItems(List<FollowTagBean> followTagList, @NonNull List<IContactListItem> list, @NonNull ContactsOperationCallback mCallback) {
        if (CollectionUtil.isEmpty(followTagList)) {
            Logg.e(TAG, "FollowTagList is empty: " + followTagList);
            return;
        }
        Logg.d(TAG, "followTagList size: %d", followTagList.size());

        for (FollowTagBean followTag : followTagList) {
            Logg.d(TAG, "tag: %s, tagId: %d, userCount: %d", followTag.tag, followTag.tagId, followTag.users.size());
            List<IContactListChildItem> childList = new ArrayList<>();

            if (followTag.users.isEmpty()) {
                // The empty prompt depends on the tag, so different tags can show different
                // messages.
                childList.add(new EmptyViewChildItem(getEmptyViewPromptMsg(followTag.tagId)));
            } else {
                ContactsUtil.sortUserNameByPinYin(followTag.users);
                for (ShortUserInfo shortInfo : followTag.users
                ) {
                    boolean isAdmin = followTag.tagId == 2 ? true : false;
                    childList.add(new ContactUserChildItem(shortInfo, mCallback, isAdmin));
                }
            }
            list.add(new ContactTagListItem(followTag.tagId, followTag.tag, childList));
        }

    }

    /**
     * Unknown tag ids log an error and fall back to a generic prompt instead of failing.
     */
    private static CharSequence getEmptyViewPromptMsg(int tagId) {
        Context context = ContextHolder.appContext();
        switch (tagId) {
            case 1: //同事
                return context.getString(R.string.chatui_contacts_list_empty_colleague_prompt);
            case 2: //客户或房主
                return context.getString(R.string.chatui_contacts_list_empty_client_or_owner_prompt);
            default:
                Logg.e(TAG, "unknown tagId: %d", tagId);
                return context.getString(R.string.chatui_contacts_list_unknown_group_prompt);
        }
    }
}
