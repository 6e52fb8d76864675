package com.cydetec.sdk.chatui.dependency;

import android.content.Context;

/** Sends the user to the app's login when a chat feature needs it. */
public interface IChatUiPostLoginDependency {
    void goToLogin(Context context);
}
