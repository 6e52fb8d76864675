/*
 * Hosts a Weex page inside a fragment that has a native title bar. onAttach keeps the host
 * activity and the app context. onCreateView inflates the layout and finds the container and
 * progress bar, then initView wires up the title bar. onActivityCreated reads the page name and
 * protocol from the arguments and turns the protocol into a Weex url and an H5 fallback url. It
 * then creates the instance and fetches the JS bundle with an ETag-conditional request. Render
 * callbacks put the rendered root view into the container and call the success or failure hooks,
 * and every lifecycle step is forwarded to the instance. Bridge callbacks are handed to
 * LJWeexBridgeModule's static holder on resume and cleared on pause.
 */
package com.cydetec.common.weex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.weex.R;
import com.cydetec.common.weex.bean.BaseButtonBean;
import com.cydetec.common.weex.bean.JsBundleInfo;
import com.cydetec.common.weex.callback.BaseWeexBridgeCallBack;
import com.cydetec.common.weex.callback.CommonWeexBridgeCallBack;
import com.cydetec.common.weex.service.CommonWeexApi;
import com.cydetec.common.weex.service.CommonWeexCallbackAdapter;
import com.cydetec.common.weex.service.CommonWeexServiceGenerator;
import com.cydetec.common.weex.service.callAdapter.HttpCall;
import com.cydetec.common.weex.utils.CommonWeexUtils;
import com.cydetec.common.weex.utils.SpUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 1、兼容 ProgressBar
 * 2、title bar 可通过 {{@link #setTextColor(int)}} 和
 * {{@link #setTitleBarColor(int)}} 来设置亮色/暗色样式
 */
public abstract class BaseWeexFragment extends Fragment
        implements IWXRenderListener, View.OnClickListener {

    /**
     * Also used as the page name when the fragment has no arguments.
     */
    public static final String TAG = "BaseWeexFragment";

    /**
     * Zero means unset. When set, it colours the title, the back and close icons, and the
     * text-style right buttons. resetTitleBar reads it during initView, so the setter must run
     * before the view is created to affect the title bar.
     */
    @ColorInt
    private int mTextColor;
    /**
     * Zero means unset, and the layout's own background is kept.
     */
    @ColorInt
    private int mTitleBarColor;

    /**
     * showTitleBarInNative hides the bar when the status equals this value; any other value, null
     * included, makes it visible.
     */
    private static final String TITLE_BAR_SHOW = "0";

    /**
     * Passed as the page name to every renderByUrl call.
     */
    private String mPageName;
    /**
     * The full Weex url including its query. It is sent to the page unchanged under the "params"
     * key.
     */
    private String mWeexUrl;
    /**
     * Fallback url handed to onLoadWeexFailed on every failure path.
     */
    private String mH5Url;

    /**
     * Set by casting the attach context, so the host must be an Activity or onAttach throws
     * ClassCastException.
     */
    protected Activity mActivity;
    protected Context mAppContext;
    protected ViewGroup mContainer;
    private ProgressBar mProgressBar;

    /**
     * Stays null when onActivityCreated returns early, which is why each lifecycle method checks
     * it first.
     */
    protected WXSDKInstance mWXSDKInstance;

    protected RelativeLayout mTitleBar;
    protected TextView mTvTitle;
    protected LinearLayout mRightButtonContainer;
    protected ImageView mBtnBack;
    protected ImageView mBtnClose;

    /**
     * Supplied by the subclass in onActivityCreated and published to LJWeexBridgeModule on each
     * resume.
     */
    private CommonWeexBridgeCallBack mCommonWeexBridgeCallBack;
    private BaseWeexBridgeCallBack mBaseWeexBridgeCallBack;

    //====================================================================================
    //============================     API 抽象方法      ==================================
    //====================================================================================

    /**
     * weex 页面渲染成功
     */
    @CallSuper
    protected void onLoadWeexSuccess() {
    }

    /**
     * weex 页面渲染失败
     *
     * @param h5url 后台配置的 h5 的 url
     */
    @CallSuper
    protected void onLoadWeexFailed(String h5url) {
    }

    /**
     * 点击导航栏右侧的按钮
     *
     * @param b 后台配置的右侧按钮信息，包含 name、imgUrl 和 clickUrl 不同业务可自行
     *          设计点击之后的处理
     */
    protected abstract void onClickRightButton(@NonNull BaseButtonBean b);

    /**
     * 提供原生与 weex 通信的回调函数接口
     *
     * @return 返回接口
     */
    protected abstract CommonWeexBridgeCallBack initCommonWeexBridgeCallBack();

    //====================================================================================
    //==========================     UI Setting API      ================================
    //====================================================================================
    public BaseWeexFragment setTextColor(@ColorInt int textColor) {
        // Returns this so it can be chained with setTitleBarColor.
        this.mTextColor = textColor;
        return this;
    }

    public BaseWeexFragment setTitleBarColor(@ColorInt int titleBarColor) {
        this.mTitleBarColor = titleBarColor;
        return this;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
        this.mAppContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayoutId is overridable. A replacement layout must still contain the ids looked up
        // here and in initView, because the results are cast and used without null checks.
        View contentView = inflater.inflate(initLayoutId(), container, false);
        mContainer = (ViewGroup) contentView.findViewById(R.id.weex_container);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.weex_progress_bar);
        initView(contentView);
        return contentView;
    }

    protected int initLayoutId() {
        return R.layout.lib_weex_with_titlebar_fragment;
    }

    @CallSuper
    @SuppressWarnings("ConstantConditions")
    protected void initView(View contentView) {
        // The drawables are loaded before resetTitleBar, which tints them with the text colour.
        mRightButtonSize = getResources().getDimensionPixelSize(R.dimen.lib_weex_right_button_size);
        mBackDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_weex_back_normal);
        mCloseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_weex_close_normal);

        mTitleBar = (RelativeLayout) contentView.findViewById(R.id.title_bar);
        mTvTitle = (TextView) mTitleBar.findViewById(R.id.tv_title);
        mRightButtonContainer = (LinearLayout) mTitleBar.findViewById(R.id.right_container);
        mBtnBack = (ImageView) contentView.findViewById(R.id.btn_back);
        // The fragment is the listener for both buttons, and onClick tells them apart by view id.
        mBtnBack.setOnClickListener(this);
        mBtnClose = (ImageView) contentView.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        resetTitleBar();
    }

    /**
     * A colour of 0 is read as "not set", so Color.TRANSPARENT cannot be applied through these
     * setters.
     */
    private void resetTitleBar() {
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
            mBtnBack.setImageDrawable(CommonWeexUtils.tintDrawable(mBackDrawable, mTextColor));
            mBtnClose.setImageDrawable(CommonWeexUtils.tintDrawable(mCloseDrawable, mTextColor));
        }
        if (mTitleBarColor != 0) {
            mTitleBar.setBackgroundColor(mTitleBarColor);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPageName = getArguments() != null ? getArguments().getString(CommonWeexSdk.PAGE_NAME) : TAG;
        String weexProtocol = getArguments() != null ? getArguments().getString(CommonWeexSdk.WEEX_PROTOCOL) : null;
        // A null or empty protocol closes the host activity; debug builds also show a toast.
        if (TextUtils.isEmpty(weexProtocol)) {
            if (LogUtil.isDebug()) {
                Toast.makeText(mAppContext, "WEEX 协议为空", Toast.LENGTH_SHORT).show();
            }
            mActivity.finish();
            return;
        }
        mWeexUrl = CommonWeexUtils.protocol2WeexUrl(weexProtocol);
        mH5Url = CommonWeexUtils.protocol2H5Url(weexProtocol);
        // setUpWeex runs only when the Weex url is non-empty. When this branch returns, the bridge
        // callbacks below are never created and stay null.
        if (TextUtils.isEmpty(mWeexUrl) || !setUpWeex()) {
            onLoadWeexFailed(mH5Url);
            return;
        }
        // Created after the instance exists so that onResume has both callbacks to publish.
        mCommonWeexBridgeCallBack = initCommonWeexBridgeCallBack();
        mBaseWeexBridgeCallBack = new MyBaseWeexBridgeCallBack();
    /*===========================================================================
     * Time to download and render the js bundle
     *===========================================================================*/
        handleWeexUrl(mWeexUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            /*===========================================================================
            * LJWeexBridgeModule 通过静态变量持有回调，在 resume 里面赋值
            *===========================================================================*/
            LJWeexBridgeModule.setCommonWeexBridgeCallBack(mCommonWeexBridgeCallBack);
            // Re-assigned on every resume, so bridge calls reach whichever fragment resumed most
            // recently.
            LJWeexBridgeModule.setBaseWeexBridgeCallBack(mBaseWeexBridgeCallBack);
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            // Drops the static references so bridge calls made while this fragment is paused do
            // not reach it.
            LJWeexBridgeModule.clearBridgeCallBack();
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //====================================================================================
    //==============================     Weex 相关       ================================
    //====================================================================================
    private boolean setUpWeex() {
        // The instance is bound to the activity, and registering this fragment routes
        // onViewCreated, onRenderSuccess and onException back here. The method always returns
        // true, so the failure branch in onActivityCreated is only reached through an empty url.
        mWXSDKInstance = new WXSDKInstance(mActivity);
        mWXSDKInstance.registerRenderListener(this);
        return true;
    }

    /**
     * 加载 jsBundle
     *
     * @param realUrl 真实的未组装参数的 url
     */
    private void handleWeexUrl(final String realUrl) {
        /**初始化 jsBundle 的地址*/
        final int lastIndex = realUrl.indexOf("?");
        final String jsBundleUrl = lastIndex >= 0? realUrl.substring(0, lastIndex) : realUrl;
        /**组装JSBundle的参数*/
        final Map<String, Object> params = new HashMap<>(1);
        params.put("params", mWeexUrl);
        // A cached entry supplies the ETag sent with the request; with no entry an empty tag is
        // sent.
        final JsBundleInfo jsBundleInfo = SpUtils.getJsBundleInfo(mAppContext, jsBundleUrl);
        final String tag = jsBundleInfo != null ? jsBundleInfo.geteTag() : "";
        CommonWeexApi api = CommonWeexServiceGenerator.createService(CommonWeexApi.class);
        // The adapter routes a full response to onResponse, a 304 to noModified, and a failure to
        // getJsBundleError.
        api.getJsBundle(jsBundleUrl, tag).enqueue(new CommonWeexCallbackAdapter<ResponseBody>(mAppContext) {
            @Override
            public void onResponse(ResponseBody t, Response<?> response, Throwable error) {
                super.onResponse(t, response, error);
                // Only a response the adapter flags as correct, with a non-null body, is rendered
                // and saved.
                if (dataCorrect && t != null) {
                    final String eTag = response.headers().get("ETag");
                    // Each bundle url maps to one file named by its md5 in the app files
                    // directory, and a new download overwrites it.
                    final String localPath = mAppContext.getFilesDir().getAbsolutePath()
                            + File.separator + HashUtil.md5(jsBundleUrl);
                    if (LogUtil.isDebug()) {
                        Toast.makeText(mAppContext, "200: 请求 jsBundle 成功, ETag ="
                                + eTag + "\n加载weex页面", Toast.LENGTH_SHORT).show();
                    }
                    // Renders from the network url, not from the downloaded body, while the body
                    // is saved alongside.
                    mWXSDKInstance.renderByUrl(mPageName, jsBundleUrl,
                            params, null, WXRenderStrategy.APPEND_ASYNC);
                    CommonWeexUtils.saveFile(t, localPath, new CommonWeexUtils.OnSaveFileCallback() {
                        @Override
                        public void onResult(boolean status) {
                            if (status) {
                                if (LogUtil.isDebug()) {
                                    Toast.makeText(mAppContext, "保存 jsBundle 成功: \n" + jsBundleUrl, Toast.LENGTH_SHORT).show();
                                }
                                // The cache entry is recorded only after the file is written, so a
                                // stored ETag always points to a saved file.
                                JsBundleInfo savedBundleInfo = new JsBundleInfo(jsBundleUrl, eTag, localPath);
                                SpUtils.putJsBundleInfo((mAppContext), savedBundleInfo);
                            } else {
                                if (LogUtil.isDebug()) {
                                    Toast.makeText(mAppContext, "保存 jsBundle 失败: \n" + jsBundleUrl, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void noModified(Response<ResponseBody> response, HttpCall<ResponseBody> call) {
                super.noModified(response, call);
                if (LogUtil.isDebug()) {
                    Toast.makeText(mAppContext, "304: 命中 jsBundle 缓存, ETag = "
                            + response.headers().get("ETag"), Toast.LENGTH_SHORT).show();
                }
                if (jsBundleInfo != null) {
                    String localPath = jsBundleInfo.getLocalFile();
                    File bundleFile = new File(localPath);
                    if (bundleFile.exists()) {
                        String jsUrl = "file://" + localPath;
                        mWXSDKInstance.renderByUrl(mPageName, jsUrl, params, null, WXRenderStrategy.APPEND_ASYNC);
                    } else {
                        SpUtils.remove(mAppContext, jsBundleUrl);
                        mWXSDKInstance.renderByUrl(mPageName, jsBundleUrl, params, null, WXRenderStrategy.APPEND_ASYNC);
                    }
                }
            }

            @Override
            public void getJsBundleError() {
                if (LogUtil.isDebug()) {
                    Toast.makeText(mAppContext, "获取 JsBundle 失败", Toast.LENGTH_SHORT).show();
                }
                onLoadWeexFailed(mH5Url);
            }
        });
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        LogUtil.d(TAG, " onViewCreated");
        // Replaces any earlier root view with the newly created one.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.d(TAG, " onRenderSuccess");
        // The progress bar is hidden on success, on refresh and on exception alike.
        mProgressBar.setVisibility(View.GONE);
        onLoadWeexSuccess();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.d(TAG, " onRefreshSuccess");
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // A render exception also falls back to the H5 url, after hiding the progress bar.
        LogUtil.e(TAG, "errCode : " + errCode + "   msg :" + msg);
        mProgressBar.setVisibility(View.GONE);
        if (LogUtil.isDebug()) {
            Toast.makeText(mActivity, "weex 渲染失败\nerrCode : " + errCode + "\nmsg :" + msg, Toast.LENGTH_LONG).show();
        }
        onLoadWeexFailed(mH5Url);
    }

    //====================================================================================
    //==============================     UI 跟新       ===================================
    //====================================================================================
    private class MyBaseWeexBridgeCallBack implements BaseWeexBridgeCallBack {

        @Override
        public void showTitleBarInNative(String status) {
            // A status equal to TITLE_BAR_SHOW hides the bar; everything else shows it.
            if (TextUtils.equals(status, TITLE_BAR_SHOW)) {
                mTitleBar.setVisibility(View.GONE);
            } else {
                mTitleBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setPageTitleInNative(String title) {
            // An empty or null title hides the title text instead of showing a blank one.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(title);
                mTvTitle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setRightButtonInNative(@Nullable List<BaseButtonBean> list) {
            // Replaces all buttons: existing ones are cleared first, a null or empty list leaves
            // none, null entries are skipped, and list order is kept.
            clearRightButton();
            if (list == null || list.size() == 0) {
                return;
            }
            for (BaseButtonBean bean : list) {
                if (bean != null) {
                    mRightButtonContainer.addView(createRightButton(bean));
                }
            }
        }

        @Override
        public void copyStringInNative(String content) {
            CommonWeexUtils.copyString(getContext(), content);
        }

        @Override
        public void saveImageUrlInNative(String url) {
            CommonWeexUtils.savePictureFromUrl(getActivity(), url);
        }

        @Override
        public void saveImageBase64InNative(String base64) {
            CommonWeexUtils.saveImageFromBase64(getActivity(), base64);
        }
    }

    /**
     * Read from a dimension in initView and used as both width and height of image buttons.
     */
    private int mRightButtonSize;
    private Drawable mBackDrawable;
    private Drawable mCloseDrawable;

    private void clearRightButton() {
        mRightButtonContainer.removeAllViews();
    }

    @NonNull
    private View createRightButton(@NonNull final BaseButtonBean bean) {
        View button;
        // A non-empty imageUrl gives an image button loaded asynchronously; otherwise a text
        // button shows the name.
        if (!TextUtils.isEmpty(bean.imageUrl)) {
            button = createImageView();
            LJImageLoader.with(button.getContext())
                    .url(bean.imageUrl).into((ImageView) button);
        } else {
            button = createTextView();
            ((TextView) button).setText(bean.name);
            if (mTextColor != 0) {
                ((TextView) button).setTextColor(mTextColor);
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is not handled further; the same
                // check guards onClick.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Buttons whose clickUrl is empty ignore clicks.
                if (!TextUtils.isEmpty(bean.clickUrl)) {
                    onClickRightButton(bean);
                }
            }
        });
        return button;
    }

    private TextView createTextView() {
        TextView tv = new TextView(mActivity);
        // Text buttons use 14dp text, white unless a text colour was set.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
        } else {
            tv.setTextColor(Color.WHITE);
        }
        return tv;
    }

    private ImageView createImageView() {
        ImageView im = new ImageView(mActivity);
        // Image buttons are square, sized by mRightButtonSize.
        im.setLayoutParams(new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize));
        return im;
    }

    @Override
    @CallSuper
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Back does not close the page; it fires the "listenerback" global event so the Weex page
        // decides. Close finishes the activity.
        if (v.getId() == R.id.btn_back) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.fireGlobalEventCallback("listenerback", null);
            }
        } else if (v.getId() == R.id.btn_close && mActivity != null) {
            mActivity.finish();
        }
    }


    //====================================================================================
    //=============================  API Call for Activity  ===============================
    //====================================================================================
    public boolean onBackPress() {
        // Always returns true, so the activity should treat back as consumed and leave navigation
        // to the page's "listenerback" handler.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback("listenerback", null);
        }
        return true;
    }
}
