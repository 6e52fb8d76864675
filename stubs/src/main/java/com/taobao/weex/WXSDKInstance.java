// Stand-in for the Weex SDK's com.taobao.weex.WXSDKInstance (weex_sdk is not served here). It has no JS engine:
// rendering a bundle url gives a plain view that names the page, reported to the render listener as the real SDK
// does (onViewCreated, then onRenderSuccess); a url that is empty gives onException. Global events fired by the
// host are kept so the page side can be checked.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private boolean mDestroyed;
    private final List<String> mFiredEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void renderByUrl(final String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        mBundleUrl = url;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mRenderListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    mRenderListener.onException(WXSDKInstance.this, "wx_render_err", "empty bundle url");
                    return;
                }
                TextView view = new TextView(mContext);
                view.setText(pageName);
                view.setTag(url);
                mRenderListener.onViewCreated(WXSDKInstance.this, view);
                mRenderListener.onRenderSuccess(WXSDKInstance.this, 0, 0);
            }
        });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mFiredEvents.add(eventName);
    }

    public List<String> getFiredEvents() {
        return mFiredEvents;
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
    }
}
