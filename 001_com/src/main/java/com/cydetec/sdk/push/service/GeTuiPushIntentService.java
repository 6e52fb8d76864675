/*
 * Getui intent service that turns SDK callbacks into posts on the default EventBus. A non-blank
 * client id becomes a GeTuiRegisterEvent, and transmitted payload bytes are parsed as PushPayload
 * JSON. The online state, service pid and command results are only logged. Every transmitted
 * message is treated as pass-through: the bean is posted directly and never wrapped in a
 * NotificationClickedEvent.
 */
package com.cydetec.sdk.push.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.bean.PushInfo;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.event.GeTuiRegisterEvent;

import org.greenrobot.eventbus.EventBus;

public class GeTuiPushIntentService extends GTIntentService {
    private static final String TAG = GeTuiPushIntentService.class.getSimpleName();

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logg.i(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A null message or a null payload ends processing without logging.
        if (msg == null) {
            return;
        }

        byte[] payload = msg.getPayload();
        if (null == payload) {
            return;
        }
        dispatchPush(payload);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logg.i(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Blank client ids are logged but not posted.
        if (!StringUtil.isBlanks(clientid)) {
            EventBus.getDefault().post(new GeTuiRegisterEvent(clientid));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logg.i(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logg.i(TAG, "onReceiveCommandResult ->\n " + JsonTools.toPrettyJsonString(gtCmdMessage));
    }

    private void dispatchPush(byte[] payload) {
        // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
        String message = new String(payload);
        PushPayload pushPayload = JsonTools.fromJson(message, PushPayload.class);
        Logg.i(TAG, "dispatchPush ->\n " + JsonTools.toPrettyJsonString(pushPayload));
        if (pushPayload != null) {
            // pushInfo is a nested JSON string. When it parses, the NewPushBean takes its title
            // and content from it; otherwise the PushBean uses the payload's top-level fields.
            PushInfo pushInfo = JsonTools.fromJson(pushPayload.pushInfo, PushInfo.class);
            if (pushInfo != null) {
                NewPushBean newPushBean = new NewPushBean(pushInfo.title, pushInfo.content, pushInfo.actionUrl, pushInfo.openType, pushPayload.rpcid, pushInfo.statisKey, pushPayload.soundName);
                EventBus.getDefault().post(newPushBean);
            } else {
                PushBean pushBean = new PushBean(pushPayload.title, pushPayload.content, pushPayload.type, pushPayload.data, pushPayload.rpcid, pushPayload.soundName);
                EventBus.getDefault().post(pushBean);
            }
        }
    }
}
