/*
 * One shared counter of started activities, fed by lifecycle callbacks registered on the
 * application, turns activity starts and stops into app-wide foreground and background events. The
 * count rises in onActivityStarted and falls in onActivityStopped. onFront fires on the step from
 * 0 to 1, and onBack on the step from 1 to 0.
 */
package com.telreza.fxb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (the first started activity) and goes to the
 * background (the last one stopped), by counting started activities.
 */
public class AppFrontBackHelper {

    private static final AppFrontBackHelper INSTANCE = new AppFrontBackHelper();

    private int mStarted;

    public static AppFrontBackHelper getInstance() {
        return INSTANCE;
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    public void register(Application application, final OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment tests the old value, so the first start sees 0 and fires
                // onFront. Switching screens starts the new activity before the old one stops, so
                // the count goes 1, 2, 1 and fires nothing.
                if (mStarted++ == 0 && listener != null) {
                    listener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStarted == 0 && listener != null) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
