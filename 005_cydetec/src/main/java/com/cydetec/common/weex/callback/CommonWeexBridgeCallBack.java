/*
 * Declares the native handlers LJWeexBridgeModule calls for static data and user info strings,
 * JSON-described requests answered through a JSCallback, sharing, closing the page and URL
 * actions.
 */
package com.cydetec.common.weex.callback;

import android.support.annotation.Nullable;

import com.cydetec.common.weex.bean.BaseShareEntity;
import com.taobao.weex.bridge.JSCallback;

/**
 * 桥梁核心代码
 */
public interface CommonWeexBridgeCallBack {

    String getStaticData();

    String getUserInfo();

    void callAndBackInNative(String actionUrl, String functionName, JSCallback jsCallback);

    void actionShareInNative(@Nullable BaseShareEntity baseShareEntity);

    void closeInNative();

    void actionWithUrlInNative(String url);
}
