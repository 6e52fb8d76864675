// Stand-in for the Getui push SDK's manager (com.igexin.sdk.PushManager). No Getui service here: it only
// remembers which services the app registered and whether it was started.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushService;
    private Class<?> intentService;
    private boolean started;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        pushService = userPushService;
        started = true;
    }

    public void registerPushIntentService(Context context, Class<?> userIntentService) {
        intentService = userIntentService;
    }

    public void stopService(Context context) {
        started = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return started;
    }

    public Class<?> getRegisteredIntentService() {
        return intentService;
    }
}
