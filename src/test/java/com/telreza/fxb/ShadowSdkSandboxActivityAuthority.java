package com.telreza.fxb;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets an ActivityGroup (LocalActivityManager) start its embedded screens under Robolectric's sdk 35:
 * ActivityThread.performLaunchActivity asks whether the intent is an SDK-sandbox one with the
 * thread's system context, which Robolectric leaves null, and its package manager does not answer
 * getSdkSandboxPackageName. The program's own screens are never sandbox activities.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
