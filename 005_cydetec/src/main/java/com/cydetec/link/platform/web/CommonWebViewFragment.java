/*
 * Hosts an H5 page inside the shared browser fragment and bridges it to native screens, payment,
 * upload and share flows. The URL, title, post params and flags come from the fragment arguments,
 * or from the hosting activity's VIEW intent when no URL was passed. Pages call in through
 * LinkJsBridgeCallBack; calls that open another screen first store the page's callback name in
 * mJsCallBackName, and onActivityResult later builds a string from the returned Intent and runs
 * that function through a javascript: URL. File-chooser requests park the WebView's callback in
 * mValueCallback or mValueCallback5 until onActivityResult answers it with URIs or null. Only one
 * callback name is held at a time, so a newer bridge call replaces the target of any result still
 * pending.
 */
package com.cydetec.link.platform.web;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.IMProxy;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.pickerview.TakePhotoDialog;
import com.cydetec.common.browser.CommonJsBridgeCallBack;
import com.cydetec.common.browser.CommonWebBrowserFragment;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.smartcamera.H5CallBackVo;
import com.cydetec.link.platform.smartcamera.SmartCameraActivity;
import com.cydetec.link.platform.smartcamera.SmartCropperActivity;
import com.cydetec.link.platform.utils.CommonWebViewHelper;
import com.cydetec.link.platform.utils.FileUploadUtils;
import com.cydetec.link.platform.utils.TakePhotoHandlerActivity;
import com.cydetec.link.platform.utils.WebViewHelper;
import com.cydetec.link.platform.web.model.CoordEdit;
import com.cydetec.link.platform.web.model.FranchiseeStoreBean;
import com.cydetec.link.platform.web.model.PictureVo;
import com.cydetec.pay.LogEnv;
import com.cydetec.pay.PayAPI;
import com.cydetec.pay.PayUtils;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Overrides the base browser hooks (initUrl, initPostParams, initCommonJsCallback,
 * initWebChromeClient, onSetUpWebView) to supply this screen's URL, bridge, chrome client and
 * WebView settings.
 */
public class CommonWebViewFragment extends CommonWebBrowserFragment {

    /**
     * Appended after NetHeaderDataUtil has built the H5 user agent, so the final user agent string
     * always ends with " Auth".
     */
    private static final String AUTH_UA_TAIL = " Auth";
    /**
     * Argument keys read by initIntentData; KEY_PARAMS must hold a serializable HashMap of
     * strings.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PARAMS = "params";
    private static final String TYPE_IMAGE = "image";

    // 分享到IM
    public static final String SHARE_TO_IM = "web/sharetoim";

    /**
     * Starts as the argument URL, may be rewritten for house pages, and is replaced by the
     * WebView's current URL each time a house page reaches 100% progress.
     */
    private String mUrl;
    /**
     * Handed to the base class through initPostParams; stays null when the arguments carry no
     * params.
     */
    private HashMap<String, String> mParams;
    private String mTitle;
    /**
     * Path of a captured image; the getimage bridge call reads this file and returns it as a JPEG
     * data URI.
     */
    private String mImagePath;

    public static final String TAG = "CommonWebViewFragment";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * The one JS function that the next native result is sent to; set by bridge calls before they
     * start a screen, and read by onActivityResult and selectHouse.
     */
    private String mJsCallBackName;

    /**
     * 门店关联
     */
    public static final int REQUEST_CODE_RELEVANCY_STORE = 202;  // 门店关联
    /**
     * Request codes for screens started from this fragment; each has its own branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_COORD_EDIT = 205;  // 地图选址
    public static final int REQUEST_CODE_GET_QRCODE = 203;
    private static final int REQUEST_CODE_HOUSE_FILTER_MORE = 207;
    private static final int REQUEST_CODE_NICEHOUSE_VOTE_COIN = 208; // 优选榜投票
    private static final int REQUEST_CODE_SMART_CROPPER_STEP_ONE = 209;
    private static final int REQUEST_CODE_SMART_CROPPER_FINISH = 210;
    // 打开文本或者pdf类型
    public static final int REQUEST_CODE_OPEN_FILE_CHOOSER = 204;
    public static final int REQUEST_CODE_FILE_CHOOSE = 200;
    public static final int REQUEST_CODE_TAKE_PHOTO = 201;
    /**
     * The five codes whose results are returned through mJsCallBackName; wrapping in
     * unmodifiableList makes any add or remove throw UnsupportedOperationException.
     */
    static final List<Integer> SPECIAL_REQUEST_CODE = Collections.unmodifiableList(Arrays.asList(
            REQUEST_CODE_RELEVANCY_STORE,
            REQUEST_CODE_COORD_EDIT,
            REQUEST_CODE_GET_QRCODE,
            REQUEST_CODE_HOUSE_FILTER_MORE,
            REQUEST_CODE_NICEHOUSE_VOTE_COIN));

    /**
     * Action names matched after the app scheme prefix in the bridge methods.
     */
    public static final String NOTIFY_NATIVE_CHANGEINFO = "notifyNativeChangeInfo";
    public static final String GET_NATIVE_CHANGE_INFO = "getNativeChangeInfo";
    public static final String CLOSE_THIS_STORE = "closeThisStore";

    /**
     * Pending single-file callback from openFileChooser; set to null once answered so it cannot
     * receive a second value.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * Pending multi-file callback from onShowFileChooser; also cleared after each answer.
     */
    private ValueCallback<Uri[]> mValueCallback5;
    /**
     * Kept so onBackPress can let the chrome client leave fullscreen video before the page history
     * is used.
     */
    private VideoEnabledWebChromeClient mWebChromeClient;

    //存放筛选数据
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;

    /**
     * Pictures for the upload flow: rebuilt from the page's list, then replaced by the list the
     * photo screen returns.
     */
    private ArrayList<PictureEntity> mPicList;

