package com.cydetec.common.dig.refer.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.common.dig.refer.page.PageClient;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

/**
 * Tracks the page the user is on for refer data: each activity that comes to the front (created,
 * or given a new intent) becomes the top page, under its @PageId or, without one, its class name.
 */
public class DigLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    static String uiCodeOf(Activity activity) {
        String id = AnalyticsUtils.getPageIdAnnotation(activity.getClass());
        return id == null || id.isEmpty() ? activity.getClass().getName() : id;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        PageClient.push(uiCodeOf(activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PageClient.push(uiCodeOf(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
    }
}
