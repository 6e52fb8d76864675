/*
 * Obtains a push token from Huawei Mobile Services on EMUI devices and reports it through the
 * shared callback. The constructor builds a HuaweiApiClient only when the ROM check passes.
 * registerPushClient connects it, and onConnected then asks for a token. The token itself arrives
 * separately as a HuaweiRegisterEvent on the EventBus, handled on the main thread. Because
 * mHuaweiApiClient stays null on other ROMs, register and unregister then do nothing.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.event.HuaweiRegisterEvent;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 华为推送客户端
 */
public class HuaweiPushClient extends BasePushClient
        implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private static final String TAG = "HuaweiPushClient";
    private HuaweiApiClient mHuaweiApiClient;

    public HuaweiPushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBackListener) {
        super(context, callBackListener);
        // EventBus registration comes before the support check, so this object subscribes even on
        // non-EMUI devices.
        EventBus.getDefault().register(this);

        //是否支持华为推送
        isSupportPush = RomUtil.isEmui();
        // Returning here leaves mHuaweiApiClient null, and the null checks in register and
        // unregister rely on that.
        if(!isSupportPush) return;

        mHuaweiApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void registerPushClient() {
        // The isConnecting check avoids starting a second connect while one is already pending.
        if (mHuaweiApiClient != null && !mHuaweiApiClient.isConnecting()) {
            mHuaweiApiClient.connect();
        }
    }

    @Override
    public void unregisterPushClient() {
        // Only an established connection is disconnected; a null or unconnected client is left
        // alone.
        if (mHuaweiApiClient != null && mHuaweiApiClient.isConnected()) {
            mHuaweiApiClient.disconnect();
        }
    }

    // 华为回调使用EventBus主线程的方式获取PushToken
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuaweiPushRegistered(HuaweiRegisterEvent event) {
        // A null or empty token is turned into an error callback.
        if (TextUtils.isEmpty(event.token)) {
            mCallBack.onError(new Exception("Huawei push token is null!"));
            return;
        }
        mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam("cookie", event.token), "huawei");
        mCallBack.onResponse(mPushRegisterBean);
    }

    /**
     * 华为 {@link HuaweiApiClient.ConnectionCallbacks} 回调，连接成功，获取token
     */
    @Override
    public void onConnected() {
        LogUtil.i(TAG, "HuaweiApiClient 连接成功");
        LogUtil.i(TAG, "appId=" + mHuaweiApiClient.getAppID());
        LogUtil.i(TAG, "sessionId=" + mHuaweiApiClient.getSessionId());
        // The pending result may be null, in which case no result callback is attached for this
        // request.
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(mHuaweiApiClient);
        if (tokenResult == null) return;
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {

                if (result == null) return;
                TokenResp tokenReso = result.getTokenRes();
                if (tokenReso == null) return;
                // A return code of 0 only confirms the request. The token is not read here and
                // comes later through onHuaweiPushRegistered.
                if (tokenReso.getRetCode() == 0) {
                    LogUtil.i(TAG, "获取push token 成功，等待广播");
                }
            }
        });
    }

    /**
     * 华为 {@link HuaweiApiClient.ConnectionCallbacks} 回调，失去连接，继续连接
     *
     * @param i Client which is suspended.
     */
    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.i(TAG, "HuaweiApiClient 连接断开");
        // Reconnecting on suspension leads back to onConnected, which requests the token again.
        mHuaweiApiClient.connect();
    }

    /**
     * 华为 {@link HuaweiApiClient.OnConnectionFailedListener} 回调，连接失败，打印错误码
     *
     * @param connectionResult Includes the error code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The failure is only logged, and no error reaches the callback.
        LogUtil.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
    }
}
