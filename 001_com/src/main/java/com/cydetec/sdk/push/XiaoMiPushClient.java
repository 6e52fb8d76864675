/*
 * Connects Xiaomi push to the IPushClient interface. registerPushClient reads the app id and app
 * key from the application's manifest meta-data and registers with MiPushClient only if both are
 * present. The resulting register id arrives as a MiPushCommandMessage on the default EventBus.
 * onXiaoMiPushRegistered stores it as a PushRegisterBean and reports it through mCallBack.
 * getPushRegisterBean and clear read and reset that stored bean.
 */
package com.cydetec.sdk.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.PushUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

public class XiaoMiPushClient implements IPushClient {

    private static final String TAG = "XiaoMiPushClient";

    private PushRegisterBean mMiPushRegisterBean;
    private final CallBackListener<PushRegisterBean> mCallBack;
    private final Context mContext;
    public static final String PARAM_MI_PUSH_KEY = "regid";
    private static final String META_XIAOMI_PUSH_APP_ID = "com.xiaomi.push.client.appid";
    private static final String META_XIAOMI_PUSH_APP_KEY = "com.xiaomi.push.client.appkey";
    private static final String META_XIAOMI_PREFIX = "MI_";

    public XiaoMiPushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBack) {
        mContext = context;
        mCallBack = callBack;
        EventBus.getDefault().register(this);
    }

    @Override
    public void registerPushClient() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // GET_META_DATA is needed for applicationInfo.metaData to be filled. A missing package
            // throws, and that is caught below.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                Logg.i(TAG, "getApplicationInfo is null");
            } else {
                Bundle metaData = applicationInfo.metaData;
                if (metaData == null) {
                    Logg.i(TAG, "metaData is null");
                } else {
                    // Android parses a purely numeric meta-data value as a number, so the value is
                    // read as an Object and turned into text. A missing key stays null rather than
                    // becoming "null".
                    String mMiPushAppId = Objects.toString(metaData.get(META_XIAOMI_PUSH_APP_ID), null);
                    //去除MI_前缀
                    if (!TextUtils.isEmpty(mMiPushAppId) && mMiPushAppId.contains(META_XIAOMI_PREFIX)) {
                        // When the value contains "MI_", its first three characters are dropped,
                        // so "MI_2882" becomes "2882".
                        mMiPushAppId = mMiPushAppId.substring(META_XIAOMI_PREFIX.length(), mMiPushAppId.length());
                    }
                    String mMiPushAppKey = Objects.toString(metaData.get(META_XIAOMI_PUSH_APP_KEY), null);
                    if (!TextUtils.isEmpty(mMiPushAppKey) && mMiPushAppKey.contains(META_XIAOMI_PREFIX)) {
                        mMiPushAppKey = mMiPushAppKey.substring(META_XIAOMI_PREFIX.length(), mMiPushAppKey.length());
                    }
                    Logg.i(TAG, "appId = " + mMiPushAppId + ";appKey = " + mMiPushAppKey);
                    // Registration happens only when both values are non-empty; otherwise it is
                    // skipped without calling mCallBack.
                    if (!TextUtils.isEmpty(mMiPushAppId) && !TextUtils.isEmpty(mMiPushAppKey)) {
                        MiPushClient.registerPush(mContext, mMiPushAppId, mMiPushAppKey);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged, so mCallBack is not told.
            Logg.e(TAG, "registerPushClient error", e);
        }
    }

    @Override
    public void unregisterPushClient() {
        MiPushClient.unregisterPush(mContext);
    }

    @Override
    public PushRegisterBean getPushRegisterBean() {
        return mMiPushRegisterBean;
    }

    @Override
    public void clear() {
        mMiPushRegisterBean = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoMiPushRegistered(MiPushCommandMessage msg) {
        // A null message or empty argument list reports an error. Otherwise the first argument is
        // taken as the register id, stored under key "regid" with channel name "mipush".
        if (msg != null && !CollectionUtil.isEmpty(msg.getCommandArguments())) {
            String miPushRegisterId = msg.getCommandArguments().get(0);
            mMiPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_MI_PUSH_KEY, miPushRegisterId),
                    "mipush");
            mCallBack.onResponse(mMiPushRegisterBean);
        } else {
            mCallBack.onError(new Exception("Mi Push register error!"));
        }
    }

}
