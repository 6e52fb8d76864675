package com.cydetec.sdk.push;

import com.cydetec.sdk.push.bean.PushRegisterBean;

/**
 * One push platform of the older client set (GeTuiPushClient, HuaweiPushClient, XiaoMiPushClient
 * in this package).
 */
public interface IPushClient {

    void registerPushClient();

    void unregisterPushClient();

    PushRegisterBean getPushRegisterBean();

    void clear();
}
