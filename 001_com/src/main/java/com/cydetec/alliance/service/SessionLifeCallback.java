/*
 * Keeps an app-wide session id that is replaced when the app stays in the background for more than
 * THRESHOLD seconds. onActivityStopped records a System.nanoTime stamp, and the next
 * onActivityStarted compares whole-second values and calls updateSSID when the gap is larger.
 * Moving between activities does not rotate the id, because the platform starts the next activity
 * before it stops the previous one. getSSID and updateSSID synchronize on the enum instance.
 */
package com.cydetec.alliance.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public enum SessionLifeCallback implements Application.ActivityLifecycleCallbacks {
    INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SessionLifeCallback.class.getSimpleName();
    private static final int INVALID = -1;
    private static final int THRESHOLD = 30;

    /**
     * Stays INVALID until the first stop, so the first start of the app never rotates the id.
     */
    private long stopNt = INVALID;
    /**
     * Random id created when the enum is initialized; it is valid before any activity event.
     */
    private String sessionId = String.valueOf(UUID.randomUUID());

    public synchronized void updateSSID() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sessionId = String.valueOf(UUID.randomUUID());
    }

    public synchronized String getSSID() {
        return sessionId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5833, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        stopNt = System.nanoTime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5832, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        long rsNt = System.nanoTime();
        // Both stamps are truncated to seconds separately. Stop at 100.9 s and start at 131.0 s
        // gives 131 - 100 = 31 > 30, so the id rotates even though only 30.1 s passed. A
        // difference of exactly 30 does not rotate.
        if (stopNt != -1 && TimeUnit.NANOSECONDS.toSeconds(rsNt) - TimeUnit.NANOSECONDS.toSeconds(stopNt) > THRESHOLD) {
            updateSSID();
        }
    }

}
