/*
 * Keeps a random UUID as the app's session ID and renews it when the app returns after a long
 * break. As activity lifecycle callbacks, it counts started activities and records when an
 * activity last stopped. onActivityStarted compares that time with now and calls updateSSID when
 * no activity is started and the gap exceeds THRESHOLD seconds. getSSID and updateSSID are
 * synchronized, so readers on other threads see the latest ID.
 */
package com.cydetec.link.shanghai.common.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * session lifecycle
 *
 */
public enum SessionLifeCallback implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SessionLifeCallback.class.getSimpleName();

    private static final int INVALID = -1;
    private static final int THRESHOLD = 30;

    /**
     * Uses monotonic nanoTime, so changes to the wall clock do not affect the gap. It stays
     * INVALID until the first stop.
     */
    private long stopNt = INVALID;

    /**
     * Number of activities currently started.
     */
    private int startedCount = 0;

    private String sessionId;

    /**
     * An enum constructor runs once, when the class loads, so getSSID never returns null.
     */
    SessionLifeCallback() {
        // force initialize
        sessionId = String.valueOf(UUID.randomUUID());
    }

    public synchronized void updateSSID() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sessionId = String.valueOf(UUID.randomUUID());
    }

    public synchronized String getSSID() {
        return sessionId;
    }

    @Override
    public void onActivityCreated (Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted (Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 12556, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        long currNt = System.nanoTime();
        if (stopNt != INVALID && startedCount == 0) {
            // Both times are truncated to whole seconds before subtracting. A stop at 100.9 s and
            // a start at 131.2 s give 131 - 100 = 31, which renews the ID. A start at 130.95 s
            // gives 30, which does not.
            long delta =
                TimeUnit.NANOSECONDS.toSeconds(currNt) - TimeUnit.NANOSECONDS.toSeconds(stopNt);
            // Renewal needs strictly more than 30 whole seconds since the last stop of any
            // activity, and no other activity still started. A start before any stop keeps
            // the current ID.
            if (delta > THRESHOLD) {
                updateSSID();
            }
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed (Activity activity) {


    }

    @Override
    public void onActivityPaused (Activity activity) {

    }

    @Override
    public void onActivityStopped (Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 12557, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        stopNt = System.nanoTime();
        // Held at zero or above, so a stop with no matching start cannot make the count negative.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState (Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed (Activity activity) {


    }
}
