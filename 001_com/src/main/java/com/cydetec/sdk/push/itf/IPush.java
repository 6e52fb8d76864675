/*
 * Declares the push SDK's entry contract: it is initialized with a Context and a host-supplied
 * dependency, then subscribes or unsubscribes, with or without a result callback.
 */
package com.cydetec.sdk.push.itf;

import android.content.Context;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.param.PushParam;

public interface IPush {

    void init(Context context, IPushSdkDependency dependency);

    void subscribePush(PushParam param);

    void subscribePush(PushParam param, CallBackListener<BaseResponseInfo> callBackListener);

    void unSubscribePush();

    void unSubscribePush(CallBackListener<BaseResponseInfo> callBackListener);

}
