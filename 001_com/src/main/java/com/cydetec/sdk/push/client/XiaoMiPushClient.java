/*
 * Registers with Xiaomi push using the app id and key read from manifest meta-data. It removes the
 * "MI_" prefix length from each value before registering. The outcome arrives as a
 * MiPushCommandMessage on EventBus on the main thread. Its first argument becomes the register id
 * under key "regid" with method "mipush", and it is reported to the delegate; a missing or empty
 * message is reported as an error instead.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.CollectionUtil;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

/**
 * 小米推送平台接入
 */
public class XiaoMiPushClient extends BasePushClient {
    private static final String TAG = "XiaoMiPushClient";

    private static final String META_XIAOMI_PUSH_APP_ID = "com.xiaomi.push.client.appid";
    private static final String META_XIAOMI_PUSH_APP_KEY = "com.xiaomi.push.client.appkey";
    private static final String META_XIAOMI_PREFIX = "MI_";
    public static final String PARAM_MI_PUSH_KEY = "regid";


    public XiaoMiPushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBack) {
        super(context, callBack);

        // Subscribes on every device, while support is flagged only on MIUI. Neither
        // registerPushClient nor unregisterPushClient checks the flag; the delegate checks it
        // before registering.
        EventBus.getDefault().register(this);

        isSupportPush = RomUtil.isMiui();
    }

    @Override
    public void registerPushClient() {
        String appId;
        String appKey;
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null) {
                LogUtil.i(TAG, "getApplicationInfo is null");
                return;
            }
            Bundle metaData = ai.metaData;
            if (metaData == null) {
                LogUtil.i(TAG, "metaData is null");
                return;
            }
            // A missing key is left null, so the empty check below skips registration.
            appId = Objects.toString(metaData.get(META_XIAOMI_PUSH_APP_ID), null);
            // When "MI_" appears, the first three characters are cut; for example, "MI_12345"
            // becomes "12345".
            if (!TextUtils.isEmpty(appId) && appId.contains(META_XIAOMI_PREFIX)) {
                appId = appId.substring(META_XIAOMI_PREFIX.length(), appId.length());
            }
            appKey = Objects.toString(metaData.get(META_XIAOMI_PUSH_APP_KEY), null);
            if (!TextUtils.isEmpty(appKey) && appKey.contains(META_XIAOMI_PREFIX)) {
                appKey = appKey.substring(META_XIAOMI_PREFIX.length(), appKey.length());
            }
            LogUtil.i(TAG, "appId = " + appId + ";" + "appKey = " + appKey);
            // If either value is missing, registration is skipped with no error callback, leaving
            // the delegate's timeout to report the failure.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                return;
            }
            MiPushClient.registerPush(mContext, appId, appKey);
        } catch (Exception e) {
            LogUtil.e(TAG, "registerPushClient error", e);
        }
    }

    @Override
    public void unregisterPushClient() {
        MiPushClient.unregisterPush(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoMiPushRegistered(MiPushCommandMessage miPushCommandMessage) {
        // A null message or one without arguments is reported through the delegate's onError to
        // the init callback.
        if (miPushCommandMessage == null || CollectionUtil.isEmpty(miPushCommandMessage.getCommandArguments())) {
            mCallBack.onError(new Exception("Mi Push register error!"));
            return;
        }

        // The first command argument is taken as the register id.
        String regId = miPushCommandMessage.getCommandArguments().get(0);
        // Stored in mPushRegisterBean before it is reported, so the client keeps the registration.
        mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_MI_PUSH_KEY, regId), "mipush");

        mCallBack.onResponse(mPushRegisterBean);
    }
}
