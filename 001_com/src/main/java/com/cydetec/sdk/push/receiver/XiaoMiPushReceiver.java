/*
 * Receives Xiaomi push callbacks and forwards them over the default EventBus. The registration
 * result is posted as the raw MiPushCommandMessage, pass-through and clicked messages go through
 * dispatchPush, and arrivals and command results are only logged. dispatchPush URL-decodes the
 * message content and parses it as a PushPayload. It builds a NewPushBean when the nested pushInfo
 * parses and a PushBean otherwise. Pass-through messages post the bean directly, and clicks wrap
 * it in a NotificationClickedEvent.
 */
package com.cydetec.sdk.push.receiver;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.bean.PushInfo;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    private static final String TAG = XiaoMiPushReceiver.class.getSimpleName();

    /**
     * 已经注册了小米推送sdk,并且获取到了regId或alias
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Logg.i(TAG, "onReceiveRegisterResult,miPushCommandMessage=\n" + JsonTools.toPrettyJsonString(miPushCommandMessage));
        // The command message object itself is posted, so subscribers match it by its
        // MiPushCommandMessage type rather than by a dedicated event class.
        EventBus.getDefault().post(miPushCommandMessage);
    }

    /**
     * 在app不在通知栏显示通知，app直接接收到消息时，会回调该方法
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Logg.i(TAG, "onReceivePassThroughMessage,miPushMessage=\n" + JsonTools.toPrettyJsonString(miPushMessage));
        dispatchPush(miPushMessage, true);
    }

    /**
     * 消息在通知栏显示后，用户点击时会回调该方法
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Logg.i(TAG, "onNotificationMessageClicked,miPushMessage=\n" + JsonTools.toPrettyJsonString(miPushMessage));
        dispatchPush(miPushMessage, false);
    }

    /**
     * 通知消息到达客户端时，会回调该方法
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Logg.i(TAG, "onNotificationMessageArrived,miPushMessage=\n" + JsonTools.toPrettyJsonString(miPushMessage));
    }

    /**
     * 命令执行结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Logg.i(TAG, "onCommandResult,miPushCommandMessage=\n" + JsonTools.toPrettyJsonString(miPushCommandMessage));
    }

    private void dispatchPush(MiPushMessage miPushMessage, boolean isPassThroughMessage) {
        // A null message is ignored without logging.
        if (miPushMessage != null) {
            String title = miPushMessage.getTitle();
            String content = miPushMessage.getDescription();
            String message = null;
            try {
                // The content is URL-encoded JSON, e.g. %7B%22a%22%3A1%7D decodes to {"a":1}; a
                // literal '+' decodes to a space. Malformed or missing content is caught below.
                message = URLDecoder.decode(miPushMessage.getContent(), "UTF-8");
                Logg.i(TAG, message);
                PushPayload pushPayload = JsonTools.fromJson(message, PushPayload.class);
                if (pushPayload != null) {
                    // The title and content from the Xiaomi message win; the payload's values are
                    // used only when StringUtil.isBlanks reports the message's own value blank.
                    // For example, a blank description with payload content "hi" gives content
                    // "hi".
                    if (StringUtil.isBlanks(title)) {
                        title = pushPayload.title;
                    }
                    if (StringUtil.isBlanks(content)) {
                        content = pushPayload.content;
                    }
                    PushInfo pushInfo = JsonTools.fromJson(pushPayload.pushInfo, PushInfo.class);
                    if (pushInfo != null) {
                        // The NewPushBean takes its title and content from pushInfo, so the merged
                        // title and content above reach only the PushBean branch.
                        NewPushBean newPushBean = new NewPushBean(pushInfo.title, pushInfo.content, pushInfo.actionUrl, pushInfo.openType, pushPayload.rpcid, pushInfo.statisKey, pushPayload.soundName);
                        if (isPassThroughMessage) {
                            EventBus.getDefault().post(newPushBean);
                        } else {
                            EventBus.getDefault().post(new NotificationClickedEvent(newPushBean));
                        }
                    } else {
                        PushBean pushBean = new PushBean(title, content, pushPayload.type, pushPayload.data, pushPayload.rpcid, pushPayload.soundName);
                        if (isPassThroughMessage) {
                            EventBus.getDefault().post(pushBean);
                        } else {
                            EventBus.getDefault().post(new NotificationClickedEvent(pushBean));
                        }
                    }
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
