package com.cydetec.sdk.im.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread the IM SDK runs its database and network work on, so that work on
 * IM data happens in order.
 */
public class IMExecutor {
    private static volatile ExecutorService sIMExecutor;

    /** The IM thread as an Rx scheduler. */
    public static rx.Scheduler getIMScheduler() {
        return rx.schedulers.Schedulers.from(getIMExecutor());
    }

    public static ExecutorService getIMExecutor() {
        if (sIMExecutor == null) {
            synchronized (IMExecutor.class) {
                if (sIMExecutor == null) {
                    sIMExecutor = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "im-executor");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return sIMExecutor;
    }
}
