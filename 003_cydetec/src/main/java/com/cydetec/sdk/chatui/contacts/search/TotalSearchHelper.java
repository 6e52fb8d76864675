/*
 * Turns local and remote search responses into the flat row lists shown by the search result
 * adapters. Each category (contacts, groups, official accounts, message records, colleagues)
 * becomes a label row followed by one row per match. The label is clickable, and opens
 * SingleSearchActivity for that category, only when labels are requested and the category has more
 * than two matches. For the combined view, convertTotalSearchResult joins the categories in a
 * fixed order and uses limitResultSize to cap each one at
 * DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH rows, with the label counted as a row.
 * getEmptyResultList supplies the placeholder row shown when nothing matches.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.GroupTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MyFollowingTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TotalSearchHelper {

    private static final String TAG = "TotalSearchHelper";

    /**
     * The cap counts the label row as well, so 3 means one label plus up to two matches per
     * category.
     */
    public static final int DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH = 3;

    @NonNull
    static List<IContactSearchResultListItem> convertTotalSearchResult(@NonNull final Context context,
                                                                       final String keyword,
                                                                       @Nullable final IMSearchBean response,
                                                                       @NonNull final ContactsOperationCallback callback) {
        // A null response gives an immutable empty list. Callers that need to add to the result
        // must copy it first.
        if (response == null) {
            return Collections.emptyList();
        }
        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        // All four categories are built with labels enabled. A category with no matches gives an
        // empty list and adds nothing, not even its label.
        List<IContactSearchResultListItem> contactList = parseContactResult(context, keyword,
                callback, response.commonConvList, response.followTagList, true);
        List<IContactSearchResultListItem> groupList = parseGroupResult(context, keyword,
                callback, response.groupConvList, true);
        List<IContactSearchResultListItem> accountList = parseAccountResult(context, keyword,
                callback, response.accountList, true);
        List<IContactSearchResultListItem> msgRecordList = parseMsgRecordResult(context, keyword,
                callback, response.msgRecordSearchList, true);
        // Categories are appended in the order contacts, groups, accounts, message records. For
        // example, four groups give five rows (label plus four), and only the label and the first
        // two groups are kept.
        limitResultSize(itemList, contactList, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(itemList, groupList, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(itemList, accountList, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        limitResultSize(itemList, msgRecordList, DEFAULT_SIZE_OF_EACH_TYPE_IN_TOTAL_SEARCH);
        return itemList;
    }

    /**
     * Appends to resultList, which it changes in place, the first size items of subList, or all of
     * subList if it has size items or fewer. For example, a six-item subList with size 3 appends
     * items 0 to 2.
     */
    static void limitResultSize(List<IContactSearchResultListItem> resultList, List<IContactSearchResultListItem> subList, int size) {
        if (subList.size() > size) {
            for (int i = 0; i < size; i++) {
                resultList.add(subList.get(i));
            }
        } else {
            resultList.addAll(subList);
        }
    }

    static List<IContactSearchResultListItem> parseContactResult(@NonNull final Context context,
                                                                 final String keyword, @NonNull final ContactsOperationCallback callback,
                                                                 List<ConvBean> commonConvList,
                                                                 List<FollowTagBean> followTagList, boolean showLabel) {
        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        // Keyed by ucid, so the same user found through several sources becomes a single row.
        Map<String, SearchContactInfo> uniqueContactInfos = new HashMap<>();

        // Tag members are added first, and each one records the tag name as where the match came
        // from.
        if (CollectionUtil.isNotEmpty(followTagList)) {
            Logg.d(TAG, "followTagList: size=%d", followTagList.size());
            for (FollowTagBean tag : followTagList) {
                for (ShortUserInfo user : tag.users) {
                    uniqueContactInfos.put(user.ucid, new SearchContactInfo(user, tag.tag));
                }
            }
        }

        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
        // Conversation peers are put afterwards and replace any tag entry with the same ucid, so
        // the recent-conversation source wins. This step is skipped entirely when there is no
        // current user info.
        if (myInfoBean != null && CollectionUtil.isNotEmpty(commonConvList)) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", commonConvList.size());
            for (ConvBean bean : commonConvList) {
                ShortUserInfo info = ConvUiHelper.getPeerInfo(myInfoBean.userId, bean);
                uniqueContactInfos.put(info.ucid, new SearchContactInfo(info, context.getString(R.string.chatui_search_contacts_recent_conv)));
            }
        }

        if (uniqueContactInfos.size() > 0) {
            Logg.d(TAG, "uniqeContactInfos: size=%d", uniqueContactInfos.size());
            // More than two unique contacts is exactly when the three-row cap (label included)
            // hides some of them, so only then does the label link to the full contact search.
            if (showLabel && uniqueContactInfos.size() > 2) {
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_contacts), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click is dropped and no
                        // activity is started.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_contacts", keyword);
                    }
                }));
            } else {
                // Label rows are still added when showLabel is false; they just have no click
                // listener.
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_contacts), null));
            }

            // HashMap keys come back in no defined order, so contact rows may appear in a
            // different order from one search to the next.
            for (String s : uniqueContactInfos.keySet()) {
                SearchContactInfo info = uniqueContactInfos.get(s);
                // The second line is the source template filled in with either the tag name or the
                // recent-conversation text.
                itemList.add(new MyFollowingTwoLineItem(info.userInfo,
                        context.getString(R.string.chatui_contacts_search_result_source_template, info.from), callback));
            }
        }
        return itemList;
    }

    static List<IContactSearchResultListItem> parseGroupResult(@NonNull final Context context,
                                                               final String keyword, @NonNull final ContactsOperationCallback callback,
                                                               List<ConvBean> groupConvList,
                                                               boolean showLabel) {
        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        // Same pattern as the contacts: the label goes first and becomes a link to the
        // "type_group" single search only when there are more than two groups.
        if (CollectionUtil.isNotEmpty(groupConvList)) {
            if (showLabel && groupConvList.size() > 2) {
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_my_groups), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_group", keyword);
                    }
                }));
            } else {
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_my_groups), null));
            }
            Logg.d(TAG, "groupConvList: size=%d", groupConvList.size());
            for (ConvBean item : groupConvList) {
                GroupTwoLineItem groupTwoLineItem = new GroupTwoLineItem(item, callback);
                itemList.add(groupTwoLineItem);
            }
        }
        return itemList;
    }

    static List<IContactSearchResultListItem> parseAccountResult(@NonNull final Context context,
                                                                 final String keyword, @NonNull final ContactsOperationCallback callback, List<AccountDetailInfo> accountList,
                                                                 boolean showLabel) {
        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(accountList)) {
            // More than two accounts makes the label a link to the "type_account" single search.
            // Otherwise it is a plain header.
            if (showLabel && accountList.size() > 2) {
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_official_account), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_account", keyword);
                    }
                }));
            } else {
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_official_account), null));
            }
            Logg.d(TAG, "accountList: size=%d", accountList.size());
            for (AccountDetailInfo item : accountList) {
                OfficialAccountOneLineListItem groupTwoLineItem = new OfficialAccountOneLineListItem(item, callback);
                itemList.add(groupTwoLineItem);
            }
        }
        return itemList;
    }

    static List<IContactSearchResultListItem> parseMsgRecordResult(@NonNull final Context context,
                                                                   final String keyword, @NonNull final ContactsOperationCallback callback, List<MsgRecordSearchBean> msgRecordList,
                                                                   boolean showLabel) {
        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(msgRecordList)) {
            // More than two records makes the label a link to the "type_history" single search.
            if (showLabel && msgRecordList.size() > 2) {
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_msg_record), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        SingleSearchActivity.startSingleSeatchActivity(context, "type_history", keyword);
                    }
                }));
            } else {
                itemList.add(new LabelListItem(context.getString(R.string.chatui_contacts_label_msg_record), null));
            }
            Logg.d(TAG, "accountList: size=%d", msgRecordList.size());
            for (MsgRecordSearchBean item : msgRecordList) {
                // Message record rows are built without the operations callback, unlike the other
                // categories.
                MsgRecordTotalTwoLineItem groupTwoLineItem = new MsgRecordTotalTwoLineItem(item);
                itemList.add(groupTwoLineItem);
            }
        }
        return itemList;
    }

    @NonNull
    static List<IContactSearchResultListItem> convertColleagueList(
            @NonNull final Context activity, final String keyword,
            @Nullable final List<ShortUserInfo> items, @NonNull final ContactsOperationCallback callback,
            boolean showLabel) {
        // A null or empty colleague list gives an immutable empty list with no label row.
        if (CollectionUtil.isEmpty(items)) {
            return Collections.emptyList();
        }

        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        // Passing showLabel true with more than two colleagues makes the label open the "type_uc"
        // single search for the same keyword.
        if (showLabel && items.size() > 2) {
            itemList.add(new LabelListItem(activity.getString(R.string.chatui_contacts_search_result_label_colleague), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    SingleSearchActivity.startSingleSeatchActivity(activity, "type_uc", keyword);
                }
            }));
        } else {
            itemList.add(new LabelListItem(activity.getString(R.string.chatui_contacts_search_result_label_colleague), null));
        }
        for (ShortUserInfo item : items) {
            OneLineListItem oneLineListItem = new OneLineListItem(item, callback);
            itemList.add(oneLineListItem);
        }
        return itemList;
    }

    @NonNull
    static List<IContactSearchResultListItem> getEmptyResultList() {
        // A fresh one-element mutable list is returned on each call, holding only the empty-result
        // placeholder row.
        List<IContactSearchResultListItem> list = new ArrayList<>(1);
        list.add(new EmptyResultListItem());
        return list;
    }

    /**
     * Pairs a matched user with the text naming where the match came from (a tag name or the
     * recent-conversation label). Both are checked for null before being stored.
     */
    public static class SearchContactInfo {
        public ShortUserInfo userInfo;
        public String from;

        public SearchContactInfo(@NonNull ShortUserInfo info, @NonNull String from) {
            Objects.requireNonNull(info);
            Objects.requireNonNull(from);
            this.userInfo = info;
            this.from = from;
        }
    }
}
