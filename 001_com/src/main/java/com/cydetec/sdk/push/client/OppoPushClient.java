/*
 * Registers with the OPPO push service and hands the resulting register ID to the shared callback.
 * Support needs both an OPPO ROM and the push SDK's own support check. When either fails, both
 * register and unregister return at once. The app key and secret are read from the application's
 * manifest meta-data. The SDK answers through the PushCallback methods on this object, and only
 * onRegister among them does any work.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;

import java.util.List;
import java.util.Objects;

/**
 * Oppo推送客户端
 */
class OppoPushClient extends BasePushClient implements PushCallback {

    /**
     * These manifest meta-data keys hold the OPPO app credentials that are read during
     * registration.
     */
    private static final String META_OPPO_PUSH_APP_KEY = "com.oppo.push.client.appkey";
    private static final String META_OPPO_PUSH_APP_SECRET = "com.oppo.push.client.appsecret";
    private static final String TAG = "OppoPushClient";

    public OppoPushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBackListener) {
        super(context, callBackListener);

        //是否支持oppo推送
        isSupportPush = RomUtil.isOppo();
        // The SDK support check runs only after the ROM check passes, so non-OPPO devices never
        // reach it.
        if(!isSupportPush) return;
        isSupportPush = PushManager.isSupportPush(context);
    }

    @Override
    public void registerPushClient() {
        if(!isSupportPush) return;
        try {
            String appKey, appSecret;
            PackageManager pm = mContext.getPackageManager();
            // GET_META_DATA is needed for info.metaData to be filled; without it the bundle would
            // be null.
            ApplicationInfo info = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                LogUtil.i(TAG, "getApplicationInfo is null");
                return;
            }
            Bundle metaData = info.metaData;
            if (metaData == null) {
                LogUtil.i(TAG, "metaData is null");
                return;
            }
            // Objects.toString with a null default turns a missing key into null rather than the
            // text "null", so the empty check below catches it. A numeric value is converted to
            // its string form.
            appKey = Objects.toString(metaData.get(META_OPPO_PUSH_APP_KEY), null);
            appSecret = Objects.toString(metaData.get(META_OPPO_PUSH_APP_SECRET), null);
            LogUtil.i(TAG, "appKey = " + appKey);
            // Missing credentials end registration silently, with no error sent to the callback.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                return;
            }
            PushManager.getInstance().register(mContext, appKey, appSecret, this);
        } catch (Exception e) {
            LogUtil.e(TAG, "registerPushClient error", e);
        }
    }

    @Override
    public void unregisterPushClient() {
        if(!isSupportPush) return;
        PushManager.getInstance().unRegister();
    }

    @Override
    public void onRegister(int responseCode, String registerId) {
        LogUtil.d(TAG, "onRegister,responseCode=" + responseCode + ",registerID=" + registerId);
        // A nonzero response code or an empty ID is dropped without calling onError, unlike the
        // token checks in the GeTui and Huawei clients.
        if (responseCode != 0 || TextUtils.isEmpty(registerId)) {
            return;
        }
        mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam("cookie", registerId), "oppo");
        mCallBack.onResponse(mPushRegisterBean);
    }

    /**
     * The remaining PushCallback methods are required by the interface and ignore their results.
     */
    @Override
    public void onUnRegister(int responseCode) {

    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }

    @Override
    public void onSetAliases(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetAliases(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onSetUserAccounts(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onGetUserAccounts(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onSetTags(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetTags(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onGetTags(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onGetAliases(int responseCode, List<SubscribeResult> list) {

    }
}