    /**
     * Created on the first GET_NATIVE_CHANGE_INFO bridge call and destroyed in onDestroyView.
     */
    private CommonWebViewHelper mCommonWebViewHelper;

    /**
     * Read from the "house_wap" argument; turns on URL rewriting, the right send button and the
     * progress-driven button updates.
     */
    private boolean mIsFromHouseWap;
    /**
     * Right title button for house pages; its tag holds the new-house code when the current page
     * is a new-house page, and a null tag means a second-hand card is sent.
     */
    private TextView mRightForwardBtn;
    /**
     * Created on the first send click and cancelled and dropped in onDestroyView.
     */
    private IMProxy mImProxy;
    private boolean mNeedShowSend;
    private boolean isForward;
    private String mFromAgent;
    /**
     * From the "is_fullscreen" argument; when set and no title was passed, resetTitleBar hides the
     * title view.
     */
    protected boolean mIsFloating;

    /**
     * Installs the image loader before super.onCreate and reads the arguments only after it, so
     * mUrl is still null until super.onCreate has returned.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, @NonNull ImageView imageView, @NonNull String uri) {
                // The same drawable serves as the placeholder and as the error image.
                ImageUtil.loadCenterInside(context, uri,
                        getResources().getDrawable(R.drawable.ic_rs_me_def),
                        getResources().getDrawable(R.drawable.ic_rs_me_def), imageView);

            }
        });
        super.onCreate(savedInstanceState);
        initIntentData();
        // Receives null when the arguments had no URL, because initIntentData returns before
        // setting anything else.
        CommonWebViewHelper.isNeedStartHardware(mUrl, this);
    }

    /**
     * getArguments must be non-null here. An empty URL returns at once, leaving title, params, the
     * floating and house flags and the image path at their defaults.
     */
    private void initIntentData() {
        Bundle bundle = getArguments();
        mUrl = bundle.getString(KEY_URL);
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mTitle = bundle.getString(KEY_TITLE);
        // Unchecked cast; yields null when the key is absent.
        mParams = (HashMap<String, String>) bundle.getSerializable(KEY_PARAMS);
        mIsFloating = bundle.getBoolean("is_fullscreen");

        mIsFromHouseWap = bundle.getBoolean("house_wap", false);
        if (mIsFromHouseWap) {
            initIntentDataForHouseWap(bundle);
        }
        mImagePath = bundle.getString("capture_image_path");
    }

    private void initIntentDataForHouseWap(Bundle bundle) {
        if (bundle != null) {
            mNeedShowSend = bundle.getBoolean("need_send");
            isForward = bundle.getBoolean("data");
            mFromAgent = bundle.getString("from");
            if (!TextUtils.isEmpty(mUrl)) {
                if (UriUtil.isUrl(mUrl) && mUrl.startsWith("m.cydetec.com")) {
                    StringBuilder stringBuilder = new StringBuilder(mUrl);
                    stringBuilder.insert(0, "http://");
                    mUrl = stringBuilder.toString();
                }

                if (!TextUtils.isEmpty(mFromAgent)) {
                    if (!mUrl.contains("?agUCId=")) {
                        mUrl += (mUrl.contains("?") ? "&" : "?") + "agUCId=" + mFromAgent;
                    }
                }
            }
        }
    }

