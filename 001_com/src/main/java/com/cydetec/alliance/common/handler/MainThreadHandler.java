package com.cydetec.alliance.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs work on the main thread. Work posted with a tag (a screen's task tag) can be cancelled all
 * at once with cancelAllRunnables(tag) when the screen goes away.
 */
public class MainThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Object tag, Runnable runnable, long delayMillis) {
        HANDLER.postAtTime(runnable, tag, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void cancelRunnable(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    public static void cancelAllRunnables(Object tag) {
        if (tag != null) {
            HANDLER.removeCallbacksAndMessages(tag);
        }
    }
}
