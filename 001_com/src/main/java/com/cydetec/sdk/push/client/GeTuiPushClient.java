/*
 * Connects the GeTui push service to the shared push-client callback. registerPushClient starts
 * the GeTui service and registers its intent service. The client ID does not come back from that
 * call. It arrives later as a GeTuiRegisterEvent on the EventBus, which this object subscribes to
 * from construction.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.event.GeTuiRegisterEvent;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.service.GeTuiPushIntentService;
import com.cydetec.sdk.push.service.GeTuiPushService;
import com.cydetec.sdk.push.util.PushUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个推推送客户端
 */
public class GeTuiPushClient extends BasePushClient {

    public GeTuiPushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBackListener) {
        super(context, callBackListener);
        // Registration must happen before any GeTuiRegisterEvent is posted, or
        // onGeTuiPushRegistered would miss it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void registerPushClient() {
        PushManager.getInstance().initialize(mContext, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(mContext, GeTuiPushIntentService.class);
    }

    @Override
    public void unregisterPushClient() {
        PushManager.getInstance().stopService(mContext);
    }

    // 个推回调使用EventBus主线程的方式获取PushToken
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeTuiPushRegistered(GeTuiRegisterEvent event) {
        // A null or empty client ID is reported through onError instead of producing a bean.
        if (TextUtils.isEmpty(event.clientId)) {
            mCallBack.onError(new Exception("GeTui push clientId is null!"));
            return;
        }
        // The bean is kept in the inherited field as well as passed to the callback.
        mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam("cookie", event.clientId), "getui");
        mCallBack.onResponse(mPushRegisterBean);
    }
}
