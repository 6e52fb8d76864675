package com.cydetec.sdk.push.client;

import com.cydetec.sdk.push.bean.PushRegisterBean;

/**
 * One push platform (Huawei, Xiaomi, Getui, OPPO, vivo) as PushClientDelegate drives it.
 */
interface IPushClient {

    boolean isSupportPush();

    void registerPushClient();

    void unregisterPushClient();

    /** The register id this platform answered, or null before it answered / after clear(). */
    PushRegisterBean getPushRegisterBean();

    void clear();
}
