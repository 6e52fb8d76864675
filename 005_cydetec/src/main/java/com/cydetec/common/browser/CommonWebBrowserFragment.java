/*
 * Shows a WebView under a title bar, with a progress bar. onCreateView sets things up in a fixed
 * order: it finds the views, configures the WebView, registers the bridge, then loads the
 * subclass's url, so the first page already sees the bridge object. A WebViewClient tracks
 * main-frame load errors in mLoadError and reports them to onPageFinished. The right-button
 * container holds two kinds of buttons: native ones, marked with a view tag, and the page's own,
 * which the bridge replaces as a group. Page requests reach the title bar through the inner
 * callback class, and callPage answers the page by running its callback function.
 */
package com.cydetec.common.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.browser.R;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.browser.util.ToolsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web page with a title bar (back, close, title, right buttons) and a progress bar; the page
 * talks to the app through {@link HybridBridge}, registered as the JS object "HybridBridge".
 * The browser library's version of lib_webview's WithTitleBarWebViewFragment: subclasses give the
 * url (initUrl, POSTed when initPostParams has values), the bridge callback and the right button
 * clicks.
 */
public abstract class CommonWebBrowserFragment extends Fragment implements View.OnClickListener {

    /**
     * The same name is removed from the WebView in onDestroyView.
     */
    public static final String JS_INTERFACE_NAME = "HybridBridge";

    protected Activity mActivity;
    protected WebView mWebView;
    protected FrameLayout mStateLayout;
    protected ProgressBar mProgressBar;
    protected RelativeLayout mTitleBar;
    protected TextView mTvTitle;
    protected LinearLayout mRightButtonContainer;
    protected ImageView mBtnBack;
    protected ImageView mBtnClose;
    /**
     * Created in onRegisterJS; stays null until onCreateView runs, which getShareData checks.
     */
    protected HybridBridge mHybridBridge;

    /** 0 means "not set" for both colours. */
    @ColorInt
    private int mTextColor;
    @ColorInt
    private int mTitleBarColor;
    /**
     * Width and height in pixels of image buttons, read in initView.
     */
    private int mRightButtonSize;
    private Drawable mBackDrawable;
    private Drawable mCloseDrawable;
    /**
     * When no loader is set, image buttons are added but show no picture.
     */
    private ImageLoader mImageLoader;
    /**
     * Cleared when each page starts, set on a main-frame error, and passed inverted to
     * onPageFinished as isUrlValid.
     */
    private boolean mLoadError;

    protected abstract String initUrl();

    protected abstract CommonJsBridgeCallBack initCommonJsCallback();

    protected abstract void onClickRightButton(@NonNull BaseRightButtonBean bean);

    /** Form fields to POST to the url; null or empty loads it with GET. */
    protected HashMap<String, String> initPostParams() {
        return null;
    }

