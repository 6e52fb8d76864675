/*
 * Static holder that lets library code reach app-level settings through a callback which the host
 * app supplies once via init. init rejects null. Every getter forwards to the stored callback, so
 * calling any getter before init throws NullPointerException.
 */
package com.cydetec.alliance;

import android.content.Context;
import android.content.res.Resources;

/**
 * 类库的配置信息
 */
public class LibConfig {

    public interface LibConfigCallback {
        Context getApplicationContext();

        boolean isLogEnv();

        String getGitVersion();

        int getEnvType();
    }

    private static LibConfigCallback sLibConfigCallback;

    public static void init(LibConfigCallback callback) {
        if (callback == null) {
            throw new IllegalStateException("callback must not be null!");
        }
        sLibConfigCallback = callback;
    }

    public static boolean isLogEnv() {
        return sLibConfigCallback.isLogEnv();
    }

    public static Context getContext() {
        return sLibConfigCallback.getApplicationContext();
    }

    /**
     * Resources come from the callback's application context.
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getGitVersion() {
        return sLibConfigCallback.getGitVersion();
    }

    public static int getEnvType() {
        return sLibConfigCallback.getEnvType();
    }
}
