/*
 * Holds one process-wide callback that supplies a log flag, a version string, an application
 * context and an environment type to library code. init must run first, because every getter
 * except getContext calls the callback without a null check. getContext instead falls back to the
 * LanvaNix plugin context when no callback has been set.
 */
package com.cydetec.alliance.common;

import android.content.Context;
import android.content.res.Resources;

import com.ke.lanvanix.LanvaNix;

public class LibConfig {

    public interface LibConfigCallback {
        boolean isLogEnv();

        String getGitVersion();

        Context getApplicationContext();

        int getEnvType();
    }

    private static LibConfigCallback sLibConfigCallback;

    public static void init(LibConfigCallback libConfigCallback) {
        if (libConfigCallback == null) {
            throw new IllegalStateException("callback must not be null!");
        }

        LibConfig.sLibConfigCallback = libConfigCallback;
    }

    public static boolean isLogEnv() {
        return sLibConfigCallback.isLogEnv();
    }

    public static Context getContext(){
        if (sLibConfigCallback != null) {
            return sLibConfigCallback.getApplicationContext();
        } else {
            return LanvaNix.getPluginContext();
        }
    }

    public static Resources getResources(){
        return getContext().getResources();
    }

    public static String getGitVersion() {
        return sLibConfigCallback.getGitVersion();
    }

    public static int getEnvType() {
        return sLibConfigCallback.getEnvType();
    }
}
