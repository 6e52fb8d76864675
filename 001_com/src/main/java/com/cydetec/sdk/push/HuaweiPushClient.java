/*
 * Connects Huawei's HMS push to the IPushClient interface. registerPushClient opens a
 * HuaweiApiClient connection. onConnected then requests a push token, but the result callback only
 * logs. The token that becomes the register bean arrives separately, as a HuaweiRegisterEvent on
 * the default EventBus. onHuaweiPushRegistered stores that bean and reports it through mCallBack.
 * The same instance is both the connection and the failure listener, so the connection callbacks
 * below drive the order: connect, then onConnected, then the token request.
 */
package com.cydetec.sdk.push;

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
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.event.HuaweiRegisterEvent;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.PushUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuaweiPushClient implements IPushClient, HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    private static final String TAG = "HuaweiPushClient";
    private final HuaweiApiClient mHuaweiApiClient;
    private PushRegisterBean mRegisterBean;

    private final CallBackListener<PushRegisterBean> mCallBack;
    private final Context mContext;
    public static final String PARAM_HUAWEI_PUSH_KEY = "cookie";

    public HuaweiPushClient(@NonNull Context context, @NonNull CallBackListener<PushRegisterBean> callBack) {
        mContext = context;
        mCallBack = callBack;
        // EventBus registration comes before the client is built, so the subscriber is live before
        // any connection can start.
        EventBus.getDefault().register(this);
        //使用HuaweiApiClient.Builder创建HuaweiApiClient对象
        mHuaweiApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void registerPushClient() {
        // Skips connect while a connection attempt is already running, so repeated calls do not
        // stack attempts.
        if (!mHuaweiApiClient.isConnecting()) {
            // 建立连接
            mHuaweiApiClient.connect();
        }
    }

    @Override
    public void unregisterPushClient() {
        // Only a connected client is disconnected; calling this before connecting, or after a
        // failure, does nothing.
        if (mHuaweiApiClient.isConnected()) {
            mHuaweiApiClient.disconnect();
        }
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
    public void onHuaweiPushRegistered(HuaweiRegisterEvent event) {
        // An empty or null token reports an error and keeps any earlier bean. A valid one is
        // stored under key "cookie" with channel name "huawei".
        if (TextUtils.isEmpty(event.token)) {
            mCallBack.onError(new Exception("Huawei push token is null!"));
        } else {
            mRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_HUAWEI_PUSH_KEY, event.token),
                    "huawei");
            mCallBack.onResponse(mRegisterBean);
        }
    }

    /**
     * 连接成功
     */
    @Override
    public void onConnected() {
        Logg.i(TAG, "HuaweiApiClient 连接成功");
        Logg.i(TAG, "appId=" + mHuaweiApiClient.getAppID());
        Logg.i(TAG, "sessionId=" + mHuaweiApiClient.getSessionId());
        // The token request needs the live connection, which is why it is made here and not in
        // registerPushClient.
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(mHuaweiApiClient);
        if (tokenResult != null) {
            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                    if (result != null) {
                        TokenResp tokenRes = result.getTokenRes();
                        // A retCode of 0 only means the request succeeded; the token itself is
                        // taken from the later HuaweiRegisterEvent.
                        if (tokenRes != null && tokenRes.getRetCode() == 0) {
                            Logg.i(TAG, "获取push token 成功，等待广播");
                        }
                    }
                }
            });
        }
    }

    /**
     * 连接断开，重新连接
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Logg.i(TAG, "HuaweiApiClient 连接断开");
        // Reconnects at once on suspension; on success onConnected runs again and requests a new
        // token.
        mHuaweiApiClient.connect();
    }

    /**
     * 连接失败，只打印错误码
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failure is only logged, so mCallBack gets no onError from this path.
        Logg.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
    }
}
