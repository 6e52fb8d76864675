/*
 * Shows a web page under a title bar. initView reads the url, title, flags and post params from
 * the arguments and puts a retryable state view in the page area. onSetUpWebView extends the user
 * agent and writes session cookies, and page start and finish callbacks switch the state view.
 * Page navigation, right-button clicks and JS bridge calls go to native handlers through BusUtil
 * unless a subclass hook returns true. A page's file chooser stores its callback and opens the
 * image picker, and onActivityResult answers that callback with the picked image. Back steps
 * through web history first, then pops this fragment or finishes the host depending on the
 * independent flag.
 */
package com.torneza.newlink.libcore.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.com.homelink.newlink.libbase.config.FragmentBackHelper;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.com.homelink.newlink.libbase.util.UrlSchemeUtil;
import com.torneza.newlink.libbase.view.ImmersiveView;
import com.torneza.newlink.libbase.view.StateLayout;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.ke.lanvanix.LanvaNix;
import com.ke.lanvanix.loader.p.PluginProviderClient;
import com.cydetec.common.android.lib_webview.JsBridgeCallBack;
import com.cydetec.common.android.lib_webview.WithTitleBarWebViewFragment;
import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.android.lib_webview.model.SharePublicEntity;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.cydetec.common.android.lib_webview.util.ImageLoader;
import com.cydetec.common.android.lib_webview.util.LogUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DeviceUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 通用webview
 *
 */
public class CommonWebFragment extends WithTitleBarWebViewFragment implements FragmentBackHelper.OnBackCallback {
    /**
     * title
     */
    public final static String TITLE = "title";
    /**
     * url
     */
    public final static String URL = "url";
    /**
     * 是否嵌套fragment
     */
    public final static String INDEPENDENT = "independent";
    /**
     * 是否以浮板形式展示
     */
    public final static String FLOATING = "floating";
    /**
     * 是否包含状态栏
     */
    public static final String HAS_STATUSBAR = "has_statusbar";
    /**
     * post参数
     */
    public final static String POST_PARAMS = "post_params";
    /**
     * This is the request code for the gallery picker, and onActivityResult acts only on results
     * carrying it.
     */
    public static int RESULT_LOAD_IMAGE = 1;
    /**
     * 加载异常布局
     */
    private StateLayout mStateView;
    /**
     * 加载的url
     */
    private String mOriginalUrl;
    /**
     * 是否作为独立个体启动的fragment
     */
    private boolean mIndependent;
    /**
     * 请求参数
     */
    private HashMap<String, String> mPostParams;
    /**
     * It defaults to true when the arguments lack the key, but stays false when there are no
     * arguments at all, because it is only assigned inside the bundle check.
     */
    private boolean mHasStatusBar;
    /**
     * This callback is set by the legacy openFileChooser path and cleared after it is answered
     * once.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * This callback is set by onShowFileChooser and cleared after it is answered once, on success
     * and on cancel alike.
     */
    private ValueCallback<Uri[]> mValueCallback5;
    /**
     * The bean is built once in initView, and only its network field is refreshed, on every
     * getStaticData call.
     */
    private StaticDataBean mStaticDataBean;

