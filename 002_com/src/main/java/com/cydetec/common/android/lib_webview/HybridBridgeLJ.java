/*
 * Holds the methods a page calls on window.HybridBridgeLJ. These arrive on a WebView background
 * thread, and post() moves each request to the main thread before it reaches app code. Title and
 * right-button requests go to mInnerCallback; the other requests go to mCallBack. A request whose
 * callback is null is dropped, except closeWeb, which then finishes the activity. getStaticData
 * alone answers at once on the calling thread, because the script waits for its return value.
 */
package com.cydetec.common.android.lib_webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.android.lib_webview.model.SharePublicEntity;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The object a web page reaches as window.HybridBridgeLJ. Requests arrive on the web view's
 * thread and are handed to the fragment's callbacks on the main thread.
 */
public class HybridBridgeLJ {

    private final JsBridgeCallBack mCallBack;
    private final BaseJsBridgeWebViewFragment mFragment;
    /**
     * Set after construction by whoever owns the title bar; requests that arrive while it is null
     * are lost.
     */
    private InnerJsCallback mInnerCallback;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public HybridBridgeLJ(BaseJsBridgeWebViewFragment fragment, JsBridgeCallBack callBack) {
        mFragment = fragment;
        mCallBack = callBack;
    }

    public void setInnerCallback(InnerJsCallback innerCallback) {
        mInnerCallback = innerCallback;
    }

    private void post(Runnable r) {
        // Already on the main thread, the request runs at once. Otherwise it is queued, and
        // runnables from one thread keep their order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMain.post(r);
        }
    }

    @JavascriptInterface
    public String getStaticData() {
        // Not posted, so the callback's getStaticData runs on the JavaScript thread and must not
        // touch views. With no callback the page gets "{}".
        return mCallBack == null ? "{}" : mCallBack.getStaticData();
    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mInnerCallback != null) {
                    mInnerCallback.setPageTitleInNative(title);
                }
            }
        });
    }

    @JavascriptInterface
    public void openNaviAnimation(final String toggle) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mInnerCallback != null) {
                    mInnerCallback.openNaviAnimation(toggle);
                }
            }
        });
    }

    /**
     * A JSON array; each item is either a button name the app knows (e.g. "share") or an object
     * with name, imageUrl and clickUrl.
     */
    @JavascriptInterface
    public void setRightButton(final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mInnerCallback != null) {
                    mInnerCallback.setRightButtonInNative(parseButtons(json));
                }
            }
        });
    }

    /**
     * Turns the page's button list into beans. For example
     * '["share",{"name":"Help","clickUrl":"x"}]' gives the callback's bean for "share", then a
     * bean named Help with clickUrl x. An error on a later item keeps the beans parsed before it.
     */
    List<RightButtonBean> parseButtons(String json) {
        List<RightButtonBean> list = new ArrayList<>();
        // Null or blank input still reaches the callback, as an empty list.
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // A single object is treated as a one-item list, while a bare string or number gives
            // no buttons.
            JsonArray array = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
            if (root.isJsonObject()) {
                array.add(root);
            }
            for (JsonElement e : array) {
                RightButtonBean bean = null;
                if (e.isJsonPrimitive()) {
                    // Numbers are primitives too and are passed on as their text. The item is
                    // skipped when there is no callback or it returns null.
                    bean = mCallBack == null ? null : mCallBack.createRightButtonBean(e.getAsString());
                } else if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    // A missing key gives null. An explicit JSON null or a nested value throws
                    // here and ends the parsing.
                    bean = new RightButtonBean(o.has("clickUrl") ? o.get("clickUrl").getAsString() : null);
                    bean.name = o.has("name") ? o.get("name").getAsString() : null;
                    bean.imageUrl = o.has("imageUrl") ? o.get("imageUrl").getAsString() : null;
                }
                if (bean != null) {
                    list.add(bean);
                }
            }
        } catch (RuntimeException ignored) {
            // a malformed list sets no buttons
        }
        return list;
    }

    @JavascriptInterface
    public void actionWithUrl(final String url) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.actionWithUrlInNative(url);
                }
            }
        });
    }

    @JavascriptInterface
    public void actionShare(final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    // The parsed entity may be null, which the interface allows for this argument.
                    mCallBack.actionShareInNative(DataParseUtil.fromJson(json, SharePublicEntity.class));
                }
            }
        });
    }

    @JavascriptInterface
    public void setShareConfig(final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                // The fragment keeps the parsed data even when no callback is set, so getShareData
                // works either way; the callback gets the raw JSON.
                mFragment.setShareData(DataParseUtil.fromJson(json, SharePublicEntity.class));
                if (mCallBack != null) {
                    mCallBack.setShareConfigInNative(json);
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWeb(final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.closeWebInNative(json);
                } else {
                    // getActivity is null once the fragment is detached, and then nothing is
                    // finished.
                    Activity activity = mFragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void callAndBack(final String eventName, final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.callAndBackInNative(eventName, json);
                }
            }
        });
    }
}
