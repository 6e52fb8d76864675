/*
 * Handles push registration on vivo devices through the vivo push SDK. Once the SDK is initialised
 * and supported, registerPushClient turns push on; a state of 0 in onStateChanged reads the
 * register id and passes it to onPushRegister. onPushRegister is also an EventBus subscriber for
 * VivoRegisterEvent on the main thread. It wraps the id with method "vivo" and reports it to the
 * delegate.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.event.VivoRegisterEvent;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * vivo推送接入
 */
public class VivoPushClient extends BasePushClient implements IPushActionListener {
    private static final String TAG = "VivoPushClient";

    public VivoPushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBack) {
        super(context, callBack);

        // The ROM check comes first, so the SDK is initialised and EventBus is registered only on
        // matching devices. The SDK's isSupport then refines the flag.
        isSupportPush = RomUtil.isVivo();

        if (!isSupportPush) {
            return;
        }

        PushClient.getInstance(mContext).initialize();
        isSupportPush = PushClient.getInstance(mContext).isSupport();

        EventBus.getDefault().register(this);
    }

    @Override
    public void registerPushClient() {
        if (!isSupportPush) {
            return;
        }
        //开启push服务，回调状态码0为成功
        PushClient.getInstance(mContext).turnOnPush(this);
    }

    @Override
    public void unregisterPushClient() {
        if (!isSupportPush) {
            return;
        }
        // The turn-off result is only logged; unregisterPush does not wait for it.
        PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtil.d(TAG, "turnOffPush,state=" + state);
            }
        });
    }

    /**
     * 开关状态回调
     *
     * @param state 0为成功
     */
    @Override
    public void onStateChanged(int state) {
        LogUtil.d(TAG, "onStateChanged,state=" + state);
        // A non-zero state is only logged. No error reaches the delegate, so its timeout is the
        // only failure signal.
        if (state == 0) {
            //推送开启成功
            String regId = PushClient.getInstance(mContext).getRegId();
            onPushRegister(new VivoRegisterEvent(regId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushRegister(final VivoRegisterEvent event) {
        // Empty ids are dropped without reporting an error.
        if (TextUtils.isEmpty(event.registerId)) {
            return;
        }
        // Kept in mPushRegisterBean as well as sent, so the client still holds the registration
        // after reporting it.
        mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PushClientDelegate.PARAM_PUSH_KEY, event.registerId), "vivo");
        //通知调用onResponse
        mCallBack.onResponse(mPushRegisterBean);
    }

}
