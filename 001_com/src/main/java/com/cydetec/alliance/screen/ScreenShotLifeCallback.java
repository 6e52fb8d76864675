/*
 * Listens for screenshots only while an activity is in the foreground, as one shared lifecycle
 * callback. On resume it creates or reuses a single ScreenShotHelper, points it at the resumed
 * activity, installs a listener and starts listening, but only when ConfigSpUtils returns agent
 * info. A reported shot is posted to the main thread through MainThreadExecutor under the tag from
 * getTaskTag, and there the helper shows a dialog for the image path. On pause, queued posts under
 * that tag are cancelled and listening stops, so each resume is expected to be followed by a
 * pause.
 */
package com.cydetec.alliance.screen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.task.MainThreadExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum ScreenShotLifeCallback implements Application.ActivityLifecycleCallbacks {
    INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One helper shared across activities: it is built on the first resume that has agent info,
     * then retargeted with setContext instead of being rebuilt, and it is never cleared.
     */
    private ScreenShotHelper mHelper;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5821, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        initScreenShotHelper(activity);
    }

    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5822, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancelling first drops a dialog post that is still queued from a recent shot, so it
        // cannot run after the activity has paused.
        MainThreadExecutor.cancelAllRunnables(getTaskTag());
        if (mHelper != null) {
            mHelper.stopListen();
        }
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


    /**
     * 截屏监听
     */
    private void initScreenShotHelper(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5823, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without agent info nothing is set up, and an existing helper stays stopped from the last
        // pause.
        if (ConfigSpUtils.getAgentInfo() != null) {
            if (mHelper == null) {
                mHelper = new ScreenShotHelper(activity);
            } else {
                mHelper.setContext(activity);
            }
            // Each resume installs a fresh listener, replacing the one from the previous activity.
            mHelper.setListener(new ScreenShotHelper.OnScreenShotListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShot(final String imagePath) {
                    if (PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 5825, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Uses the same tag that onActivityPaused cancels by; the runnable re-checks
                    // mHelper when it runs.
                    MainThreadExecutor.post(getTaskTag(), new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5826, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (mHelper != null) {
                                mHelper.showDialog(imagePath);
                            }
                        }
                    });
                }
            });
            mHelper.startListen();
        }
    }

    private Object getTaskTag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5824, new Class[0], Object.class);
        // Falls back to the singleton's identity hash, boxed to an Integer, so post and cancel
        // always use equal tags.
        return proxy.isSupported ? proxy.result : hashCode();
    }
}