    /**
     * The base reset rebuilds the title bar, so the house send button and the floating-title rule
     * are applied again after every reset.
     */
    @Override
    public void resetTitleBar() {
        super.resetTitleBar();
        if (mIsFromHouseWap) {
            addRightButtonForHouseWap();
        }
        if (mIsFloating) {
            if (TextUtils.isEmpty(mTitle)) {
                mTvTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label depends on isForward. On click, a non-null tag on the button sends a new-house
     * card with that code; otherwise a second-hand card is sent for mUrl.
     */
    private void addRightButtonForHouseWap() {
        BaseRightButtonBean baseRightButtonBean = new BaseRightButtonBean();
        baseRightButtonBean.name = getString(isForward ? R.string.content_share_count : R.string.send);
        baseRightButtonBean.action = new Runnable() {
            @Override
            public void run() {
                if (mRightForwardBtn != null) {
                    if (mRightForwardBtn.getTag() != null) {
                        //发送新房Card
                        if (mImProxy == null)
                            mImProxy = new IMProxy();
                        mImProxy.sendNewHouseCardForHouseWap((String) mRightForwardBtn.getTag(), mActivity, mUrl, isForward);
                    } else {
                        //发送二手房 卡片
                        if (mImProxy == null)
                            mImProxy = new IMProxy();
                        mImProxy.sendHouseCardForHouseWap(mUrl, mActivity, isForward);
                    }
                }
            }
        };
        View addRightButton = addRightButton(baseRightButtonBean, true);
        // The instanceof test already rules out null; only a TextView result is kept as the send
        // button.
        if (addRightButton != null && addRightButton instanceof TextView) {
            mRightForwardBtn = (TextView) addRightButton;
        }
        //找房网页关闭按钮必须显示
        mBtnClose.setVisibility(View.VISIBLE);
    }

    /**
     * Full-size overlay added into mStateLayout; onPageFinished switches it to the failed or
     * no-network view.
     */
    private ProgressLayout mProgressLayout;

    /**
     * Registers on the plugin event bus before the view exists so selectHouse events reach this
     * fragment; onDestroyView unregisters it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PluginEventBusUtil.register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mProgressLayout = new ProgressLayout(getContext());
        // -1 is MATCH_PARENT for both width and height.
        mProgressLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        mProgressLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mStateLayout.addView(mProgressLayout);
        // Downloads are not handled in the WebView: each non-empty URL is handed to whichever app
        // resolves ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

            }
        });

        setDefaultShareButton();

        return view;
    }

    /**
     * Adds a native share button only when the URL contains none of the listed host substrings; an
     * empty URL or a listed host gets no button.
     */
    private void setDefaultShareButton() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mUrl.contains("cydetec") || mUrl.contains("ke.com") || mUrl.contains("zufangzi") ||
                mUrl.contains("deyoulife") || mUrl.contains("zhidaovip")) {
            return;
        }
        BaseRightButtonBean baseRightButtonBean = new BaseRightButtonBean();
        baseRightButtonBean.name = "分享";
        baseRightButtonBean.action = new Runnable() {
            @Override
            public void run() {
                // A null share entity means the page supplied nothing to share, so the click does
                // nothing.
                BaseShareEntity shareData = getShareData();
                if (shareData == null) {
                    return;
                }
                showShareDialog(shareData);
            }
        };
        View addRightButton = addRightButton(baseRightButtonBean, true);
        if (addRightButton != null) {
            addRightButton.setTag(R.string.lib_cwb_local_button, null);
        }
    }

    /**
     * Forwards each share field as a router parameter, under the exact parameter names the route
     * reads, and makes the call at once; both callers check the entity for null first.
     */
    private void showShareDialog(@Nullable BaseShareEntity baseShareEntity) {
        // 调用 NewHouse 注册分享服务
        Router.create("lianjiaatom://newhouse/method/openShareByRouter")
                .with("tile", baseShareEntity.getTitle())
                .with("discription", baseShareEntity.getDescription())
                .with("weburl", baseShareEntity.getWebUrl())
                .with("imgurl", baseShareEntity.getImageUrl())
                .with("smsContent", baseShareEntity.getSmsContent())
                .with("miniProgramId", baseShareEntity.getMiniProgramId())
                .with("miniProgramPath", baseShareEntity.getMiniProgramPath())
                .call();
    }

    @Override
    public void load(String url) {
        super.load(url);
    }

    /**
     * Unregisters from the event bus so no selectHouse call reaches a torn-down WebView, stops the
     * network helper, cancels the IM request and clears the saved filter selection.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
        if (mCommonWebViewHelper != null)
            mCommonWebViewHelper.destroy();
        if (mIsFromHouseWap) {
            if (null != mImProxy) {
                mImProxy.cancelHttpCall();
                mImProxy = null;
            }
        }
        if (null != mConfigVos)
            mConfigVos.clear();
    }

    /**
     * The title bar color is set before super.initView; an argument title then overwrites the text
     * set by the base class.
     */
    @Override
    protected void initView(View view) {
        /**
         * 服务商需求，标题栏颜色由白色改黑色
         */
        setTitleBarColor(UIUtils.getColor(R.color.main_black));
        super.initView(view);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
    }

    /**
     * Builds the H5 user agent from the default one, appends the auth tail, turns off caching and
     * pins text zoom at 100% so the system font size does not scale page text; cookies are written
     * last.
     */
    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        WebSettings webSettings = mWebView.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        userAgentString = NetHeaderDataUtil.getH5UserAgent(userAgentString, getContext());
        webSettings.setUserAgentString(userAgentString + AUTH_UA_TAIL);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 网页的缩放比例个性化
        // setTextZoom(int) 可以指定文本的倍数
        webSettings.setTextZoom(100);
        setCookies();
    }

