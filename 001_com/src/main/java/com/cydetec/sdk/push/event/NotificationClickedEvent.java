package com.cydetec.sdk.push.event;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

/** A push notification was clicked; exactly one of the two beans is set. */
public class NotificationClickedEvent {
    public NewPushBean newPushBean;
    public PushBean pushBean;

    public NotificationClickedEvent(NewPushBean newPushBean) {
        this.newPushBean = newPushBean;
    }

    public NotificationClickedEvent(PushBean pushBean) {
        this.pushBean = pushBean;
    }
}
