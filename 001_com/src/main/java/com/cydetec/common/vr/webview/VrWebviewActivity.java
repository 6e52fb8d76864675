/*
 * Opens a WebView on the given address with JavaScript and DOM storage enabled, and a close button
 * that finishes the activity. Back steps through the page's history before leaving the screen. The
 * WebView is destroyed together with the activity.
 */
package com.cydetec.common.vr.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cydetec.common.vr.R;

/**
 * Shows a VR house tour page (route lianjiaatom://vr/common/webview). The page's address comes in
 * "key_url" (IM) or "url" (other callers); without one the screen says the link is invalid.
 */
public class VrWebviewActivity extends Activity {
    public static final String KEY_URL = "key_url";
    public static final String PARAM_URL = "url";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vr_activity_webview);
        findViewById(R.id.vr_close).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.vr_webview);
        TextView error = findViewById(R.id.vr_error);
        // The IM key is read first, so when both extras are set, "key_url" wins.
        String url = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra(PARAM_URL);
        }
        // With no address the WebView is hidden and the error text is shown. The return skips
        // every setting and the load.
        if (TextUtils.isEmpty(url)) {
            mWebView.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            return;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // When the page has history, back goes one page back in it instead of closing the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroying the WebView before super.onDestroy frees its resources while the activity
            // is still around.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
