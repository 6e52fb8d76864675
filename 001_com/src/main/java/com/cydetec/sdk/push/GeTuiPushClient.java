/*
 * Connects the GeTui push SDK to the IPushClient interface. registerPushClient starts the SDK and
 * its intent service, and the client id later arrives as a GeTuiRegisterEvent on the default
 * EventBus. onGeTuiPushRegistered turns a non-empty id into a PushRegisterBean, stores it in
 * mRegisterBean and reports it through mCallBack. getPushRegisterBean returns that field, which
 * stays null until then or after clear.
 */
package com.cydetec.sdk.push;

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

public class GeTuiPushClient implements IPushClient {

    private final Context mContext;
    private PushRegisterBean mRegisterBean;
    private final CallBackListener<PushRegisterBean> mCallBack;
    public static final String PARAM_GETUI_PUSH_KEY = "cookie";

    public GeTuiPushClient(@NonNull Context context,
                           @NonNull CallBackListener<PushRegisterBean> callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
        // Registers at construction, so GeTuiRegisterEvent posts from this point on reach
        // onGeTuiPushRegistered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void registerPushClient() {
        PushManager.getInstance().initialize(mContext, GeTuiPushService.class);
        // 注册入口透传服务,该服务接收个推透传信息
        PushManager.getInstance().registerPushIntentService(mContext, GeTuiPushIntentService.class);
    }

    @Override
    public void unregisterPushClient() {
        PushManager.getInstance().stopService(mContext);
    }

    @Override
    public PushRegisterBean getPushRegisterBean() {
        return mRegisterBean;
    }

    @Override
    public void clear() {
        mRegisterBean = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeTuiPushRegistered(GeTuiRegisterEvent event) {
        // Runs on the main thread, so mCallBack is called there. A null or empty clientId reports
        // an error and leaves any earlier bean in place.
        if (TextUtils.isEmpty(event.clientId)) {
            mCallBack.onError(new Exception("GeTui push clientId is null!"));
        } else {
            // The bean pairs the parameter built from key "cookie" and the id with the channel
            // name "getui".
            mRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_GETUI_PUSH_KEY, event.clientId),
                    "getui");
            mCallBack.onResponse(mRegisterBean);
        }
    }
}
