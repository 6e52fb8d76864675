/*
 * Builds a web page fragment in a fixed order: inflate, find the views, configure the WebView,
 * register the bridge, load. Each step needs the one before it. The bridge is added before the
 * first load so that the page's scripts can find window.HybridBridgeLJ. The WebViewClient passes
 * navigation events to overridable hooks and tracks main-frame errors, so onPageFinished can
 * report success. The bridge writes share data back into the fragment through setShareData.
 */
package com.cydetec.common.android.lib_webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cydetec.common.android.R;
import com.cydetec.common.android.lib_webview.model.SharePublicEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment showing one web page with the JS bridge (window.HybridBridgeLJ) installed. The
 * subclass gives the layout (holding R.id.bwv_webview and R.id.bwv_state_layout), the URL, the
 * optional POST parameters and the bridge's callback. The page is loaded once the view is made.
 */
public abstract class BaseJsBridgeWebViewFragment extends Fragment {

    /**
     * Set when the fragment is attached. goBack finishes this activity once the web history is
     * used up.
     */
    protected Activity mActivity;
    protected WebView mWebView;
    protected FrameLayout mStateLayout;
    protected HybridBridgeLJ mHybridBridgeLJ;
    private SharePublicEntity mShareData;
    /**
     * False at each page start and true after a main-frame error; onPageFinished reports its
     * inverse as isSuccess.
     */
    private boolean mLoadError;
    private boolean mReload;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Not attached to the container here, because the fragment manager adds the returned root
        // itself.
        View root = inflater.inflate(initLayoutId(), container, false);
        // initView must run first, because the steps after it use mWebView.
        initView(root);
        onSetUpWebView();
        onRegisterJS();
        loadPage();
        return root;
    }

    protected abstract int initLayoutId();

    @CallSuper
    protected void initView(View root) {
        mWebView = (WebView) root.findViewById(R.id.bwv_webview);
        mStateLayout = (FrameLayout) root.findViewById(R.id.bwv_state_layout);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @CallSuper
    protected void onSetUpWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be enabled for the bridge to be reachable from the page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false, as the default hook does, lets the WebView load the URL itself.
                return BaseJsBridgeWebViewFragment.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadError = false;
                BaseJsBridgeWebViewFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BaseJsBridgeWebViewFragment.this.onPageFinished(view, url, !mLoadError);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images or scripts inside the page leave the page counted as loaded;
                // only a main-frame failure, or a call without a request, marks it failed.
                if (request == null || request.isForMainFrame()) {
                    mLoadError = true;
                }
            }
        });
        // When this returns null the WebView keeps its default chrome client, and the progress and
        // alert hooks are then never called.
        WebChromeClient chromeClient = initWebChromeClient();
        if (chromeClient != null) {
            mWebView.setWebChromeClient(chromeClient);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @CallSuper
    protected void onRegisterJS() {
        // The bridge holds this fragment so that setShareConfig can store its data here.
        mHybridBridgeLJ = new HybridBridgeLJ(this, initJsCallback());
        mWebView.addJavascriptInterface(mHybridBridgeLJ, "HybridBridgeLJ");
    }

    /** Loads initUrl(), by POST when initPostParams() gives parameters; no URL loads nothing. */
    protected void loadPage() {
        String url = initUrl();
        if (url == null) {
            return;
        }
        Map<String, String> params = initPostParams();
        // A null or empty map loads by GET.
        if (params == null || params.isEmpty()) {
            mWebView.loadUrl(url);
            return;
        }
        // Builds a form-encoded body. For example {a: "x y", b: null} becomes "a=x+y&b=", in the
        // map's iteration order.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always there
        }
        // After URL encoding the body is pure ASCII, so the default charset of getBytes does not
        // change it.
        mWebView.postUrl(url, body.toString().getBytes());
    }

    protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    protected void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    /** isSuccess is false when the main page failed to load. */
    protected void onPageFinished(WebView webView, String url, boolean isSuccess) {
        mReload = false;
    }

    protected abstract JsBridgeCallBack initJsCallback();

    protected abstract String initUrl();

    /**
     * Returning null or an empty map makes loadPage use GET.
     */
    protected HashMap<String, String> initPostParams() {
        return null;
    }

    protected WebChromeClient initWebChromeClient() {
        // A subclass that returns its own client loses these two forwardings unless it calls the
        // hooks itself.
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BaseJsBridgeWebViewFragment.this.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return BaseJsBridgeWebViewFragment.this.onJsAlert(view, url, message, result);
            }
        };
    }

    protected void onProgressChanged(WebView view, int newProgress) {
    }

    protected boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false lets the WebView show its own alert dialog.
        return false;
    }

    public void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void reload() {
        if (mWebView != null) {
            mReload = true;
            // With no page committed yet there is nothing to reload, so loadPage starts the first
            // load again, POST body included.
            if (mWebView.getUrl() == null) {
                loadPage();
            } else {
                mWebView.reload();
            }
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** What the page last set through setShareConfig; null before. */
    protected SharePublicEntity getShareData() {
        return mShareData;
    }

    /**
     * Called by HybridBridgeLJ on the main thread.
     */
    void setShareData(SharePublicEntity shareData) {
        mShareData = shareData;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // Stops the current load and removes the interface, so pages loaded afterwards no longer
        // get window.HybridBridgeLJ.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeJavascriptInterface("HybridBridgeLJ");
        }
        super.onDestroyView();
    }
}
