/*
 * Lists the callbacks the host app gives the push SDK: click, intercept and tag hooks, each with a
 * PushBean and a NewPushBean overload, plus sound, vibration and pass-through hooks.
 */
package com.cydetec.sdk.push.itf;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

public interface IPushSdkDependency {

    void onPushNotificationClicked(PushBean pushBean);

    void onPushNotificationClicked(NewPushBean pushBean);

    /**
     * 是否拦截推送后显示在通知栏
     */
    boolean onInterceptNotification(PushBean pushMsg);

    boolean onInterceptNotification(NewPushBean pushMsg);

    String getNotificationTag(PushBean pushData);

    String getNotificationTag(NewPushBean pushData);

    //通知是否支持声音
    boolean getSoundSwitch();

    //通知是否支持震动
    boolean getVibrationSwitch();

    void onReceivePassThroughPush(NewPushBean newPushBean);
}
