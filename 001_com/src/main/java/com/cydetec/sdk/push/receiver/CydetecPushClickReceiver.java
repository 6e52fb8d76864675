/*
 * Turns a package-scoped click broadcast into NotificationClickedEvent posts on the default
 * EventBus, one post for each push-bean extra present in the intent.
 */
package com.cydetec.sdk.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.event.NotificationClickedEvent;

import org.greenrobot.eventbus.EventBus;

public class CydetecPushClickReceiver extends BroadcastReceiver {

    private static final String ACTION_PUSH_CLICK_SUFFIX = ".push.intent.CLICK";

    /**
     * The action is the package name plus the suffix, e.g. com.example.app.push.intent.CLICK, so
     * each host app gets its own action.
     */
    public static String getPushClickAction(Context context) {
        return new StringBuilder(context.getPackageName())
                .append(ACTION_PUSH_CLICK_SUFFIX).toString();
    }

    public static final String EXTRA_PUSH_DATA = "extra_push_data";
    public static final String EXTRA_NEW_PUSH_DATA = "extra_new_push_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushClick = getPushClickAction(context);
        // Intents with any other action are ignored; TextUtils.equals also copes with a null
        // action.
        if (TextUtils.equals(pushClick, intent.getAction())) {
            NewPushBean newPushBean = intent.getParcelableExtra(EXTRA_NEW_PUSH_DATA);
            PushBean pushBean = intent.getParcelableExtra(EXTRA_PUSH_DATA);
            // The two extras are checked separately, so an intent carrying both posts two events,
            // the NewPushBean one first.
            if (newPushBean != null) {
                EventBus.getDefault().post(new NotificationClickedEvent(newPushBean));
            }
            if (pushBean != null) {
                EventBus.getDefault().post(new NotificationClickedEvent(pushBean));
            }
        }
    }
}
