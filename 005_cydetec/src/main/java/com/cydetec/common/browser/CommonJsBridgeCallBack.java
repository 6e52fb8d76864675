package com.cydetec.common.browser;

import android.support.annotation.Nullable;

import com.cydetec.common.browser.model.BaseShareEntity;

/**
 * What a page asks the app for through {@link HybridBridge}; implemented by the screen that shows
 * the page.
 */
public interface CommonJsBridgeCallBack {

    /** Static business data handed to the page. */
    String getStaticData();

    /** The user data is ready: answer the page's callback function with it. */
    void onUserInfoObtained(String id, String callback);

    void actionWithUrlInNative(String url);

    void actionShareInNative(@Nullable BaseShareEntity baseShareEntity);

    void closeWebInNative(String params);

    /** Runs a native action, then calls the page's function with the result. */
    void callAndBackInNative(String actionUrl, String functionName);
}
