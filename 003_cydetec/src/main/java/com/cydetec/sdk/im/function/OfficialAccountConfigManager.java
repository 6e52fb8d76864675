package com.cydetec.sdk.im.function;

import com.cydetec.sdk.im.net.response.AccountInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The official accounts the IM server names, by user id: system, subscription, notice and folded
 * accounts. Empty until the account configuration is loaded into it.
 */
public class OfficialAccountConfigManager {
    private static final OfficialAccountConfigManager INSTANCE = new OfficialAccountConfigManager();

    private final Map<String, AccountInfo> mSystemUserIdMap = new ConcurrentHashMap<>();
    private final Map<String, AccountInfo> mSubscriptionUserIdMap = new ConcurrentHashMap<>();
    private final Map<String, AccountInfo> mNotifyUserIdMap = new ConcurrentHashMap<>();
    private final Map<String, AccountInfo> mFoldedUseIdMap = new ConcurrentHashMap<>();

    public static OfficialAccountConfigManager getInstance() {
        return INSTANCE;
    }

    public Map<String, AccountInfo> getSystemUserIdMap() {
        return mSystemUserIdMap;
    }

    public Map<String, AccountInfo> getSubscriptionUserIdMap() {
        return mSubscriptionUserIdMap;
    }

    public Map<String, AccountInfo> getNotifyUserIdMap() {
        return mNotifyUserIdMap;
    }

    public Map<String, AccountInfo> getFoldedUseIdMap() {
        return mFoldedUseIdMap;
    }
}
