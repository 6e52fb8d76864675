/*
 * Turns the raw conversation list into the ordered rows of the conversation list screen and
 * records which official-account folders exist. resolve walks the list once and keeps one-to-one
 * and group conversations as single rows. It maps account conversations to notify, system or
 * subscription rows using the id maps of OfficialAccountConfigManager. Configured accounts and
 * flagged one-to-one senders are merged into folded rows. The result and the folded beans live in
 * this one shared instance: getSortedConvList reorders the stored result in place, and
 * getFoldedItemList hands out the beans that FoldedConversationListFragment looks up by key.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConversationListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAbnormalUserListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListNotifyAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSubscriptionAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSystemAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Desc: 官方号C端列表配置解析类
 */
public class OfficialAccountConfigResolver {
    private static final String TAG = "OfficialAccountConfigResolver";

    /**
     * The list last passed to resolve, null included; only read inside resolve.
     */
    @Nullable
    private List<ConvBean> mOriginalList = null;
    /**
     * Output of the last resolve that received a non-null list; null before that.
     * getSortedConvList returns this same object, so the next resolve clearing it also empties a
     * list a caller still holds.
     */
    @Nullable
    private List<IConvListItem> mResolvedList = null;
    /**
     * Beans of folded account rows, appended when each fold is first created during resolve.
     */
    @Nullable
    private List<ConvListFoldedAccountBean> mFoldedItemList = new ArrayList<>();

    /**
     * 单例 Holder
     */
    private static class SingletonHolder {
        /**
         * The JVM initialises the holder class once, on the first getInstance call, so the
         * instance is created lazily and only once.
         */
        private static OfficialAccountConfigResolver instance = new OfficialAccountConfigResolver();
    }

    public static OfficialAccountConfigResolver getInstance() {
        return SingletonHolder.instance;
    }

    private OfficialAccountConfigResolver() { }

    /**
     * Full-data variant: the folded bean list is cleared before the rebuild.
     */
    public void resolve(@Nullable List<ConvBean> oriList, @NonNull IChatConvListDependency dependency) {
        resolve(oriList, true, dependency);
    }

