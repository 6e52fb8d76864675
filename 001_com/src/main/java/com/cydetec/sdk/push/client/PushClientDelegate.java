/*
 * Registers this app with every vendor push service the device supports and binds the resulting
 * register ids to the app's push server. registerPush first asks the server to unbind the wildcard
 * registration, then, whether that works or not, starts each supported client and arms a 5 s
 * timeout. Clients report register ids back through onResponse, which cancels the timeout and
 * binds the id; bind results, vendor errors and the timeout all go to the callback stored by the
 * latest registerPush. unregisterPush turns off each client holding a registration, unbinds them
 * all in order, then clears the clients and mPushParam.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.net.PushNetManager;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.util.CollectionUtil;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 推送代理
 */
public class PushClientDelegate implements CallBackListener<PushRegisterBean> {
    /**
     * Key passed to PushUtil.getRegisterParam when building register parameters; VivoPushClient
     * uses it too. With the value "*" it forms the wildcard registration that registerPush unbinds
     * first.
     */
    public static final String PARAM_PUSH_KEY = "cookie";
    private static final String TAG = "PushClientDelegate";

    private final static int PUSH_TIMEOOUT_ID = 0;
    /**
     * Milliseconds between starting the clients and the timeout error, unless a register id
     * arrives first.
     */
    private static final long PUSH_INIT_TIMEOUT = 5000;

    /**
     * Filled once in the constructor and never changed; register, unregister and clear all walk it
     * in the same order.
     */
    private final List<IPushClient> mPushClients;//各个推送平台客户端

    private PushParam mPushParam;

    /**
     * Replaced on every registerPush, so an older caller stops getting results once a newer
     * registration starts.
     */
    private CallBackListener<BaseResponseInfo> mInitCallBack;//初始化回调

    /**
     * Only the timeout message is handled; it reaches the callback only if no register id removed
     * it within 5000 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PUSH_TIMEOOUT_ID:
                    errorCallBack(mInitCallBack, new TimeoutException("push init failed,register push timeout!"));
                    break;
            }
        }
    };

    /**
     * Each client gets this delegate as its callback, so every vendor register id or error flows
     * into onResponse or onError below. Each client decides its own device support.
     */
    public PushClientDelegate(@NonNull Context context) {
        mPushClients = new ArrayList<>(5);

        mPushClients.add(new HuaweiPushClient(context, this));
        mPushClients.add(new XiaoMiPushClient(context, this));
        mPushClients.add(new GeTuiPushClient(context, this));
        mPushClients.add(new OppoPushClient(context, this));
        mPushClients.add(new VivoPushClient(context, this));
    }

    private void errorCallBack(final CallBackListener<BaseResponseInfo> callBack, final Exception e) {
        if (callBack != null) {
            callBack.onError(e);
        }
    }

    private void successCallBack(final CallBackListener<BaseResponseInfo> callBack, final BaseResponseInfo result) {
        if (callBack != null) {
            callBack.onResponse(result);
        }
    }

