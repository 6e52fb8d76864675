/*
 * One-time setup for the Weex engine: it keeps the dependency in a static field, initializes the
 * engine with the image adapter, and registers the bridge module as "LJWeexBridge". It also
 * defines the argument keys that the fragment reads. init must run before getDependency.
 */
package com.cydetec.common.weex;

import android.app.Application;
import android.support.annotation.NonNull;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * 1、CommonWeexSdk 初始化
 * 2、业务依赖 {{@see com.cydetec.common.weex.CommonWeexSdkDependency}}
 */
public class CommonWeexSdk {
    private static CommonWeexSdkDependency sCommonWeexSdkDependency;

    public static final String PAGE_NAME = "page_name";
    public static final String WEEX_PROTOCOL = "weex_protocol";

    public static void init(Application application,
                            @NonNull CommonWeexSdkDependency commonWeexSdkDependency) {
        // Throws despite the @NonNull annotation, so a null from callers that ignore the
        // annotation fails here.
        if (commonWeexSdkDependency == null) {
            throw new IllegalArgumentException("CommonWeexSdkDependency is null");
        }
        CommonWeexSdk.sCommonWeexSdkDependency = commonWeexSdkDependency;
        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new CommonWeexImageAdapter()) //设置图片加载的注册器
                .build();
        WXSDKEngine.initialize(application, config);
        try {
            // A registration failure is only printed, and init still returns normally.
            WXSDKEngine.registerModule("LJWeexBridge", LJWeexBridgeModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalStateException until init has stored a dependency.
     */
    public static CommonWeexSdkDependency getDependency() {
        if (sCommonWeexSdkDependency == null) {
            throw new IllegalStateException("CommonWeexSdkDependency is null, please invoke CommonWeexSdk.init first!");
        }
        return sCommonWeexSdkDependency;
    }

    public static final String WEEX_PREFIX = "wx";
}
