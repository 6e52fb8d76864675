/*
 * Receives Huawei push callbacks and turns them into posts on the default EventBus. A token
 * becomes a HuaweiRegisterEvent. Pass-through bytes and the data behind a clicked notification are
 * both parsed as PushPayload JSON and handed to dispatchPush. dispatchPush prefers the nested
 * pushInfo JSON and builds a NewPushBean from it, and otherwise builds a PushBean from the
 * payload's own fields. Pass-through messages post the bean itself, while clicks wrap it in a
 * NotificationClickedEvent.
 */
package com.cydetec.sdk.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.bean.PushInfo;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.event.HuaweiRegisterEvent;
import com.cydetec.sdk.push.event.NotificationClickedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Revicer定义了一系列回调
 * 它可以接收华为Push给自己应用发来的各种消息的回调通知
 */

public class HuaweiPushRevicer extends PushReceiver {

    public static final String TAG = "HuaweiPushRevicer";

    //Token返回激励事件
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        Logg.i(TAG, "belongId为:" + belongId);
        Logg.i(TAG, "Token为:" + token);
        EventBus.getDefault().post(new HuaweiRegisterEvent(token));
    }

    //当收到华为云Push下发的消息时，调用此接口
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        //当收到PUSH透传消息时,REVICER会收到该回调
        try {
            // The bytes are decoded as UTF-8; any decoding or parsing exception is caught and only
            // printed.
            String content = new String(msg, "UTF-8");
            Logg.i(TAG, "收到PUSH透传消息,消息内容为:" + content);
            PushPayload pushPayload = JsonTools.fromJson(content, PushPayload.class);
            if (pushPayload != null) {
                dispatchPush(pushPayload, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path, including after a successful dispatch.
        return false;
    }

    //当Push服务端对接收方设置的通知栏消息，用户在通知栏提示框内点击时，应用有机会响应用户的点击行为
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Logg.i(TAG, "收到通知栏消息点击事件,notifyId:" + notifyId);
            // 0 is the default when the extra is absent, so the notification is cancelled only for
            // a real id.
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);//需要手动消失
            }
            String message = extras.getString("pushMsg");//得到通知栏消息数据
            Logg.i(TAG, "收到通知栏消息点击事件,message:" + message);
            if (!TextUtils.isEmpty(message)) {
                // The click data is a JSON array of payloads; only the first element is dispatched
                // and the rest are ignored.
                List<PushPayload> pushPayloadList = JsonTools.fromJson(message, new TypeToken<List<PushPayload>>() {
                }.getType());
                if (CollectionUtil.isNotEmpty(pushPayloadList)) {
                    dispatchPush(pushPayloadList.get(0), false);
                }
            }
        }
        // The superclass handler runs for every event, whether or not it was handled above.
        super.onEvent(context, event, extras);
    }

    //连接状态返回激励事件
    @Override
    public void onPushState(Context context, boolean pushState) {
        Logg.i("TAG", "Push连接状态为:" + pushState);
    }

    /**
     * The payload's pushInfo field is itself a JSON string; when it does not parse to a PushInfo,
     * the PushBean branch is used instead.
     */
    private void dispatchPush(@NonNull PushPayload payload, boolean isPassThroughMessage) {
        PushInfo pushInfo = JsonTools.fromJson(payload.pushInfo, PushInfo.class);
        if (pushInfo != null) {
            NewPushBean newPushBean = new NewPushBean(pushInfo.title, pushInfo.content, pushInfo.actionUrl, pushInfo.openType, payload.rpcid, pushInfo.statisKey, payload.soundName);
            if (isPassThroughMessage) {
                EventBus.getDefault().post(newPushBean);
            } else {
                EventBus.getDefault().post(new NotificationClickedEvent(newPushBean));
            }
        } else {
            PushBean pushBean = new PushBean(payload.title, payload.content, payload.type, payload.data, payload.rpcid, payload.soundName);
            if (isPassThroughMessage) {
                EventBus.getDefault().post(pushBean);
            } else {
                EventBus.getDefault().post(new NotificationClickedEvent(pushBean));
            }
        }
    }
}