    /**
     * The bundle uses the keys above, as produced by BundleBuilder or by the host activity's
     * intent extras.
     */
    public static CommonWebFragment newInstance(@NonNull Bundle bundle) {
        CommonWebFragment fragment = new CommonWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every getContext call in this class, including theme colour lookups and cookie setup, goes
     * to LibConfig's context rather than the attached activity.
     */
    @Override
    public Context getContext() {
        return LibConfig.getContext();
    }

    /**
     * The log switch and image loader are set in the constructor, so they are in place before any
     * view is created; images load center-inside with icon_default as both placeholder and error
     * image.
     */
    public CommonWebFragment() {
        LogUtil.enable(Config.IS_LOG_ENABLE);
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, @NonNull ImageView imageView, @NonNull String imageUrl) {
                CydetecImageLoader.loaderCenterInside(context, imageUrl, R.drawable.icon_default, R.drawable.icon_default, imageView);
            }
        });
    }

    @Override
    @CallSuper
    protected void initView(View view) {
        setTitleBarColor(ThemeHelper.getColor(getContext(), R.attr.theme_color_title_bar));
        setTextColor(ThemeHelper.getColor(getContext(), R.attr.theme_color_title_bar_text));
        super.initView(view);

        mStaticDataBean = StaticDataBean.buildStaticDataBean();
        view.setClickable(true);
        view.setBackgroundResource(R.color.background);
        // The new state view replaces whatever mStateLayout held, and its retry button reloads the
        // current page.
        mStateView = new StateLayout(mActivity);
        mStateView.init();
        mStateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        mStateLayout.removeAllViews();
        mStateLayout.addView(mStateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Bundle bundle = getArguments();
        // Without arguments the url and title stay null and both flags stay false.
        if (bundle != null) {
            mOriginalUrl = bundle.getString(URL);
            mTvTitle.setText(bundle.getString(TITLE));
            mIndependent = bundle.getBoolean(INDEPENDENT, false);
            // Any value that is not a HashMap, such as another Map type, throws ClassCastException
            // here; BundleBuilder.params always stores a HashMap.
            mPostParams = (HashMap<String, String>) bundle.getSerializable(POST_PARAMS);
            mHasStatusBar = bundle.getBoolean(HAS_STATUSBAR, true);
        }
        //是否包含状态栏
        if (mHasStatusBar) {
            // The immersive view is inserted at index 0, so it sits above the existing title bar
            // content.
            ImmersiveView view1 = new ImmersiveView(mActivity);
            view1.setBackgroundResource(R.color.bg_title);
            mTitleBar.addView(view1, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    @CallSuper
    protected void onSetUpWebView() {
        super.onSetUpWebView();

        WebSettings settings = getWebView().getSettings();
        // An app marker and Config.VERSION_NAME are appended to the WebView's default agent rather
        // than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + "/ExampleCo/Fjh/" + Config.VERSION_NAME);
        setCookies();
    }

    private void setCookies() {
        // CookieSyncManager.getInstance() throws unless createInstance has run first, so this call
        // must come before the sync below.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        initUrlCookie(".m.sample-host.example", cookieManager);
        initUrlCookie(".sample-site.example", cookieManager);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * This writes four name=value cookies for the given domain: the stored token, the device UUID,
     * the session and the device ID.
     */
    private void initUrlCookie(String url, CookieManager cookieManager) {
        cookieManager.setCookie(url, "cydetec_token=" + BaseSharedPreferences.getInstance().getToken());
        cookieManager.setCookie(url, "cydetec_uuid=" + DeviceUtil.getUUID(LibConfig.getContext()));
        cookieManager.setCookie(url, "cydetec_ssid=" + LibConfig.getSession());
        cookieManager.setCookie(url, "cydetec_udid=" + DeviceUtil.getDeviceID(LibConfig.getContext()));
    }

    @Override
    public void goBack() {
        // Web history is used first; only when it is empty does back leave the page, by popping
        // the back stack when independent and otherwise finishing the host activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (mIndependent) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
        com.torneza.newlink.libcore.util.LogUtil.d("WebView", "shouldOverrideUrlLoading >>> url=" + url);
        // For a tel: link the prefix is stripped and the number goes to the call helper; returning
        // true stops the WebView from loading it.
        if (url.startsWith("tel:")) {
            IntentUtil.goToCall(mActivity, url.replace("tel:", ""));
            return true;
        }
        // An sms: link is handled natively only when it has a non-empty body parameter; one
        // without a body falls through to the default handling.
        if (url.startsWith("sms:")) {
            String body = UrlSchemeUtil.getQueryParameter(url, "body");
            if (!TextUtils.isEmpty(body)) {
                IntentUtil.goToSmsWithPermission(mActivity, "", body);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    protected void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // 加载中
        mStateView.setState(1);
    }

    @Override
    protected void onPageFinished(WebView webView, String url, boolean isSuccess) {
        super.onPageFinished(webView, url, isSuccess);
        if (!isSuccess) {
            com.torneza.newlink.libcore.util.LogUtil.e("WebView", "load error url=" + url);
            // 无网络与加载失败分别展示不同状态
            if (!NetworkUtil.isConnected(LibConfig.getContext())) {
                mStateView.setState(StateLayout.STATE_NET_ERROR);
            } else {
                mStateView.setState(4);
            }
        }
    }

    /**
     * 是否根据url拦截
     *
     * @param url 链接
     * @return true表示不响应H5的点击事件
     */
    public boolean actionWithUrlInNative(String url) {
        // By default nothing is intercepted, so every url from the bridge goes to
        // BusUtil.doUriAction.
        return false;
    }

    /**
     * 点击右侧按钮事件
     *
     * @param bean 右侧按钮信息数据
     * @return true表示不响应H5的点击事件
     */
    public boolean onClickCustomButton(@NonNull RightButtonBean bean) {
        // Subclasses override this to handle a right-button click themselves; by default the
        // button's clickUrl is dispatched.
        return false;
    }

    @Override
    protected final void onClickRightButton(@NonNull RightButtonBean bean) {
        // This method is final, so subclasses can change right-button handling only through
        // onClickCustomButton.
        boolean intercept = onClickCustomButton(bean);
        if (!intercept) {
            BusUtil.doUriAction(mActivity, bean.clickUrl);
        }
    }

    @Override
    protected JsBridgeCallBack initJsCallback() {
        return new JsBridgeCallBackImpl();
    }

    @Override
    protected String initUrl() {
        return mOriginalUrl;
    }

    @Override
    protected HashMap<String, String> initPostParams() {
        return mPostParams;
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    /**
     * Only the name "share" produces a button, whose action shares getShareData() through BusUtil;
     * any other name returns null.
     */
    @CallSuper
    protected RightButtonBean createRightButtonBean(@NonNull String rightName) {
        RightButtonBean rightButtonBean = null;
        if ("share".equals(rightName)) {
            rightButtonBean = new RightButtonBean();
            rightButtonBean.name = getString(R.string.share);
            rightButtonBean.action = new Runnable() {
                @Override
                public void run() {
                    BusUtil.toShared(mActivity, getShareData());
                }
            };
        }
        return rightButtonBean;
    }

    @Override
    protected WebChromeClient initWebChromeClient() {
        // Progress and alerts are passed on to the fragment's own handlers.
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                CommonWebFragment.this.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the chooser is handled and the callback
                // will be answered later, in onActivityResult.
                CommonWebFragment.this.mValueCallback5 = filePathCallback;
                peekPhoto();
                return true;
            }

            // openFileChooser is not part of the public WebChromeClient API, so nothing references
            // it at compile time; @Keep stops code shrinking from removing it.
            @Keep
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                CommonWebFragment.this.mValueCallback = uploadMsg;
                peekPhoto();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return CommonWebFragment.this.onJsAlert(view, url, message, result);
            }
        };
    }

    private void peekPhoto() {
        // The picker lists images from external storage and returns the chosen one's content uri.
        final Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE) {
            // On cancel or missing data, both pending callbacks get null, so the page is not left
            // waiting for an answer.
            if (resultCode != Activity.RESULT_OK || data == null) {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                }
                if (mValueCallback5 != null) {
                    mValueCallback5.onReceiveValue(null);
                    mValueCallback5 = null;
                }
                return;
            }
            Uri selectedImage = data.getData();
            // The DATA column holds the image's filesystem path, which is turned into a file uri
            // below.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            mActivity.getContentResolver();
            // The query goes through the plugin context's provider client rather than the
            // activity's content resolver.
            Cursor cursor = PluginProviderClient.query(LanvaNix.getPluginContext(), selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // getColumnIndex returns -1 when the provider lacks the column, and then the
                    // path stays null.
                    if (columnIndex >= 0) {
                        picturePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
            // With no path the legacy callback receives null and the newer one receives a null
            // array rather than an empty one.
            Uri uri = picturePath != null ? Uri.fromFile(new File(picturePath)) : null;
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(uri);
                mValueCallback = null;
            } else if (mValueCallback5 != null) {
                mValueCallback5.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                mValueCallback5 = null;
            }
        }
    }

    /**
     * This handles calls that page scripts make through the JS bridge, mapping each to a native
     * action on the fragment.
     */
    private class JsBridgeCallBackImpl implements JsBridgeCallBack {

        @Override
        public String getStaticData() {
            // reset only refreshes the network field; user and city data still reflect the state
            // when initView ran.
            return DataParseUtil.toJson(mStaticDataBean.reset());
        }

        @Override
        public RightButtonBean createRightButtonBean(@NonNull String rightName) {
            return CommonWebFragment.this.createRightButtonBean(rightName);
        }

        @Override
        public final void actionWithUrlInNative(String url) {
            boolean intercept = CommonWebFragment.this.actionWithUrlInNative(url);
            if (!intercept) {
                BusUtil.doUriAction(mActivity, url);
            }
        }

        @Override
        public void actionShareInNative(@Nullable SharePublicEntity entity) {
            BusUtil.toShared(mActivity, entity);
        }

        @Override
        public void closeWebInNative(String jsonMsg) {
            // This closes the page like goBack's fallback, but without stepping back through web
            // history first.
            if (mIndependent) {
                getFragmentManager().popBackStack();
            } else {
                mActivity.finish();
            }
        }

        @Override
        public void setShareConfigInNative(String jsonData) {

        }

        @Override
        public void callAndBackInNative(String eventName, String jsonData) {

        }
    }

    /**
     * The builder never sets HAS_STATUSBAR, so fragments built from it get the status bar view by
     * default.
     */
    public static class BundleBuilder {

        private Bundle mBundle;

        public BundleBuilder() {
            mBundle = new Bundle();
        }

        public BundleBuilder url(String url) {
            mBundle.putString(URL, url);
            return this;
        }

        public BundleBuilder title(String title) {
            mBundle.putString(TITLE, title);
            return this;
        }

        public BundleBuilder independent(boolean independent) {
            mBundle.putBoolean(INDEPENDENT, independent);
            return this;
        }

        public BundleBuilder params(HashMap<String, String> params) {
            mBundle.putSerializable(POST_PARAMS, params);
            return this;
        }

        public Bundle build() {
            return mBundle;
        }
    }
}
