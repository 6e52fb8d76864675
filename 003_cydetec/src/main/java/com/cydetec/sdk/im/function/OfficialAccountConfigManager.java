/*
 * Keeps no state of its own: each getter asks UserConfigSP for the config again and builds a fresh
 * HashMap, so callers may change a returned map without affecting later calls. Account lists are
 * keyed by accountId. Collapse and abnormal groups are inverted so that each ucid in a group's
 * ucid_list points to its group. On a duplicate key the later entry in list order wins.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The official-account settings the IM server sent (kept by UserConfigSP), as maps from user id:
 * system accounts, subscriptions, notification accounts, folded accounts and folded user groups.
 * With no settings stored the maps are empty and every conversation is an ordinary one.
 */
public class OfficialAccountConfigManager {
    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final OfficialAccountConfigManager INSTANCE = new OfficialAccountConfigManager();

    public static OfficialAccountConfigManager getInstance() {
        return INSTANCE;
    }

    private AccountConfigInfo config() {
        // Without a context the config is null, and every getter then returns an empty map.
        if (IMManager.getInstance().getContext() == null) {
            return null;
        }
        return UserConfigSP.getInstance(IMManager.getInstance().getContext()).getOfficialAccountConfig();
    }

    private static Map<String, AccountInfo> accounts(List<AccountInfo> list) {
        Map<String, AccountInfo> map = new HashMap<>();
        if (list != null) {
            for (AccountInfo info : list) {
                // A later account with the same accountId replaces an earlier one, and a null
                // accountId becomes the HashMap's null key.
                map.put(info.accountId, info);
            }
        }
        return map;
    }

    /**
     * Inverts the groups: each ucid in a group's ucid_list maps to that group. For example, group
     * G with [a, b] yields a to G and b to G.
     */
    private static Map<String, ConvUserFoldGroupInfo> groups(List<ConvUserFoldGroupInfo> list) {
        Map<String, ConvUserFoldGroupInfo> map = new HashMap<>();
        if (list != null) {
            for (ConvUserFoldGroupInfo group : list) {
                if (group.ucid_list != null) {
                    for (String ucid : group.ucid_list) {
                        // A ucid listed in two groups ends up mapped to the later group in list
                        // order.
                        map.put(ucid, group);
                    }
                }
            }
        }
        return map;
    }

    public Map<String, AccountInfo> getSystemUserIdMap() {
        AccountConfigInfo c = config();
        return accounts(c == null ? null : c.system);
    }

    public Map<String, AccountInfo> getSubscriptionUserIdMap() {
        AccountConfigInfo c = config();
        return accounts(c == null ? null : c.subscription);
    }

    public Map<String, AccountInfo> getNotifyUserIdMap() {
        AccountConfigInfo c = config();
        return accounts(c == null ? null : c.notify);
    }

    /**
     * Inverts the collapse entries in the same way groups() does; an entry whose ucid_list is null
     * adds nothing.
     */
    public Map<String, AccountCollapseInfo> getFoldedUseIdMap() {
        Map<String, AccountCollapseInfo> map = new HashMap<>();
        AccountConfigInfo c = config();
        if (c != null && c.collapse != null) {
            for (AccountCollapseInfo info : c.collapse) {
                if (info.ucid_list != null) {
                    for (String ucid : info.ucid_list) {
                        map.put(ucid, info);
                    }
                }
            }
        }
        return map;
    }

    public Map<String, ConvUserFoldGroupInfo> getAbnormalUserIdMap() {
        AccountConfigInfo c = config();
        return groups(c == null ? null : c.abnormal);
    }

    /**
     * Returns the same content as getAbnormalUserIdMap, built anew on each call.
     */
    public Map<String, ConvUserFoldGroupInfo> getFoldedAbnormalUseIdMap() {
        return getAbnormalUserIdMap();
    }
}
