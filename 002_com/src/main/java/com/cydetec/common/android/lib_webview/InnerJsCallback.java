package com.cydetec.common.android.lib_webview;

import android.support.annotation.Nullable;

import com.cydetec.common.android.lib_webview.model.RightButtonBean;

import java.util.List;

/** Title bar requests of a web page, answered by the fragment that holds the title bar. */
public interface InnerJsCallback {
    void openNaviAnimation(String toggle);

    void setPageTitleInNative(String title);

    void setRightButtonInNative(@Nullable List<RightButtonBean> data);

    void setRightButton2InNative(@Nullable List<RightButtonBean> data);
}
