/*
 * Keeps one session ID for the app and replaces it when the app comes back after more than 30
 * seconds with no started activity. A single enum instance acts as the activity lifecycle
 * listener. It counts started activities and records the time of the latest stop. When an activity
 * starts while the count is zero and the gap is over the threshold, it swaps in a fresh random
 * UUID. Only the started and stopped callbacks do any work.
 */
package com.cydetec.alliance.common.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * session 周期管理器
 *
 */
public enum SessionLifeCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * The only instance; its counts move only once it is registered with the Application as
     * lifecycle callbacks.
     */
    INSTANCE;


    private static final String TAG = SessionLifeCallback.class.getSimpleName();
    /**
     * Seconds the app may stay with no started activity; the check uses strict greater-than, so
     * exactly 30 keeps the session.
     */
    private static final int THRESHOLD = 30;
    /**
     * Marks stopNt as never set, so the first start keeps the ID made in the constructor.
     */
    private static final int INVALID = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上一次页面stop事件触发的纳秒时间
     */
    private long stopNt = INVALID;

    /**
     * Number of activities currently started.
     */
    private int startedCount = 0;

    private String sessionId;

    /**
     * Each process starts with a fresh ID when the enum is first initialized.
     */
    SessionLifeCallback() {
        sessionId = String.valueOf(UUID.randomUUID());
    }


    /**
     * Synchronized with getSSID, so a reader sees either the old ID or the new one; also callable
     * directly to force a new session.
     */
    public synchronized void updateSSID() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3764, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sessionId = String.valueOf(UUID.randomUUID());

    }

    public synchronized String getSSID() {
        return sessionId;
    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3765, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // nanoTime is monotonic, so changes to the wall clock cannot open or keep a session.
        long nt = System.nanoTime();
        // Each time is floored to whole seconds before subtracting, so a stop at 10.9 s and a
        // start at 41.0 s give 41 - 10 = 31 > 30 and a new session, though only 30.1 s passed.
        // No other activity may still be started: the app must have left the foreground.
        if (stopNt != INVALID && startedCount == 0 && TimeUnit.NANOSECONDS.toSeconds(nt) - TimeUnit.NANOSECONDS.toSeconds(stopNt) > THRESHOLD) {
            updateSSID();
        }
        // Counted after the check, so the count seen there excludes this activity.
        startedCount++;

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3766, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overwritten on every stop, so the gap is measured from the latest stop, which is the one
        // that brought the count to zero.
        stopNt = System.nanoTime();
        // Keeps the count from going negative if a stop arrives without a matching start, such as
        // for an activity started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
