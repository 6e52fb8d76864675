// Stand-in for Huawei HMS's push receiver (com.huawei.hms.support.api.push.PushReceiver). A broadcast
// reaches the callbacks through its extras: EXTRA_TOKEN gives onToken, EXTRA_MSG (bytes) gives onPushMsg,
// EXTRA_EVENT (an Event name) gives onEvent with the intent's extras.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MSG = "push_msg";
    public static final String EXTRA_EVENT = "push_event";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent.hasExtra(EXTRA_TOKEN)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        } else if (intent.hasExtra(EXTRA_MSG)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), extras);
        } else if (intent.hasExtra(EXTRA_EVENT)) {
            onEvent(context, Event.valueOf(intent.getStringExtra(EXTRA_EVENT)), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
