package com.cydetec.common.android.lib_webview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.android.lib_webview.model.SharePublicEntity;

/** What a web page may ask of the app through the JS bridge; the page's fragment answers. */
public interface JsBridgeCallBack {
    String getStaticData();

    RightButtonBean createRightButtonBean(@NonNull String rightName);

    void actionWithUrlInNative(String url);

    void actionShareInNative(@Nullable SharePublicEntity entity);

    void closeWebInNative(String jsonMsg);

    void setShareConfigInNative(String jsonData);

    void callAndBackInNative(String eventName, String jsonData);
}
