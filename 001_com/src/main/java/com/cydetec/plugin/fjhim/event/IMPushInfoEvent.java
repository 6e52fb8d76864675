package com.cydetec.plugin.fjhim.event;

import com.cydetec.sdk.im.bean.IMPushInfo;

/** Host → IM plug-in: an IM push was opened; the plug-in opens its conversation. */
public class IMPushInfoEvent {
    public IMPushInfo imPushInfo;

    public IMPushInfoEvent(IMPushInfo imPushInfo) {
        this.imPushInfo = imPushInfo;
    }
}
