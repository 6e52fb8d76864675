// Stand-in for the Weex SDK's com.taobao.weex.WXSDKManager (weex_sdk is not served here): posts work to the main thread
// and hands out the image adapter given at init.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private InitConfig mInitConfig;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void setInitConfig(InitConfig config) {
        mInitConfig = config;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mInitConfig == null ? null : mInitConfig.getImgAdapter();
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }
}
