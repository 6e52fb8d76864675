package com.cydetec.sdk.chatui.init;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Process-wide holder for the context passed to ChatUiSdk.init.
 */
public class ContextHolder {

    private static Context sAppContext;

    public static void setAppContext(@NonNull Context context) {
        sAppContext = context;
    }

    @NonNull
    public static Context appContext() {
        // This returns null until setAppContext has been called.
        return sAppContext;
    }

}
