/*
 * Declares the native side of the page and device actions LJWeexBridgeModule forwards from Weex:
 * page title, title bar visibility, clipboard copy, image saving by URL or Base64, and right-hand
 * buttons.
 */
package com.cydetec.common.weex.callback;

import android.support.annotation.Nullable;

import com.cydetec.common.weex.bean.BaseButtonBean;

import java.util.List;

/**
 * 桥梁核心代码
 */
public interface BaseWeexBridgeCallBack {


    void setPageTitleInNative(String title);

    void copyStringInNative(String string);

    void saveImageUrlInNative(String string);

    void saveImageBase64InNative(String base64);

    void showTitleBarInNative(String hiddenTitleBar);

    void setRightButtonInNative(@Nullable List<BaseButtonBean> list);

}