    /**
     * 全量更新解析官方号的配置
     **/
    public void resolve(@Nullable List<ConvBean> oriList, boolean bcListIsFullData, @NonNull IChatConvListDependency dependency) {
        mOriginalList = oriList;
        // On null input the previous resolved list and folded beans are kept as they were.
        if (mOriginalList == null) {
            // 如果本地没有，直接返回
            return;
        }
        if (mResolvedList != null) {
            mResolvedList.clear();
        }
        // With bcListIsFullData false, the earlier folded beans stay and folds found in this pass
        // are appended after them.
        if (mFoldedItemList != null && bcListIsFullData) {
            mFoldedItemList.clear();
        }
        long start = System.currentTimeMillis();
        // The loop walks a snapshot copy of the input.
        List<ConvBean> clonelst = new ArrayList<>(mOriginalList);
        OfficialAccountConfigManager configManager = OfficialAccountConfigManager.getInstance();
        // 转换后的集合
        List<IConvListItem> resultList = new ArrayList<>(mOriginalList.size());
        // Used by getPeerInfo to pick the party other than the current user.
        String self = ConvUiHelper.getMyUserId();
        // 系统号
        Map<String, AccountInfo> systemMap = configManager.getSystemUserIdMap();
        // 订阅号
        Map<String, AccountInfo> subscriptionMap = configManager.getSubscriptionUserIdMap();
        // 通知号
        Map<String, AccountInfo> notifyMap = configManager.getNotifyUserIdMap();

        // 折叠账号
        Map<String, AccountCollapseInfo> foldedNotifyMap = configManager.getFoldedUseIdMap();
        // 管家异常发送人
        Map<String, ConvUserFoldGroupInfo> abnormalMap = configManager.getAbnormalUserIdMap();
        // 折叠管家异常发送人
        Map<String, ConvUserFoldGroupInfo> foldedAbnormalMap = configManager.getFoldedAbnormalUseIdMap();
        // 置顶的折叠项先缓存，遇到消息时间更早的非置顶会话时再插入列表
        List<ConvListFoldedAccountListItem> topFoldeds = new ArrayList<>();
        List<ConvListFoldedAbnormalUserListItem> topFoldedAbnormals = new ArrayList<>();
        // Each fold config maps to its row, so later conversations of the same fold join that row
        // instead of creating another.
        HashMap<AccountCollapseInfo, ConvListFoldedAccountListItem> foldedAccountItemMap = new HashMap<>();
        HashMap<ConvUserFoldGroupInfo, ConvListFoldedAbnormalUserListItem> foldedAbnormalUserListItemMap = new HashMap<>();
        // Input order is kept. A folded item whose first conversation is sticky-top is held in a
        // cache. It is placed only just before a later non-top conversation with an older message
        // time. Example: a cached item at 100 lands before the first non-top item at 90. An item
        // that never meets such a conversation is appended to resultList after the loop.
        for (ConvBean item : clonelst) {
            // 插入缓存的置顶折叠官方号
            checkUnAddedFoldAccountItem(resultList, topFoldeds, item);
            // 管家异常发送人折叠
            checkUnAddedFoldAbnormalUserListItem(resultList, topFoldedAbnormals, item);
            // 单聊会话
            if (item.convType == 1) {
                // Only convType 1, 2 and 3 produce rows; any other value is skipped. A one-to-one
                // conversation whose peer cannot be resolved also gets no row.
                ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(self, item);
                if (shortUserInfo != null) {
                    // The flagged-sender check comes first, so a flagged sender never gets a
                    // normal one-to-one row.
                    if (abnormalMap.containsKey(shortUserInfo.ucid)) {
                        // 管家异常会话邀请人处理
                        parseToFoldedAbnormalUserListItem(resultList, foldedAbnormalMap, topFoldedAbnormals, item, shortUserInfo, foldedAbnormalUserListItemMap, dependency);
                    } else {
                        // 走正常的单聊逻辑
                        resultList.add(new ConvListConversationListItem(item, dependency));
                    }
                }
            }
            else if (item.convType == 2) {
                // 群聊会话
                resultList.add(new ConvListConversationListItem(item, dependency));
            }
            // 账号会话，区分通知号 / 系统号 / 订阅号
            else if (item.convType == 3) {
                // The id maps are checked notify first, then system, then subscription; an id in
                // several maps takes the first match, and an id in none gets no row.
                ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(self, item);
                if (shortUserInfo != null) {
                    // 没有成员则跳过
                    if (isAccountWithNoMember(item)) {
                        // Account conversations with an empty member list are dropped before any
                        // map lookup.
                        continue;
                    }
                    //通知
                    if (notifyMap.containsKey(shortUserInfo.ucid)) {
                        if (foldedNotifyMap.containsKey(shortUserInfo.ucid)) {
                            // 折叠通知号
                            parseToFoldedAccountListItem(resultList, notifyMap, foldedNotifyMap, topFoldeds, foldedAccountItemMap, item, shortUserInfo, dependency);
                        } else {
                            // The notify map's info for this id is passed to the row.
                            resultList.add(new ConvListNotifyAccountListItem(item, notifyMap.get(shortUserInfo.ucid), dependency));
                        }
                    }
                    // 系统
                    else if (systemMap.containsKey(shortUserInfo.ucid)) {
                        // 折叠系统号
                        if (foldedNotifyMap.containsKey(shortUserInfo.ucid)) {
                            parseToFoldedAccountListItem(resultList, systemMap, foldedNotifyMap, topFoldeds, foldedAccountItemMap, item, shortUserInfo, dependency);
                        } else {
                            resultList.add(new ConvListSystemAccountListItem(item, systemMap.get(shortUserInfo.ucid), dependency));
                        }
                    }
                    // 订阅
                    else if (subscriptionMap.containsKey(shortUserInfo.ucid)) {
                        // 折叠订阅号
                        if (foldedNotifyMap.containsKey(shortUserInfo.ucid)) {
                            parseToFoldedAccountListItem(resultList, subscriptionMap, foldedNotifyMap, topFoldeds, foldedAccountItemMap, item, shortUserInfo, dependency);
                        } else {
                            resultList.add(new ConvListSubscriptionAccountListItem(item, subscriptionMap.get(shortUserInfo.ucid), dependency));
                        }
                    }
                }
            }
        }
        // 剩余未插入的置顶折叠项追加到列表末尾
        resultList.addAll(topFoldeds);
        // Rows still cached after the loop are appended account folds first, then flagged-sender
        // folds.
        resultList.addAll(topFoldedAbnormals);
        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            Logg.i(TAG, "foldedItemList: " + mFoldedItemList);
        }
        long end = System.currentTimeMillis();
        Logg.i(TAG, "resolve cost" + (end - start));
        // The new list becomes the stored result only after the whole pass.
        mResolvedList = resultList;
    }

    /**
     * 添加经纪人异常发送人折叠
     */
    private void parseToFoldedAbnormalUserListItem(List<IConvListItem> cList,
                                                   Map<String, ConvUserFoldGroupInfo> foldedAbnormalMap,
                                                   List<ConvListFoldedAbnormalUserListItem> tops,
                                                   ConvBean item,
                                                   ShortUserInfo shortUserInfo,
                                                   Map<ConvUserFoldGroupInfo, ConvListFoldedAbnormalUserListItem> foldedAbnormalUserListItemMap,
                                                   @NonNull
                                                   IChatConvListDependency dependency) {
        // Every fold group is checked, so a sender listed in two groups puts the same conversation
        // into both rows.
        for (Map.Entry<String, ConvUserFoldGroupInfo> o : foldedAbnormalMap.entrySet()) {
            ConvUserFoldGroupInfo foldGroupInfo = o.getValue();
            if (!CollectionUtil.isEmpty(foldGroupInfo.ucid_list)
                    && foldGroupInfo.ucid_list.contains(shortUserInfo.ucid)) {

                ConvListFoldedAbnormalUserListItem foldedAbnormalUserListItem =
                        foldedAbnormalUserListItemMap.get(foldGroupInfo);
                if (foldedAbnormalUserListItem == null) {
                    // Unlike account folds, these rows are not recorded in mFoldedItemList.
                    foldedAbnormalUserListItem = new ConvListFoldedAbnormalUserListItem(foldGroupInfo, dependency);
                    // The group's first conversation decides placement: a sticky-top one (status
                    // 1) sends the new row to the cache, anything else appends it at the current
                    // position. Later conversations only add to the row.
                    if (item.stickyTopStatus == 1) {
                        tops.add(foldedAbnormalUserListItem);
                    } else {
                        cList.add(foldedAbnormalUserListItem);
                    }
                }
                foldedAbnormalUserListItem.addConvBean(item);
                foldedAbnormalUserListItemMap.put(foldGroupInfo, foldedAbnormalUserListItem);
            }
        }
    }

    /**
     * 折叠官方号
     */
    private void parseToFoldedAccountListItem(List<IConvListItem> cList,
                                              Map<String, AccountInfo> accountInfoMap,
                                              Map<String, AccountCollapseInfo> foldedNotifyMap,
                                              List<ConvListFoldedAccountListItem> tops,
                                              Map<AccountCollapseInfo, ConvListFoldedAccountListItem> foldedAccountItemMap,
                                              ConvBean item,
                                              ShortUserInfo shortUserInfo,
                                              @NonNull
                                              IChatConvListDependency dependency) {
        ConvListFoldedAccountListItem foldedAccountListItem;
        // Accounts mapped to the same collapse info share one row; for example, ids a and b both
        // mapped to config C give one row holding two account beans.
        AccountCollapseInfo accountCollapseInfo = foldedNotifyMap.get(shortUserInfo.ucid);
        if (foldedAccountItemMap.containsKey(accountCollapseInfo)) {
            // 同一个折叠配置，重复折叠
            foldedAccountListItem = foldedAccountItemMap.get(accountCollapseInfo);
        } else {
            // 第一次折叠
            foldedAccountListItem = new ConvListFoldedAccountListItem(accountCollapseInfo, dependency);
            if (item.stickyTopStatus == 1) {
                tops.add(foldedAccountListItem);
            } else {
                cList.add(foldedAccountListItem);
            }
            foldedAccountItemMap.put(accountCollapseInfo, foldedAccountListItem);
            // Only the fold's first conversation registers its bean, so each fold is listed once
            // per pass.
            mFoldedItemList.add(foldedAccountListItem.getConvListFoldedAccountBean());
        }
        // accountInfoMap is whichever notify, system or subscription map matched, so the bean
        // carries that account's info.
        ConvListAccountBean accountBean = new ConvListAccountBean(item, accountInfoMap.get(shortUserInfo.ucid));
        foldedAccountListItem.addAccountBean(accountBean);
    }

    /**
     * 官方号折叠配置
     * 非置顶会话插入前，把消息时间更新的缓存折叠项移入列表
     *
     * @param cList               输出列表
     * @param tops                缓存的置顶折叠会话
     * @param dateTag             时间比较基准对象
     */
    private void checkUnAddedFoldAccountItem(List<IConvListItem> cList,
                                             List<ConvListFoldedAccountListItem> tops,
                                             ConvBean dateTag) {
        // Runs before the current conversation is handled, so a moved row lands ahead of it. Only
        // stickyTopStatus 0 triggers moves. Example: the cache holds rows at 120 and 70, and the
        // next non-top conversation is at 90. The 120 row is added now, while the 70 row waits for
        // an older conversation or the end of the loop.
        if (CollectionUtil.isNotEmpty(tops)
                && dateTag.stickyTopStatus == 0) {
            for (Iterator<ConvListFoldedAccountListItem> iter = tops.iterator(); iter.hasNext(); ) {
                ConvListFoldedAccountListItem item = iter.next();
                // The comparison is strict, so a cached row with the same message time stays
                // cached.
                if ((item).getLatestMsgTime() > ConvUiHelper.getLatestMsgTime(dateTag)) {
                    cList.add(item);
                    iter.remove();
                }
            }
        }
    }

    /**
     * 经纪人社群专针对折叠管家发送人配置
     * 非置顶会话插入前，把消息时间更新的缓存折叠项移入列表
     */
    private void checkUnAddedFoldAbnormalUserListItem(List<IConvListItem> cList, List<ConvListFoldedAbnormalUserListItem> tops, ConvBean dateTag) {
        // Same rule as checkUnAddedFoldAccountItem, applied to flagged-sender fold rows.
        if (!CollectionUtil.isEmpty(tops) && dateTag.stickyTopStatus == 0) {
            for (Iterator<ConvListFoldedAbnormalUserListItem> iter = tops.iterator(); iter.hasNext(); ) {
                ConvListFoldedAbnormalUserListItem item = iter.next();
                if ((item).getLatestMsgTime() > ConvUiHelper.getLatestMsgTime(dateTag)) {
                    cList.add(item);
                    iter.remove();
                }
            }
        }
    }

    /**
     * 置顶会话排最上面，其次是配置置顶的折叠会话，其余保持原顺序
     *
     * @return 排序后的会话列表
     */
    @NonNull
    public List<IConvListItem> getSortedConvList() {
        // A null or empty result yields a fresh empty list that is not stored.
        if (CollectionUtils.isEmpty(mResolvedList)) {
            return new ArrayList<>();
        }
        List<IConvListItem> topFoldList = new ArrayList<>();
        List<IConvListItem> topList = new ArrayList<>();

        // Example: [A, F(is_top), B(sticky), C] becomes [B, F, A, C]: sticky base items first in
        // their order, then top-configured folds, then the rest.
        for (Iterator<IConvListItem> iterator = mResolvedList.iterator(); iterator.hasNext(); ) {
            IConvListItem temp = iterator.next();
            if (temp instanceof ConvListConvBaseItem) {
                ConvListConvBaseItem item = (ConvListConvBaseItem) temp;
                // A sticky base item is moved and skips the fold check below.
                if (item.isStickTop()) {
                    topList.add(item);
                    iterator.remove();
                    continue;
                }
            }
            if (temp instanceof ConvListFoldedAccountListItem
                    && ((ConvListFoldedAccountListItem) temp).mConvListFoldedAccountBean.mFoldedAccountBean.is_top) {
                topFoldList.add((temp));
                iterator.remove();
            }
        }
        topList.addAll(topFoldList);
        // The stored list is reordered in place and returned itself; calling again gives the same
        // order, since the moved rows are already at the front in that order.
        mResolvedList.addAll(0, topList);
        return mResolvedList;
    }

    /**
     * 对外暴露的折叠配置的会话列表
     *
     * @return 折叠的会话列表
     */
    @Nullable
    public List<ConvListFoldedAccountBean> getFoldedItemList() {
        // Callers get the live list, which a full resolve empties and refills in place.
        return mFoldedItemList;
    }

    private boolean isAccountWithNoMember(@NonNull ConvBean convBean) {
        // Reads members directly, so the conversation is expected to carry a non-null member list.
        return convBean.members.isEmpty();
    }
}
