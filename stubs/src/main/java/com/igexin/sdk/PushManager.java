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

    private String alias;
    private Tag[] tags = new Tag[0];

    /** Binds the alias; true (the stand-in has no server to refuse it). */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public void turnOnPush(Context context) {
        started = true;
    }

    public void turnOffPush(Context context) {
        started = false;
    }

    /** No Getui service runs here, so there is no client id. */
    public String getClientid(Context context) {
        return null;
    }

    /** 0: the tags are set. */
    public int setTag(Context context, Tag[] tags) {
        this.tags = tags.clone();
        return 0;
    }

    public Tag[] getTags() {
        return tags.clone();
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return taskid != null && messageid != null;
    }
}