    /**
     * A tel: link starts the dialer but returns false, so the WebView keeps loading it; sms: and
     * weixin-prefixed links open through an intent and return true; every other URL loads
     * normally.
     */
    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logg.d(TAG, "shouldOverrideUrlLoading >>> url=" + url);
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            ContactUtil.goToCall(getContext(), uri);
        } else if (url.startsWith("sms:") || url.startsWith("weixin")) {
            Uri uri = Uri.parse(url);
            IntentUtils.startActivityFromUri(getContext(), uri);
            return true;
        }
        return false;
    }

    @Override
    protected void onPageFinished(WebView view, String url, boolean isUrlValid) {
        super.onPageFinished(view, url, isUrlValid);
        // An invalid load shows the failed view when the device is connected and the network-error
        // view when it is not.
        if (!isUrlValid) {
            if (NetworkUtil.isConnected(getContext())) {
                mProgressLayout.showFailed();
            } else {
                mProgressLayout.showNetError();
            }
        }
        //找房网页关闭按钮必须显示
        mBtnClose.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread and sends {"code":0} for a null event, or for example
     * {"code":1,"houseList":["a","b"]} for ids a and b, to the last stored callback name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectHouse(HouseSelectIdEvent event) {
        JSONObject js = new JSONObject();
        try {
            js.put("code", event == null ? 0 : 1);
            if (event != null) {
                ArrayList<String> houseIddList = event.getHouseIddList();
                JSONArray ja = new JSONArray();
                for (String item : houseIddList) {
                    ja.put(item);
                }
                js.put("houseList", ja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // In finally, so the page gets a reply even when building the JSON threw.
            mWebView.loadUrl("javascript:" + mJsCallBackName + "('" + js.toString() + "')");
        }
    }

    /**
     * The button shows only when the arguments asked for a send button and the current page
     * qualifies.
     */
    private void showRightSendBtnForHouseWap(boolean show) {
        if (mRightForwardBtn != null) {
            if (mNeedShowSend && show)
                mRightForwardBtn.setVisibility(View.VISIBLE);
            else
                mRightForwardBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a chrome client that handles geolocation prompts, house-page progress, file choosers
     * and fullscreen video, and keeps it for onBackPress.
     */
    @Override
    protected WebChromeClient initWebChromeClient() {
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.progresslayout_loading, null);
        mWebChromeClient = new VideoEnabledWebChromeClient(loadingView, mWebView) {

            // Tells a dismiss after an item click apart from a dismiss by back or outside touch;
            // onDismiss resets it for the next dialog.
            private boolean isClickBtn;

            // Asks the user per origin; a click that the analytics bridge consumes (returns 1) is
            // ignored, allow grants and remembers, and deny refuses and remembers.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                MyAlertDialog myAlertDialog = new MyAlertDialog(getContext());
                myAlertDialog.setSubTitle("位置信息")
                        .setMessage(origin + "允许获取您的地理位置信息吗？")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                callback.invoke(origin, true, true);
                            }
                        })
                        .setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

            // Updates the progress bar for every page. On house pages every step hides the send
            // button and clears its tag; at 100 the current URL is checked again, a second-hand id
            // shows the button, and a new-house code is stored in the tag and shows it, overriding
            // the second-hand result when both match.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                if (mIsFromHouseWap) {
                    showRightSendBtnForHouseWap(false);
                    mRightForwardBtn.setTag(null);

                    mProgressBar.setVisibility(View.VISIBLE);
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                        String url = view.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            mUrl = url;
                            Pair<Boolean, String> hasCydetecMWapUrlAndGetHouseId = UriUtil.hasCydetecMWapUrlAndGetHouseId(mUrl);
                            Pair<Boolean, String> newhouseCodeFromH5Uri = UriUtil.getNewhouseCodeFromH5Uri(mUrl);
                            if (hasCydetecMWapUrlAndGetHouseId.first) {
                                showRightSendBtnForHouseWap(!TextUtils.isEmpty(hasCydetecMWapUrlAndGetHouseId.second));
                            }
                            if (newhouseCodeFromH5Uri.first) {
                                mRightForwardBtn.setTag(newhouseCodeFromH5Uri.second);
                                showRightSendBtnForHouseWap(!TextUtils.isEmpty(newhouseCodeFromH5Uri.second));
                            }
                        }
                    }
                }
            }

            // Recomputed on each chooser call and read right after in the same call.
            public boolean isAcceptOtherFiles = false;

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (String acceptType : fileChooserParams.getAcceptTypes()) {
                        isAcceptOtherFiles = acceptOtherFiles(acceptType);
                        if (isAcceptOtherFiles) {
                            break;
                        }
                    }
                } else {
                    isAcceptOtherFiles = false;
                }
                if (isAcceptOtherFiles) {
                    mValueCallback5 = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, REQUEST_CODE_OPEN_FILE_CHOOSER);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the chooser intent, so a toast is shown and false is
                        // returned.
                        ToastUtilWrapper.toast(getContext().getString(R.string.pl_open_file_chooser_fail));
                        return false;
                    }
                } else {
                    mValueCallback5 = filePathCallback;
                    List<String> datas = new ArrayList<>();
                    datas.add(getString(R.string.photograph));
                    datas.add(getString(R.string.select_from_album));
                    datas.add(getString(R.string.cancel));
                    DialogUtils.showListDialog(getContext(), datas, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                                return;
                            }
                            isClickBtn = true;
                            switch (position) {
                                case 0:
                                    // Camera results come back under REQUEST_CODE_TAKE_PHOTO; the
                                    // gallery allows up to 3 images under
                                    // REQUEST_CODE_FILE_CHOOSE.
                                    TakePhotoHandlerActivity.startTakePhotoHandlerActivityForResult(CommonWebViewFragment.this,
                                            1, REQUEST_CODE_TAKE_PHOTO);
                                    break;
                                case 1:
                                    GalleryActivity.startActivityForResult(CommonWebViewFragment.this,
                                            3, REQUEST_CODE_FILE_CHOOSE);
                                    break;
                                case 2:
                                    // Cancel answers with null to release the WebView's pending
                                    // request; because isClickBtn is already true, the dismiss
                                    // that follows does not answer a second time.
                                    mValueCallback5.onReceiveValue(null);
                                    break;
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissed without picking an item, so the page is told nothing was
                            // chosen.
                            if (!isClickBtn) {
                                mValueCallback5.onReceiveValue(null);
                            }
                            isClickBtn = false;
                        }
                    });
                    return true;
                }
            }

            /**
             * 在andorid 5.0 以下 选择默认从本地图库所取图片不支持多张图片
             * @param filePathCallback
             * @param acceptType
             * @param capture
             */
            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                mValueCallback = filePathCallback;
                if (acceptOtherFiles(acceptType)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(acceptType);
                    startActivityForResult(intent, REQUEST_CODE_OPEN_FILE_CHOOSER);
                } else {
                    GalleryActivity.startActivityForResult(CommonWebViewFragment.this,
                            1, REQUEST_CODE_FILE_CHOOSE);
                }
            }
        };
        // Entering fullscreen forces landscape, sets the fullscreen and keep-screen-on window
        // flags and dims the system bars; leaving restores portrait and clears both flags.
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                Activity activity = getActivity();
                if (fullscreen) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        return mWebChromeClient;
    }

    private static String escapeForJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Any accept type not starting with "image" counts as another file type.
     */
    private boolean acceptOtherFiles(String acceptType) {
        return !acceptType.startsWith(TYPE_IMAGE);
    }

    /**
     * Routes each request code to its handler; most branches turn the returned extras into a
     * string and run the stored JS callback with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择
        if (requestCode == REQUEST_CODE_FILE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                List<ImageItem> imageItems = (List<ImageItem>) data.getSerializableExtra("data");
                if (imageItems != null && imageItems.size() > 0) {
                    List<Uri> uris = new ArrayList<>();
                    for (int count = 0; count < imageItems.size(); count++) {
                        ImageItem imageItem = imageItems.get(count);
                        if (!TextUtils.isEmpty(imageItem.getImagePath())) {
                            Uri uri = Uri.fromFile(new File(imageItem.getImagePath()));
                            uris.add(uri);
                            if (mValueCallback != null) {
                                mValueCallback.onReceiveValue(uri);
                                mValueCallback = null;
                                return;
                            }
                        }
                    }

                    if (mValueCallback5 != null) {
                        Uri[] urisArray = uris.toArray(new Uri[uris.size()]);
                        mValueCallback5.onReceiveValue(urisArray);
                        mValueCallback5 = null;
                        return;
                    }
                }
            } else {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                }

                if (mValueCallback5 != null) {
                    mValueCallback5.onReceiveValue(null);
                    mValueCallback5 = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String path = data.getStringExtra("data");
                if (!TextUtils.isEmpty(path)) {
                    Uri uri = Uri.fromFile(new File(path));
                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(uri);
                        mValueCallback = null;
                    } else if (mValueCallback5 != null) {
                        mValueCallback5.onReceiveValue(new Uri[]{uri});
                        mValueCallback5 = null;
                    }
                }
            } else {
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                }

                if (mValueCallback5 != null) {
                    mValueCallback5.onReceiveValue(null);
                    mValueCallback5 = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_GET_QRCODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String qrCode = data.getStringExtra("data");
                // The scanned text is escaped first, so any characters it contains stay inside the
                // quoted argument.
                mWebView.loadUrl("javascript:" + mJsCallBackName + "('" + escapeForJsString(qrCode) + "')");
            }
        } else if (requestCode == REQUEST_CODE_RELEVANCY_STORE) {
            // 门店关联
            if (resultCode == Activity.RESULT_OK && data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");

                // Sends the chosen store's id and name serialized by Gson from
                // FranchiseeStoreBean.
                Gson gson = new Gson();
                String s = gson.toJson(new FranchiseeStoreBean(id, name));
                mWebView.loadUrl("javascript:" + mJsCallBackName + "('" + s + "')");
            }
        } else if (requestCode == REQUEST_CODE_OPEN_FILE_CHOOSER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (mValueCallback5 != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mValueCallback5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        mValueCallback5 = null;
                    }
                } else if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(data.getData());
                    mValueCallback = null;
                }
            } else {
                if (mValueCallback5 != null) {
                    mValueCallback5.onReceiveValue(null);
                    mValueCallback5 = null;
                }
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_COORD_EDIT && resultCode == Activity.RESULT_OK) {
            //地图选址回调
            String lat = data.getStringExtra("latitude");
            String lng = data.getStringExtra("longitude");
            String locationInfo = data.getStringExtra("storeAddress");
            // CoordEdit takes longitude before latitude, then the address text.
            CoordEdit coordEdit = new CoordEdit(lng, lat, locationInfo);
            mWebView.loadUrl("javascript:" + mJsCallBackName + "('" + GsonUtils.toJson(coordEdit) + "')");
        } else if (requestCode == REQUEST_CODE_NICEHOUSE_VOTE_COIN) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 is sent when the extra is missing.
                int voteCount = data.getIntExtra("data", -1);
                mWebView.loadUrl("javascript:" + mJsCallBackName + "('" + voteCount + "')");
            }
        } else if (requestCode == REQUEST_CODE_HOUSE_FILTER_MORE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String selected_info = data.getStringExtra("selected_info");
                // Stores the returned selection so the next filter screen opens with it.
                mConfigVos = GsonUtils.getInstance().fromJson(selected_info, new TypeToken<List<FilterGroupListView.FilterItem>>() {
                }.getType());

                HashMap<String, String> selectedList = new HashMap<>();
                Map<String, List<String>> multiList = new HashMap<>();
                // Single-choice items map key to value; multi-choice items collect values per key.
                for (FilterGroupListView.FilterItem item : mConfigVos) {
                    if (!item.mIsMulti) {
                        selectedList.put(item.mKey, item.mConfigVo.value);
                    } else {
                        List<String> list = multiList.get(item.mKey);
                        if (list == null) {
                            list = new ArrayList<>();
                            multiList.put(item.mKey, list);
                        }
                        list.add(item.mConfigVo.value);
                    }
                }

                // Each list was created only when its first value was added, so get(0) always
                // exists. Example: area single "a" plus room multi "1" and "2" gives
                // {"area":"a","room":"1,2"}.
                for (String key : multiList.keySet()) {
                    List<String> list = multiList.get(key);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(list.get(0));
                    for (int index = 1; index < list.size(); index++) {
                        stringBuilder.append(",");
                        stringBuilder.append(list.get(index));
                    }
                    selectedList.put(key, stringBuilder.toString());
                }

                // Wrapped as {"selectedList":{...}} by FilterStatus.
                mWebView.loadUrl("javascript:" + mJsCallBackName + "('" + JsonTools.toJson(new StaticDataBean.FilterStatus(selectedList)) + "')");
            }
        } else if (requestCode == REQUEST_CODE_SMART_CROPPER_STEP_ONE && resultCode == Activity.RESULT_OK && data != null) {
            //智能裁剪第一步选择图片完成
            //获取截取地址
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("data");
            String picturePath = null;
            if (null != imageItems && imageItems.size() > 0) {
                picturePath = imageItems.get(0).getImagePath();
                SmartCropperActivity.startActivityForResult(this, picturePath, 1024, 4096, REQUEST_CODE_SMART_CROPPER_FINISH);
            }
        } else if (requestCode == REQUEST_CODE_SMART_CROPPER_FINISH && resultCode == Activity.RESULT_OK) {
            // The cropper keeps its output in a static base64 result, which is prefixed as a JPEG
            // data URI and marked as coming from the album.
            H5CallBackVo h5CallBackVo = new H5CallBackVo(addBitmapBase64Header(SmartCropperActivity.getBase64Result()), H5CallBackVo.PhotoSource.ALBUM);
            mWebView.loadUrl("javascript:" + mJsCallBackName + "('" + GsonUtils.toJson(h5CallBackVo) + "')");
        }
    }


    /**
     * Fullscreen video is left first, then page history is walked back; false lets the caller
     * close the screen.
     */
    public boolean onBackPress() {
        if (mWebChromeClient != null && mWebChromeClient.onBackPressed()) {
            return true;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Default handling for bridge URIs that no branch matched; subclasses can override it.
     */
    protected void doActionWithUrlInNative(String url) {
        SchemeAction.doUriAction(getContext(), url);
    }

    /**
     * 图片路径转换成base64加密
     *
     * @param filepath 路径
     * @return 返回字符串
     */
    private String getBitmapBase64(String filepath) {
        return addBitmapBase64Header(BitmapUtils.bitmapToBase64(BitmapFactory.decodeFile(filepath)));
    }

    private String addBitmapBase64Header(String base64Bitmap) {
        // Yields a string of the form data:image/jpeg;base64,<data> that an img src can use
        // directly.
        return "data:image/jpeg;base64," + base64Bitmap;
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance().sync(); the final sync
     * flushes the four session cookies for both leading-dot domains.
     */
    private void setCookies() {
        CookieSyncManager.createInstance(getContext());
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        initUrlCookie(".m.ke.com", instance);
        initUrlCookie(".cydetec.com", instance);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Values are read from NetHeaderDataUtil each time, so cookies reflect the session current
     * when the WebView is set up.
     */
    private void initUrlCookie(String domain, CookieManager cookie) {
        cookie.setCookie(domain, "cydetec_token=" + NetHeaderDataUtil.getToken());
        cookie.setCookie(domain, "cydetec_uuid=" + NetHeaderDataUtil.getUUID());
        cookie.setCookie(domain, "cydetec_ssid=" + NetHeaderDataUtil.getSSID());
        cookie.setCookie(domain, "cydetec_udid=" + NetHeaderDataUtil.getDeviceID());
    }

    @Override
    protected CommonJsBridgeCallBack initCommonJsCallback() {
        return new LinkJsBridgeCallBack();
    }

    @Override
    protected HashMap<String, String> initPostParams() {
        return mParams;
    }

    /**
     * An argument URL wins; otherwise the hosting activity's ACTION_VIEW data URI is used; failing
     * both, the empty or null mUrl is returned.
     */
    @Override
    protected String initUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }

        if (TextUtils.equals(getActivity().getIntent().getAction(), Intent.ACTION_VIEW)) {
            Uri uri = getActivity().getIntent().getData();
            if (null != uri) {
                return uri.toString();
            }
        }
        return mUrl;
    }

    @Override
    protected void onClickRightButton(@NonNull BaseRightButtonBean baseRightButtonBean) {
        SchemeAction.doUriAction(getContext(), baseRightButtonBean.clickUrl);
    }

    /**
     * CallBack 的具体实现
     */
    public class LinkJsBridgeCallBack implements CommonJsBridgeCallBack {

        private WebViewHelper mWebViewHelper = new WebViewHelper();

        /**
         * H5静态数据通过JSBridge注入
         */
        @Override
        public String getStaticData() {
            Logg.d(TAG, "getStaticData");
            return mWebViewHelper.getNormalStaticData(getContext());
        }

        @Override
        public void actionWithUrlInNative(String uri) {
            // The share data is sent as title, content, coverUrl and url to the IM contact
            // chooser; nothing happens when the page has no share data.
            if (TextUtils.equals(uri, "lianjiaatom://" + CommonWebViewFragment.SHARE_TO_IM)) {
                BaseShareEntity shareData = getShareData();
                if (shareData != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("title", shareData.getTitle());
                        jsonObject.put("content", shareData.getDescription());
                        jsonObject.put("coverUrl", shareData.getImageUrl());
                        jsonObject.put("url", shareData.getWebUrl());
                        // 跳转到IM选择联系人Activity
                        CommonMethodRouterUtil.goToChooseChatUserActivity(99, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!TextUtils.isEmpty(uri)
                    && uri.startsWith("lianjiaatom://share/getoverseasucid")) {
                // Returns ucid and name to the previous screen, each extra added only when
                // non-empty, then closes this activity.
                Uri overseasUri = Uri.parse(uri);
                String ucid = overseasUri.getQueryParameter("ucid");
                String name = overseasUri.getQueryParameter("name");

                Intent data = new Intent();
                if (!TextUtils.isEmpty(ucid)) {
                    data.putExtra("ucid", ucid);
                }

                if (!TextUtils.isEmpty(name)) {
                    data.putExtra("name", name);
                }
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (!TextUtils.isEmpty(uri)
                    && uri.startsWith("lianjiaatom://" + CLOSE_THIS_STORE)) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (!TextUtils.isEmpty(uri) &&
                    uri.startsWith("lianjiaatom://" + NOTIFY_NATIVE_CHANGEINFO)) {
                CommonWebViewHelper.handlerUrlAction(uri);
            } else {
                doActionWithUrlInNative(uri);
            }
        }

        /**
         * H5调用callback将 H5需要的动态数据返回H5
         */
        @Override
        public void onUserInfoObtained(String id, String callback) {
            String callbackJson = new Gson().toJson(new ResultForH5(0,
                    mWebViewHelper.getUserStaticData(), id));
            mWebView.loadUrl("javascript:" + callback + "(" + callbackJson + ")");

        }

        @Override
        public void actionShareInNative(@Nullable BaseShareEntity baseShareEntity) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (baseShareEntity == null) {
                return;
            }
            // 弹窗从当前Activity弹出
            showShareDialog(baseShareEntity);
        }

        @Override
        public void closeWebInNative(String params) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }

        /**
         * @param uri  H5调用native的扩展，执行原生方法后回调js函数
         * @param call js回调的方法名
         */
        @Override
        public void callAndBackInNative(String uri, final String call) {
            if (TextUtils.isEmpty(uri))
                return;
            if (uri.startsWith("cydetec://pay") || uri.startsWith("cydetec://checkinstall")) {
                // The payment log switch is set to non-debug before either payment call.
                LogEnv.setIsDebug(false);
                // The "data" query parameter is only passed on for the install check.
                String value = Uri.parse(uri).getQueryParameter("data");

                if (uri.startsWith("cydetec://pay")) {
                    String data_str = PayUtils.getdataFromURL(uri);
                    PayAPI.pay(getActivity(), data_str, new PayAPI.PayCallBack() {
                        @Override
                        public void callback(final String backData) { //JS的关键 返回值由它获取
                            // The payment callback may arrive off the main thread, and WebView
                            // methods must run on the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:" + call + "('" + backData + "')");
                                }
                            });
                        }
                    });
                } else if (uri.startsWith("cydetec://checkinstall")) {
                    final String checkInstall = PayAPI.getInstallInfo(getActivity(), value);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:" + call + "('" + checkInstall + "')");
                        }
                    });
                }
            } else if (uri.startsWith("lianjiaatom://ershou/customer/transToNHCustomer")) {
                Uri parse = Uri.parse(uri);
                String customerId = parse.getQueryParameter("customerId");
                String transformType = parse.getQueryParameter("transformType");
                boolean isRetain = parse.getBooleanQueryParameter("isRetain", false);
                // Posts the conversion form; the page gets errno and the trimmed description, and
                // no reply is sent when the result, its data or the description is null.
                ServiceGenerator.createService(RequestAPI.class)
                        .getSecondCustomerConvertNew(customerId, transformType, isRetain)
                        .enqueue(new LinkCallbackAdapter<Result<CustomerConvertResult>>(getContext()) {
                            @Override
                            public void onResponse(final Result<CustomerConvertResult> result, Response<?> response,
                                                   Throwable throwable) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result != null && result.data != null && result.data.description != null) {
                                            Gson gson = new Gson();
                                            String s = gson.toJson(new ResultForWeb(result.errno, result.data.description.trim()));
                                            mWebView.loadUrl("javascript:" + call + "('" + s + "')");
                                        }
                                    }
                                });

                            }
                        });
            } else if (uri.startsWith("lianjiaatom://transaction/uploadImages")) {
                // Everything from the first "[" is parsed as a JSON array of PictureVo; for
                // example a URI ending "?data=[{...}]" yields "[{...}]".
                String data = uri.substring(uri.indexOf("["));
                Type listType = new TypeToken<List<PictureVo>>() {
                }.getType();
                List<PictureVo> pictureVos = GsonUtils.getInstance().fromJson(data, listType);
                // The list is reset and refilled with id and url, the url doubling as both path
                // fields.
                if (mPicList == null) {
                    mPicList = new ArrayList<>();
                } else {
                    mPicList.clear();
                }
                for (PictureVo vo : pictureVos) {
                    mPicList.add(new PictureEntity(vo.id, vo.url, vo.url));
                }

                // The photo screen opens only after camera and storage permissions are granted.
                PermissionHelper.requestPermission(getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, UIUtils.getString(R.string.permission_hint2), false, new PermissionHelper.OnRequestResultListener() {
                            @Override
                            public void onGranted() {
                                goToPhotoActivity(call);
                            }
                        });
            } else if (uri.startsWith("lianjiaatom://platform/smartPhoto")) {
                Uri parse = Uri.parse(uri);
                // Parsed as a float; a missing or non-numeric ratio keeps 0f, for example
                // "ratio=0.75" gives 0.75.
                String ratio = parse.getQueryParameter("ratio");
                float ratioFloat = 0f;
                try {
                    if (ratio != null) ratioFloat = Float.valueOf(ratio);
                } catch (NumberFormatException e) {
                    //避免由于H5返回数据类型错误而导致crash
                }
                final float finalRatio = ratioFloat;
                TakePhotoDialog takePhotoDialog = new TakePhotoDialog(getActivity());
                takePhotoDialog.setOnClickListener(new TakePhotoDialog.onClickListener() {
                    @Override
                    public void takePhoto() {
                        goToSmartCameraActivity(call, finalRatio);
                    }

                    @Override
                    public void selectPic() {
                        gotoSmartCropperActivity(call);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                takePhotoDialog.show();
            } else {
                // For the cases below that do not return early, execution falls through to store
                // the callback name and pass the URI to SchemeAction as well; that stored name is
                // what the store-pick and map-pick results are sent to.
                if (uri.startsWith("lianjiaatom://getStoreInfoList")) {
                    PlatformBusUtil.startStoreRelevancyListActivityForResult(getActivity(), REQUEST_CODE_RELEVANCY_STORE);
                } else if (uri.startsWith("lianjiaatom://platform/getimage")) {
                    mWebView.loadUrl("javascript:" + call + "('" + getBitmapBase64(mImagePath) + "')");
                } else if (!TextUtils.isEmpty(uri) && uri.startsWith("lianjiaatom://" + GET_NATIVE_CHANGE_INFO)) {
                    // Built once. Its listener keeps the callback name from this first call, so
                    // later network changes go to that function while each call's immediate reply
                    // goes to its own callback.
                    if (mCommonWebViewHelper == null) {
                        mCommonWebViewHelper = new CommonWebViewHelper(getContext());
                        mCommonWebViewHelper.setNetWorkChangeListener(new CommonWebViewHelper.NetWorkChangeListener() {
                            @Override
                            public void onNetWorkChange(String netType) {
                                mWebView.loadUrl("javascript:" + call + "('" + mCommonWebViewHelper.collectVideoInfo() + "')");
                            }
                        }).register();
                    }
                    mWebView.loadUrl("javascript:" + call + "('" + mCommonWebViewHelper.collectVideoInfo() + "')");
                } else if (uri.startsWith("lianjiaatom://getLocationFromApp")) {
                    PlatformBusUtil.startCoordEdit(getActivity(), REQUEST_CODE_COORD_EDIT);
                } else if (uri.startsWith("lianjiaatom://getBarcode")) {
                    //扫码
                    PlatformBusUtil.startCaptureForBarCodeActivity(mActivity, true, REQUEST_CODE_GET_QRCODE);
                    mJsCallBackName = call;
                    return;
                } else if (uri.startsWith("lianjiaatom://house/niceHouse/vote/coin")) {
                    //优选榜的投票
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_webview", true);
                    NewCommonBusUtil.startForResult(getActivity(), uri, REQUEST_CODE_NICEHOUSE_VOTE_COIN, bundle);
                    mJsCallBackName = call;
                    return;
                } else if (uri.startsWith("lianjiaatom://house/morefilter")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_webview", true);
                    // The previous selection is passed back so the filter screen can show it.
                    if (CollectionUtil.isNotEmpty(mConfigVos)) {
                        bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                    }

                    NewCommonBusUtil.startForResult(getActivity(), uri, REQUEST_CODE_HOUSE_FILTER_MORE, bundle);
                    mJsCallBackName = call;
                    return;
                }
                // 其余协议记录回调名并交给SchemeAction处理
                mJsCallBackName = call;
                SchemeAction.doUriAction(getContext(), uri);
            }
        }
    }

    /**
     * Starts the sort page with the current pictures. Its callback replaces mPicList and, when the
     * list is non-empty, uploads it; on success the page gets a JSON array of id and scaled path
     * for each picture. An empty list sends nothing.
     */
    public void goToPhotoActivity(final String call) {
        Intent intent = PhotoMainActivity.getStartActivityIntent(mPicList, PageName.SortPage, 200, 500, getActivity(), true, new PhotoMainActivity.OnDataBack() {
            @Override
            public void onDataBack(List<PictureEntity> picList) {
                mPicList = (ArrayList<PictureEntity>) picList;
                if (mPicList.size() > 0) {
                    FileUploadUtils.startUpload(getActivity(), "finance/accessory/upload.json", mPicList, null, new FileUploadInputContainer.OnUploadListener() {
                        @Override
                        public void onSuccess() {
                            List<PictureVo> pictureVos = new ArrayList<>();
                            for (PictureEntity entity : mPicList) {
                                pictureVos.add(new PictureVo(entity.getId(), entity.getScalePath()));
                            }
                            String json = GsonUtils.getInstance().toJson(pictureVos);
                            mWebView.loadUrl("javascript:" + call + "('" + json + "')");
                        }
                    });
                }
            }
        });
        // Started without a request code, because the result comes back through OnDataBack.
        getActivity().startActivity(intent);
    }

    /**
     * The camera screen returns its base64 image through the Kotlin function, which sends it to
     * the page marked as a camera source.
     */
    public void goToSmartCameraActivity(final String call, float ratio) {
        SmartCameraActivity.startActivity(getContext(), 1024,
                4096,
                ratio,
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        H5CallBackVo h5CallBackVo = new H5CallBackVo(addBitmapBase64Header(s), H5CallBackVo.PhotoSource.CAMERA);
                        mWebView.loadUrl("javascript:" + call + "('" + GsonUtils.toJson(h5CallBackVo) + "')");
                        return null;
                    }
                });
    }

    /**
     * The gallery is limited to one image, and the callback name is kept for the final cropper
     * result.
     */
    public void gotoSmartCropperActivity(String jsCallBackFunction) {
        mJsCallBackName = jsCallBackFunction;
        GalleryActivity.startActivityForResult(this, 1, REQUEST_CODE_SMART_CROPPER_STEP_ONE);
    }

    /**
     * Data part of the conversion response; only description is read.
     */
    public static class CustomerConvertResult {
        public String description;
    }

    /**
     * Gson serializes it as {"errorCode":n,"errorMsg":"..."} for the conversion reply.
     */
    public static class ResultForWeb {
        public int errorCode;
        public String errorMsg;

        public ResultForWeb(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Retrofit interface for the form-encoded conversion POST; the "type" field carries
     * transformType.
     */
    public interface RequestAPI {
        @POST("secondhand/customer/convert.json")
        @FormUrlEncoded
        HttpCall<Result<CustomerConvertResult>> getSecondCustomerConvertNew(@Field("customerId") String customerId, @Field("type") String type,
                                                                            @Field("isRetain") boolean isRetain);
    }

    /**
     * 静态信息
     */
    public static class StaticDataBean {

        /**
         * Nested beans are created with the object, so they are non-null unless reassigned.
         */
        public ExtraDataBean extraData = new ExtraDataBean();
        public String network;// 联网类型
        public String appVersion; // 应用版本名称
        public String sysVersion;// 安卓系统版本
        public String sysModel; // 全称， 比如说 ”HUAWEI BLN-TL00“
        public String accessToken; // 接口调用时用户身份认证
        public String deviceId;// 设备ID
        public String scheme;
        public UserInfoBean userInfo = new UserInfoBean();

        static class FilterStatus {
            public FilterStatus(HashMap<String, String> selectList) {
                selectedList = selectList;
            }

            //筛选
            public HashMap<String, String> selectedList;
        }

        public static class UserInfoBean {
            public String agentId; // id 唯一标识, 可以为ucid
            public String nickName; // 用户名字 昵称
            public String phoneNumber; // 用户手机号码
            public String userId; // 用户id，兼容字段，等同于agentId
            public String userName; // 用户名字 真名
        }

        public static class ExtraDataBean {
            public String cityAbbr;
            public String cityId;
            public String cityName;
        }

    }

}
