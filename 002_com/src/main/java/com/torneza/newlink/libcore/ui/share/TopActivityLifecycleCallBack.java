/*
 * A singleton lifecycle callback that keeps a weak reference to the last activity created or
 * resumed. getTopActivity returns that activity until it is destroyed or garbage-collected. It
 * sees these calls only once it is registered with the Application.
 */
package com.torneza.newlink.libcore.ui.share;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity most recently resumed, so dialogs and shares can be shown over it.
 */
public class TopActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {

    private static final TopActivityLifecycleCallBack INSTANCE = new TopActivityLifecycleCallBack();

    private WeakReference<Activity> mTop;

    public static TopActivityLifecycleCallBack getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return mTop == null ? null : mTop.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is also taken at creation, so it counts as top before its first resume.
        mTop = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTop = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the one held. Destroying an
        // older activity leaves a newer top in place.
        if (getTopActivity() == activity) {
            mTop = null;
        }
    }
}