    /**
     * 注册推送
     */
    public void registerPush(PushParam pushParam, CallBackListener<BaseResponseInfo> callBack) {
        // Stored before the null check so that the null-parameter error still reaches the caller.
        mInitCallBack = callBack;
        if (pushParam == null) {
            errorCallBack(mInitCallBack, new IllegalArgumentException("registerPush failed,pushParam is null!"));
            return;
        }
        LogUtil.i(TAG, "registerPush,pushParam=\n" + JsonTools.toPrettyJsonString(pushParam));
        mPushParam = pushParam;
        // Must run before unBindPush, which reaches the API through PushNetManager.getInstance().
        PushNetManager.getInstance().init(mPushParam);
        //1.找到之前的pushId然后解绑并绑定新的pushId信息
        unBindPush(pushParam, new PushRegisterBean(PushUtil.getRegisterParam(PARAM_PUSH_KEY, "*"), "*"), new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo result) {
                //获取推送注册ID
                registerPushClient();
            }

            @Override
            public void onError(Exception e) {
                //解绑失败也继续注册推送
                registerPushClient();
            }
        });

    }

    /**
     * The timeout is armed before any client starts, so a register id reported during the loop
     * still finds the message to remove.
     */
    private void registerPushClient() {
        //推送初始化加一个超时
        mHandler.sendEmptyMessageDelayed(PUSH_TIMEOOUT_ID, PUSH_INIT_TIMEOUT);//5s超时

        //2.获取各平台推送ID绑定
        for (IPushClient pushClient : mPushClients) {
            // If no client is supported, nothing else is started and only the timeout reports
            // back.
            if (!pushClient.isSupportPush())
                continue;
            pushClient.registerPushClient();
        }
    }

    public void unregisterPush(final CallBackListener<BaseResponseInfo> callBack) {
        // mPushParam is set only by registerPush and is nulled after a successful unregister, so
        // this fails until registration is redone.
        if (mPushParam == null) {
            errorCallBack(callBack, new IllegalArgumentException("unregisterPush failed,pushParam is null!"));
            return;
        }

        final List<PushRegisterBean> pushRegisterBeans = new ArrayList<>();
        PushRegisterBean registerBean;
        // Only clients holding a register bean take part. Each is turned off on its vendor side
        // before the server unbind is sent.
        for (IPushClient pushClient : mPushClients) {
            registerBean = pushClient.getPushRegisterBean();
            if (registerBean == null)
                continue;
            pushRegisterBeans.add(registerBean);
            pushClient.unregisterPushClient();
        }

        // Nothing was registered, so no server call is made.
        if (CollectionUtil.isEmpty(pushRegisterBeans)) {
            errorCallBack(callBack, new IllegalArgumentException("unregisterPush failed,pushRegisterBeans is empty!"));
            return;
        }
        //1.销毁推送
        unBindPush(mPushParam, pushRegisterBeans, new CallBackListener<List<BaseResponseInfo>>() {
            @Override
            public void onResponse(List<BaseResponseInfo> result) {
                // Clearing the parameter makes any late vendor register id be ignored by
                // onResponse.
                mPushParam = null;
                for (IPushClient pushClient : mPushClients) {
                    pushClient.clear();
                }
                // Only the first response is passed on; it is null when the server returned none
                // or every reply was null.
                successCallBack(callBack, CollectionUtil.isEmpty(result) ? null : result.get(0));

            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "unBindPush failed", e);
                errorCallBack(callBack, e);
            }
        });

    }

    @Override
    public void onResponse(@NonNull PushRegisterBean registerBean) {
        // Register ids arriving before registerPush or after a successful unregisterPush are
        // dropped.
        if (mPushParam == null) {
            return;
        }
        //收到注册ID就移除超时
        mHandler.removeMessages(PUSH_TIMEOOUT_ID);

        //保存注册ID信息
        bindPush(mPushParam, registerBean, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo result) {
                successCallBack(mInitCallBack, result);
            }

            @Override
            public void onError(Exception e) {
                errorCallBack(mInitCallBack, e);
            }
        });
    }

    @Override
    public void onError(Exception e) {
        // Vendor errors leave the timeout armed, so the same callback may later get the timeout
        // error as well.
        errorCallBack(mInitCallBack, e);
    }

    private void bindPush(@NonNull PushParam pushParam, @NonNull PushRegisterBean registerBean, final CallBackListener<BaseResponseInfo> callBack) {
        LogUtil.i(TAG, "bindPush,registerBean=\n" + JsonTools.toPrettyJsonString(registerBean));
        // The request runs on the IO scheduler and the result is delivered on the main thread. It
        // sends the fixed values "appPush", 0 and false, plus the device brand. A Throwable is
        // wrapped in an Exception for the callback.
        PushNetManager.getInstance().getPushApi().bindPush(pushParam.appId, pushParam.appKey, pushParam.ucid,
                pushParam.token, pushParam.deviceId, registerBean.pushMethod, registerBean.registerId, "appPush", 0, false, Build.BRAND)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        LogUtil.i(TAG, "bindPush,baseResponseInfo=\n" + JsonTools.toPrettyJsonString(baseResponseInfo));
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "bindPush failed", throwable);
                        if (callBack != null) {
                            callBack.onError(new Exception(throwable));
                        }
                    }
                });
    }

    private void unBindPush(@NonNull PushParam pushParam, @NonNull PushRegisterBean registerBean, final CallBackListener<BaseResponseInfo> callBack) {
        LogUtil.i(TAG, "unBindPush,registerBean=\n" + JsonTools.toPrettyJsonString(registerBean));
        // Same threading and error wrapping as bindPush. The real device id is sent only when
        // canMultipleLogin is true; otherwise "*" is sent.
        PushNetManager.getInstance().getPushApi()
                .unBindPush(pushParam.appId,
                        pushParam.appKey,
                        pushParam.ucid,
                        pushParam.token,
                        pushParam.canMultipleLogin ? pushParam.deviceId : "*",
                        registerBean.pushMethod,
                        registerBean.registerId,
                        "appPush",
                        0, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        LogUtil.i(TAG, "unBindPush,baseResponseInfo=\n" + JsonTools.toPrettyJsonString(baseResponseInfo));
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "unBindPush failed", throwable);
                        if (callBack != null) {
                            callBack.onError(new Exception(throwable));
                        }
                    }
                });
    }

    private void unBindPush(@NonNull final PushParam pushParam, @NonNull List<PushRegisterBean> registerBeans, final CallBackListener<List<BaseResponseInfo>> callBack) {
        LogUtil.i(TAG, "unBindPush,registerBeans=\n" + JsonTools.toPrettyJsonString(registerBeans));
        final List<BaseResponseInfo> responseList = new ArrayList<>(registerBeans.size());
        // concatMap sends one unbind after another in list order. The first failure ends the chain
        // through onError and drops the responses already collected. For example, with two beans
        // where both succeed, onCompleted delivers a list of 2; if the second fails, only the
        // error is reported.
        Observable.from(registerBeans)
                .concatMap(new Func1<PushRegisterBean, Observable<BaseResponseInfo>>() {
                    @Override
                    public Observable<BaseResponseInfo> call(PushRegisterBean pushRegisterBean) {
                        return PushNetManager.getInstance().getPushApi()
                                .unBindPush(pushParam.appId,
                                        pushParam.appKey,
                                        pushParam.ucid,
                                        pushParam.token,
                                        pushParam.canMultipleLogin ? pushParam.deviceId : "*",
                                        pushRegisterBean.pushMethod,
                                        pushRegisterBean.registerId,
                                        "appPush",
                                        0, false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo>() {
                    @Override
                    public void onCompleted() {
                        if (callBack != null) {
                            callBack.onResponse(responseList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "unBindPush failed", e);
                        if (callBack != null) {
                            callBack.onError(new Exception(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo baseResponseInfo) {
                        // Null replies are skipped, so the list can be shorter than registerBeans.
                        if (baseResponseInfo != null) {
                            LogUtil.i(TAG, "unBindPush,baseResponseInfo=\n" + JsonTools.toPrettyJsonString(baseResponseInfo));
                            responseList.add(baseResponseInfo);
                        }
                    }
                });
    }

}
