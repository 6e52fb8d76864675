package com.cydetec.sdk.push.client;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;

/**
 * Common state of the platform clients: the application context, the delegate's callback, the
 * register bean the platform answered and whether the platform runs on this device.
 */
abstract class BasePushClient implements IPushClient {
    protected final Context mContext;
    protected final CallBackListener<PushRegisterBean> mCallBack;
    protected PushRegisterBean mPushRegisterBean;
    protected boolean isSupportPush = true;

    BasePushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBack) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCallBack = callBack;
    }

    @Override
    public boolean isSupportPush() {
        return isSupportPush;
    }

    @Override
    public PushRegisterBean getPushRegisterBean() {
        return mPushRegisterBean;
    }

    @Override
    public void clear() {
        mPushRegisterBean = null;
    }
}