    public CommonWebBrowserFragment setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** Call before the view exists: resetTitleBar applies it in initView. */
    public CommonWebBrowserFragment setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        return this;
    }

    public CommonWebBrowserFragment setTitleBarColor(@ColorInt int titleBarColor) {
        mTitleBarColor = titleBarColor;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back in case onAttach did not leave an activity.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        View root = inflater.inflate(initLayoutId(), container, false);
        initView(root);
        // Settings and clients must be in place before load, and the JS interface is added before
        // the first page loads.
        onSetUpWebView();
        onRegisterJS();
        load(initUrl());
        return root;
    }

    protected int initLayoutId() {
        return R.layout.lib_cwb_with_titlebar_webview;
    }

    @CallSuper
    protected void initView(View root) {
        mWebView = (WebView) root.findViewById(R.id.lib_cwb_webview);
        mStateLayout = (FrameLayout) root.findViewById(R.id.state_layout);
        mProgressBar = (ProgressBar) root.findViewById(R.id.lib_cwb_progressbar);
        // The icons are loaded here because resetTitleBar, at the end of this method, tints them.
        mRightButtonSize = getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
        mBackDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_cwb_back_normal);
        mCloseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_cwb__close_normal);
        mTitleBar = (RelativeLayout) root.findViewById(R.id.title_bar);
        mTvTitle = (TextView) mTitleBar.findViewById(R.id.tv_title);
        mRightButtonContainer = (LinearLayout) mTitleBar.findViewById(R.id.right_container);
        mBtnBack = (ImageView) root.findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnClose = (ImageView) root.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        // Runs last because it needs the title views found above.
        resetTitleBar();
    }

    /** Applies the colours set before the view existed. */
    public void resetTitleBar() {
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
            mBtnBack.setImageDrawable(ToolsUtils.tintDrawable(mBackDrawable, mTextColor));
            mBtnClose.setImageDrawable(ToolsUtils.tintDrawable(mCloseDrawable, mTextColor));
        }
        if (mTitleBarColor != 0) {
            mTitleBar.setBackgroundColor(mTitleBarColor);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @CallSuper
    protected void onSetUpWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Delegates to an overridable method whose default, false, lets the WebView load
                // the url itself.
                return CommonWebBrowserFragment.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset for each page so an error on an earlier page does not mark this one.
                mLoadError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CommonWebBrowserFragment.this.onPageFinished(view, url, !mLoadError);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images are ignored; a null request counts as the
                // main frame.
                if (request == null || request.isForMainFrame()) {
                    mLoadError = true;
                }
            }
        });
        // A subclass returning null keeps the WebView's default client, and the progress bar is
        // then not updated.
        WebChromeClient chromeClient = initWebChromeClient();
        if (chromeClient != null) {
            mWebView.setWebChromeClient(chromeClient);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @CallSuper
    protected void onRegisterJS() {
        // The page-facing callback comes from the subclass, while title bar and answer handling
        // come from the inner class.
        mHybridBridge = new HybridBridge(initCommonJsCallback());
        mHybridBridge.setBaseJsCallback(new MyBaseJsBridgeCallBack());
        mWebView.addJavascriptInterface(mHybridBridge, JS_INTERFACE_NAME);
    }

    /** Loads the url, POSTing initPostParams when there are any; a null url loads nothing. */
    protected void load(String url) {
        if (url == null) {
            return;
        }
        // E.g. params {q: "a b", k: null} give the body "q=a+b&k=" in the map's order, which is
        // then POSTed.
        Map<String, String> params = initPostParams();
        if (params == null || params.isEmpty()) {
            mWebView.loadUrl(url);
            return;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Puts an '&' between pairs and never before the first.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        mWebView.postUrl(url, body.toString().getBytes());
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** The close button shows once the page has history to go back through. */
    @CallSuper
    protected void onPageFinished(WebView view, String url, boolean isUrlValid) {
        // After the first page there is no history, so the close button stays hidden until the
        // user navigates within the page.
        mBtnClose.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
    }

    /** Shows the loading progress in the progress bar; null keeps WebView's default. */
    protected WebChromeClient initWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Visible while loading, hidden once progress reaches 100.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Fills the title only while it is empty, so a title set by the page, or the first
                // received one, is kept on later pages.
                if (TextUtils.isEmpty(mTvTitle.getText()) && !TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                }
            }
        };
    }

    /** The share data the page last gave (actionShareToken), or null. */
    @Nullable
    protected BaseShareEntity getShareData() {
        // Null before the bridge exists.
        return mHybridBridge == null ? null : mHybridBridge.getShareData();
    }

    /** Back in the page's history, or closes the screen when there is none. */
    public void goBack() {
        // Steps back through the page's history first; with no history and no activity, it does
        // nothing.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.btn_close && mActivity != null) {
            mActivity.finish();
        }
    }

    /** Adds a native button (kept when the page sets its own buttons). */
    @Nullable
    public View addRightButton(BaseRightButtonBean bean, boolean visible) {
        if (bean == null) {
            return null;
        }
        View view = createRightButton(bean);
        // This tag marks a native button: clearRightButton sorts children by it, and page updates
        // remove only untagged ones.
        view.setTag(R.string.lib_cwb_local_button, true);
        if (!visible) {
            view.setVisibility(View.GONE);
        }
        mRightButtonContainer.addView(view);
        return view;
    }

    /** Removes the native buttons (clearLocal) or the page's buttons. */
    public void clearRightButton(boolean clearLocal) {
        // Children are gathered first and removed afterwards, since removing by index while
        // looping would shift the later children and skip some of them.
        List<View> remove = new ArrayList<>();
        for (int i = 0; i < mRightButtonContainer.getChildCount(); i++) {
            View child = mRightButtonContainer.getChildAt(i);
            boolean local = child.getTag(R.string.lib_cwb_local_button) != null;
            // clearLocal true removes tagged (native) buttons; false removes untagged (page) ones.
            if (local == clearLocal) {
                remove.add(child);
            }
        }
        for (View v : remove) {
            mRightButtonContainer.removeView(v);
        }
    }

    @NonNull
    private View createRightButton(@NonNull final BaseRightButtonBean bean) {
        View ret;
        // A non-empty image url makes a square image button; otherwise a 14dp text button shows
        // the name.
        if (!TextUtils.isEmpty(bean.imageUrl)) {
            ImageView view = new ImageView(mActivity);
            view.setLayoutParams(new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize));
            if (mImageLoader != null) {
                mImageLoader.displayImage(mActivity, view, bean.imageUrl);
            }
            ret = view;
        } else {
            TextView view = new TextView(mActivity);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Without a set colour, matches the title's current text colour.
            view.setTextColor(mTextColor != 0 ? mTextColor : mTvTitle.getCurrentTextColor());
            view.setText(bean.name);
            ret = view;
        }
        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button may do both: the native action runs first, then the subclass handles a
                // non-empty clickUrl.
                if (bean.action != null) {
                    bean.action.run();
                }
                if (!TextUtils.isEmpty(bean.clickUrl)) {
                    onClickRightButton(bean);
                }
            }
        });
        return ret;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Stops loading and removes the bridge, then detaches the WebView from its parent
            // before destroying it.
            mWebView.stopLoading();
            mWebView.removeJavascriptInterface(JS_INTERFACE_NAME);
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    /** Answers the page through its callback function: {"code":..,"id":..}. */
    private void callPage(String callback, int code, String id) {
        if (mWebView != null && !TextUtils.isEmpty(callback)) {
            // E.g. callback "cb", code 0, id "7" runs javascript:cb({"code":0,"id":"7"}). The
            // codes are 0 for success, 1 for denied and 2 for expired, as set by the methods
            // below.
            mWebView.loadUrl("javascript:" + callback + "({\"code\":" + code + ",\"id\":\"" + id + "\"})");
        }
    }

    /**
     * An inner class, so it can reach the fragment's views and helpers.
     */
    private class MyBaseJsBridgeCallBack implements BaseJsBridgeCallBack {
        @Override
        public void setPageTitleInNative(String title, HybridBridge.NativeResultCallBack callBack) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            // Answers success right away, once the title is set.
            callBack.onSuccess();
        }

        @Override
        public void showTitleBarInNative(String isShow, HybridBridge.NativeResultCallBack callBack) {
            // Only the string "0" hides the bar; any other value, null included, shows it.
            mTitleBar.setVisibility("0".equals(isShow) ? View.GONE : View.VISIBLE);
            callBack.onSuccess();
        }

        @Override
        public void copyStringInNative(String string, HybridBridge.NativeResultCallBack callBack) {
            ToolsUtils.copyString(mActivity, string);
            callBack.onSuccess();
        }

        @Override
        public void saveImageUrlInNative(String url, HybridBridge.NativeResultCallBack callBack) {
            // The save helper reports to callBack itself, so there is no onSuccess call here.
            ToolsUtils.savePictureFromUrl(mActivity, url, callBack);
        }

        @Override
        public void saveImageBase64InNative(String base64, HybridBridge.NativeResultCallBack callBack) {
            ToolsUtils.saveImageFromBase64(mActivity, base64, callBack);
        }

        @Override
        public void setRightButtonInNative(@Nullable List<BaseRightButtonBean> list) {
            // Replaces only the page's buttons and keeps the native ones; a null list just clears
            // the page's buttons.
            clearRightButton(false);
            if (list == null) {
                return;
            }
            for (BaseRightButtonBean bean : list) {
                // Null entries are skipped.
                if (bean != null) {
                    mRightButtonContainer.addView(createRightButton(bean));
                }
            }
        }

        @Override
        public void onSuccess(String id, String callback) {
            callPage(callback, 0, id);
        }

        @Override
        public void onDeny(String id, String callback) {
            callPage(callback, 1, id);
        }

        @Override
        public void onExpire(String id, String callback) {
            callPage(callback, 2, id);
        }
    }
}
