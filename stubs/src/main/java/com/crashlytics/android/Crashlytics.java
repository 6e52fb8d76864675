/*
 * Stand-in for the Crashlytics crash-reporting SDK (a reporting service this machine cannot
 * reach). It keeps the user fields it is given and logs reported exceptions locally.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, String> KEYS = new HashMap<>();

    private final CrashlyticsCore mCore;

    private Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    public CrashlyticsCore getCore() {
        return mCore;
    }

    public static Map<String, String> getKeys() {
        return KEYS;
    }

    public static void setUserIdentifier(String id) { KEYS.put("userId", id); }

    public static void setUserName(String name) { KEYS.put("userName", name); }

    public static void setUserEmail(String email) { KEYS.put("userEmail", email); }

    public static void setString(String key, String value) { KEYS.put(key, value); }

    /**
     * Only writes the throwable to Logcat; the real Crashlytics records it as a non-fatal issue to
     * upload.
     */
    public static void logException(Throwable t) {
        Log.e("Crashlytics", "logged exception", t);
    }

    public static class Builder {
        private CrashlyticsCore mCore;

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore == null ? new CrashlyticsCore.Builder().build() : mCore);
        }
    }
}
