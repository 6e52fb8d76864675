// Stand-in for the Xiaomi push SDK's receiver (com.xiaomi.mipush.sdk.PushMessageReceiver). The real one
// decodes the SDK's broadcasts; here a broadcast carries the message as a Serializable extra
// (EXTRA_MESSAGE, with EXTRA_TYPE naming the callback), which is how a test or a local sender reaches it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_TYPE = "mipush_type";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object msg = intent.getSerializableExtra(EXTRA_MESSAGE);
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (msg instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) msg;
            if (TYPE_CLICKED.equals(type)) {
                onNotificationMessageClicked(context, m);
            } else if (TYPE_ARRIVED.equals(type)) {
                onNotificationMessageArrived(context, m);
            } else {
                onReceivePassThroughMessage(context, m);
            }
        } else if (msg instanceof MiPushCommandMessage) {
            MiPushCommandMessage m = (MiPushCommandMessage) msg;
            if (TYPE_COMMAND.equals(type)) {
                onCommandResult(context, m);
            } else {
                onReceiveRegisterResult(context, m);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
