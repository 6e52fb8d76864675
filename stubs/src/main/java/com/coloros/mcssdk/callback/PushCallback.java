// Stand-in for the OPPO push SDK's callback (com.coloros.mcssdk.callback.PushCallback).
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public interface PushCallback {
    void onRegister(int responseCode, String registerId);
    void onUnRegister(int responseCode);
    void onGetPushStatus(int responseCode, int status);
    void onSetPushTime(int responseCode, String pushTime);
    void onGetNotificationStatus(int responseCode, int status);
    void onSetAliases(int responseCode, List<SubscribeResult> list);
    void onUnsetAliases(int responseCode, List<SubscribeResult> list);
    void onSetUserAccounts(int responseCode, List<SubscribeResult> list);
    void onUnsetUserAccounts(int responseCode, List<SubscribeResult> list);
    void onGetUserAccounts(int responseCode, List<SubscribeResult> list);
    void onSetTags(int responseCode, List<SubscribeResult> list);
    void onUnsetTags(int responseCode, List<SubscribeResult> list);
    void onGetTags(int responseCode, List<SubscribeResult> list);
    void onGetAliases(int responseCode, List<SubscribeResult> list);
}
