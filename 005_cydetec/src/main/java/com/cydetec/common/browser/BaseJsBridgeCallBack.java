package com.cydetec.common.browser;

import android.support.annotation.Nullable;

import com.cydetec.common.browser.model.BaseRightButtonBean;

import java.util.List;

/**
 * Title bar and tool actions of the page screen, and the answers to the page (success, refused,
 * token expired) of the calls {@link HybridBridge} passes on.
 */
public interface BaseJsBridgeCallBack {

    void setPageTitleInNative(String title, HybridBridge.NativeResultCallBack callBack);

    void showTitleBarInNative(String isShow, HybridBridge.NativeResultCallBack callBack);

    void copyStringInNative(String string, HybridBridge.NativeResultCallBack callBack);

    void saveImageUrlInNative(String url, HybridBridge.NativeResultCallBack callBack);

    void saveImageBase64InNative(String base64, HybridBridge.NativeResultCallBack callBack);

    /** Implementations must accept a null list. */
    void setRightButtonInNative(@Nullable List<BaseRightButtonBean> list);

    void onSuccess(String id, String callback);

    void onDeny(String id, String callback);

    void onExpire(String id, String callback);
}
