/*
 * Base activity that prepares theme, soft-input mode, a translucent status bar and a loading
 * indicator in onCreate. It then wraps each content layout in a shared root container and wires an
 * optional title bar. Startup order matters: the theme is applied before super.onCreate, and
 * intent extras are normalised to a non-null Bundle and handed to initIntentData before the
 * shared-preferences instance is fetched. Subclasses steer behaviour through small overridable
 * hooks such as isNormalStatusBar, isWhiteStatusBar, isFull, initSoftStyle and onClickBack.
 * Fragment, navigation, camera, phone and install actions go to an ActivityIntentFactory made in
 * onCreate, and activity results are unpacked into a Bundle-based callback.
 */
package com.torneza.newlink.libcore.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.util.ImmersiveUtil;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.callback.IntentListener;
import com.torneza.newlink.libcore.config.ActivityIntentFactory;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.common.utils.ResizableHelper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.i.a.LoaderFragmentActivity;

import java.io.File;

/**
 * class descript：所有Activity的基类
 *
 */
public class BaseOldActivity extends LoaderFragmentActivity implements View.OnClickListener, IntentListener {
    /**
     * Created in onCreate, so it is null before then; showLoadingBar and dismissLoadingBar check
     * for that.
     */
    public MyProgressBar mProgressBar;
    // 是否包含Fragment
    public boolean mIsHasFragment = false;
    /**
     * Holds this same activity once onCreate has run, for code that wants an Activity-typed
     * reference.
     */
    protected Activity mContext;
    /**
     * Made when the activity object is constructed, so posted work runs on that thread's looper.
     */
    protected Handler mHandler = new Handler();
    /**
     * The window's android.R.id.content frame, looked up in onCreate; setDecorBackgroundColor
     * paints it and does nothing while it is still null.
     */
    protected FrameLayout mRootContentView;
    //设置相关信息
    public BaseSharedPreferences mSharedPreferencesFactory;
    /**
     * Looked up by R.id.tv_bar_right in initTitlebar, so it stays null until a content view has
     * been set, and also when the layout lacks that id.
     */
    @Nullable
    protected TextView mTvRight;
    /**
     * Never null after onCreate: an intent without extras gets an empty Bundle, so subclasses can
     * read keys without a null check.
     */
    protected Bundle mIntentData;
    @Nullable
    protected TextView mTvTitle;
    @Nullable
    protected View mBtnBack;
    /**
     * Found after each setContentView by R.id.status_bar; when no view with that id exists,
     * setStatusBarColor and setStatusBarAlpha do nothing.
     */
    @Nullable
    protected View mStatusBar;
    /**
     * Target of every fragment and navigation method below; it is null until onCreate, so calling
     * any of them earlier throws a NullPointerException.
     */
    private IntentListener mIntentFactory;

    protected void onSetTheme() {
        setTheme(ThemeHelper.getCurrentAppTheme());
    }

    protected void onCreate(Bundle savedInstanceState) {

        // Applied ahead of super.onCreate so the chosen theme is in place before the superclass or
        // any layout inflation reads theme attributes; subclasses can override onSetTheme to pick
        // another.
        onSetTheme();

        super.onCreate(savedInstanceState);

        //初始化软键盘弹出时间隐藏布局显示方式
        initSoftStyle();
        mContext = this;
        // Taken before any content view is set; the content frame belongs to the decor view, which
        // getDecorView creates, so the background colour can be applied at once.
        mRootContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        setDecorBackgroundColor(Color.parseColor("#f1f1f1"));

        // With the default hooks (isNormalStatusBar false, isWhiteStatusBar true) the status bar
        // is made translucent and then switched to dark mode; a subclass returning true from
        // isNormalStatusBar leaves the system bar untouched.
        if (!isNormalStatusBar()) {
            ImmersiveUtil.setStatusBarTranslucent(getWindow());
            //android 5.0 以下系统没有深色模式，状态栏为灰色，与半透明混合后呈现黑色
            if (isWhiteStatusBar()) { //原始状态栏为白色要调整到深色模式
                ImmersiveUtil.setStatusBarDarkMode(getWindow());
            }
        }

        mProgressBar = new MyProgressBar(this);
        //获取参数
        mIntentFactory = new ActivityIntentFactory(this);
        mIntentData = getIntent().getExtras();
        if (mIntentData == null) {
            mIntentData = new Bundle();
        }
        // Subclass hook runs here, before mSharedPreferencesFactory is assigned on the next line,
        // so an override that uses that field will find it null.
        initIntentData(mIntentData);

        mSharedPreferencesFactory = BaseSharedPreferences.getInstance();

    }

    protected void initIntentData(Bundle intentData) {

    }

    /**
     * 初始化软键盘显示方式
     */
    protected void initSoftStyle() {
        // ADJUST_PAN means handResize will not attach the resize helper unless a subclass
        // overrides this method to use ADJUST_RESIZE.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Attaches ResizableHelper only when the layout draws under a translucent status bar on a
     * device where immersion is supported and the window resizes for the keyboard.
     */
    protected void handResize() {
        if (isNormalStatusBar() || !ImmersiveUtil.isSupported()) {
            return;
        }

        WindowManager.LayoutParams param = getWindow().getAttributes();
        // The comparison is exact: ADJUST_RESIZE alone or ADJUST_RESIZE with STATE_ALWAYS_HIDDEN
        // qualifies. The default ADJUST_PAN with STATE_ALWAYS_HIDDEN from initSoftStyle is
        // skipped, as is ADJUST_RESIZE combined with any other state flag.
        if (param.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE ||
                param.softInputMode == (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)) {
            ResizableHelper.assistActivity(this);
        }
    }

    protected void setDecorBackgroundColor(@ColorInt int color) {
        if (mRootContentView != null) {
            mRootContentView.setBackgroundColor(color);
        }
    }

    /**
     * Default false makes onCreate apply the translucent status bar and lets handResize run;
     * override to return true to keep the system status bar.
     */
    protected boolean isNormalStatusBar() {
        return false;
    }

    /**
     * 如果只是透明态模式，则只有布局到上方。确定是白色值，否则显示白色。
     */
    protected boolean isWhiteStatusBar() {
        return true;
    }

    protected void setStatusBarColor(@ColorInt int color) {
        if (mStatusBar != null) {
            mStatusBar.setBackgroundColor(color);
        }
    }

    protected void setStatusBarAlpha(float alpha) {
        if (mStatusBar != null) {
            mStatusBar.setAlpha(alpha);
        }
    }

    @Override
    public void setTitle(@StringRes int id) {
        setTitle(this.getString(id));
    }

    /**
     * Shows the text in the title-bar view only and does not call the framework's Activity title;
     * before setContentView, or when the layout has no R.id.tv_title, nothing happens.
     */
    public void setTitle(CharSequence title) {
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    public void setRightTitle(@StringRes int id) {
        setRightTitle(this.getString(id));
    }

    /**
     * Same pattern as setTitle but for the right-hand text view, which is made visible on first
     * use.
     */
    public void setRightTitle(CharSequence title) {
        if (null != mTvRight) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(title);
        }
    }

    /**
     * Runs after every setContentView so the title views are re-read from the new layout; views
     * missing from it leave the fields null and the back button unwired.
     */
    private void initTitlebar() {
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.tv_bar_right);

        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Routed through onClickBack so subclasses can override back handling; the
                    // default just finishes the activity.
                    onClickBack();
                }
            });
        }
    }


    /**
     * The steps run in order: the layout is placed first, then handResize, then the status-bar and
     * title-bar lookups, which need the inflated views to exist.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Unless a subclass reports isFull, on devices where immersion is supported the layout is
        // nested inside the root_container LinearLayout of lib_root_container; otherwise the
        // layout becomes the whole content.
        if (!isFull() && ImmersiveUtil.isSupported()) {
            super.setContentView(R.layout.lib_root_container);
            LinearLayout rootContainer = (LinearLayout) findViewById(R.id.root_container);
            // Passing rootContainer as parent attaches the inflated tree to it and applies that
            // container's layout params.
            inflater.inflate(layoutResID, rootContainer);
        } else {
            super.setContentView(layoutResID);
        }

        handResize();

        mStatusBar = findViewById(R.id.status_bar);

        initTitlebar();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected boolean isFull() {
        // Default false keeps the wrapping container; override to return true to set layouts
        // directly.
        return false;
    }


    public void setContentView(View view) {
        if (!isFull() && ImmersiveUtil.isSupported()) {
            super.setContentView(R.layout.lib_root_container);
            LinearLayout rootContainer = (LinearLayout) findViewById(R.id.root_container);
            // A view passed in directly is added to the container filling it in both directions,
            // replacing whatever layout params it carried.
            rootContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            super.setContentView(view);
        }

        handResize();

        mStatusBar = findViewById(R.id.status_bar);

        initTitlebar();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByIdExt(int resId) {
        // Unchecked cast: the caller's target type decides T, so a mismatched id surfaces as a
        // ClassCastException where the result is assigned.
        return (T) super.findViewById(resId);
    }

    @Override
    public void onClick(View v) {
    }

    public void onClickBack() {
        finish();
    }

    /**
     * Accepts any number of calls and skips null entries, so fields whose calls were never started
     * can be passed as they are; an empty argument list does nothing.
     */
    protected void cancelCall(HttpCall... call) {
        for (HttpCall mCall : call) {
            if (mCall != null) {
                mCall.cancel();
            }
        }
    }

    protected void showLoadingBar() {
        if (mProgressBar != null) {
            mProgressBar.show();
        }
    }

    protected void dismissLoadingBar() {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
    }

    public void hideInputWindow() {

        View view = getCurrentFocus();
        // Only acts when some view holds focus and is attached to a window, since the keyboard is
        // hidden through that view's window token.
        if (view != null && view.getWindowToken() != null) {
            if ((android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    public void showInputWindow(EditText mEditText) {
        InputMethodManager inputMsgManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMsgManager != null) {
            // Flags 0 requests a plain, implicit show for the given EditText.
            inputMsgManager.showSoftInput(mEditText, 0);
        }
    }

    /**
     * 获取fragment事务
     *
     * @return
     */
    public FragmentTransaction getFragmentTransaction() {
        // The fragment helpers from here on forward to mIntentFactory with their arguments
        // unchanged, including the overloads without a FragmentTransaction argument.
        return mIntentFactory.getFragmentTransaction();
    }

    /**
     * fragment管理
     */
    @Override
    public void addFragment(FragmentTransaction ft, int resId, Fragment fT, boolean addBackStack) {
        mIntentFactory.addFragment(ft, resId, fT, addBackStack);
    }

    @Override
    public void removeFragment(FragmentTransaction ft, Fragment fragment) {
        mIntentFactory.removeFragment(ft, fragment);
    }

    @Override
    public void replaceFragment(FragmentTransaction ft, int resId, Fragment fragment, boolean addBackStack) {
        mIntentFactory.replaceFragment(ft, resId, fragment, addBackStack);
    }

    @Override
    public void showFragment(FragmentTransaction ft, Fragment fragment) {
        mIntentFactory.showFragment(ft, fragment);

    }

    @Override
    public void hideFragment(FragmentTransaction ft, Fragment fragment) {
        mIntentFactory.hideFragment(ft, fragment);

    }

    @Override
    public void attachFragment(FragmentTransaction ft, Fragment fragment) {

        mIntentFactory.attachFragment(ft, fragment);
    }

    @Override
    public void detachFragment(FragmentTransaction ft, Fragment fragment) {

        mIntentFactory.detachFragment(ft, fragment);
    }

    @Override
    public void addFragment(int resId, Fragment fT, boolean addBackStack) {
        mIntentFactory.addFragment(resId, fT, addBackStack);
    }

    @Override
    public void removeFragment(Fragment fragment) {
        mIntentFactory.removeFragment(fragment);
    }

    @Override
    public void showFragment(Fragment fragment) {
        mIntentFactory.showFragment(fragment);

    }

    @Override
    public void hideFragment(Fragment fragment) {
        mIntentFactory.hideFragment(fragment);

    }

    @Override
    public void attachFragment(Fragment fragment) {

        mIntentFactory.attachFragment(fragment);
    }

    @Override
    public void detachFragment(Fragment fragment) {

        mIntentFactory.detachFragment(fragment);
    }

    @Override
    public void replaceFragment(int resId, Fragment fragment, boolean addBackStack) {
        mIntentFactory.replaceFragment(resId, fragment, addBackStack);

    }


    /**
     * 图片处理
     */
    @Override
    public void goToCropImage(String imgPath, Uri croppedImgPath, int size) {

        // The navigation, media and install actions below also forward to mIntentFactory with
        // their arguments unchanged.
        mIntentFactory.goToCropImage(imgPath, croppedImgPath, size);
    }

    /**
     * 跳转
     */
    @Override
    public void goToView(String url) {

        mIntentFactory.goToView(url);

    }

    @Override
    public void goToView(String url, Class<?> cls) {
        mIntentFactory.goToView(url, cls);

    }

    @Override
    public void goToOthers(Class<?> cls) {
        mIntentFactory.goToOthers(cls);
    }

    @Override
    public void goToOthersF(Class<?> cls) {
        mIntentFactory.goToOthersF(cls);
    }


    public void goToOthers(Class<?> cls, Bundle bundle) {
        mIntentFactory.goToOthers(cls, bundle);
    }

    @Override
    public void goToOthersF(Class<?> cls, Bundle bundle) {
        mIntentFactory.goToOthersF(cls, bundle);
    }


    @Override
    public void goToOthersForResult(Class<?> cls, Bundle bundle, int requestCode) {

        mIntentFactory.goToOthersForResult(cls, bundle, requestCode);
    }


    /**
     * 跳转(返回带参数)
     */
    @Override
    public void backForResult(Class<?> cls, Bundle bundle, int requestCode) {

        mIntentFactory.backForResult(cls, bundle, requestCode);
    }

    /**
     * 跳到主界面(将某个界面上提最上层)
     */
    @Override
    public void upToHome(Class<?> cls, Bundle bundle) {
        mIntentFactory.upToHome(cls, bundle);
    }

    @Override
    public void upToHome(Class<?> cls) {
        mIntentFactory.upToHome(cls);

    }

    /**
     * 跳到主界面
     */
    @Override
    public void homeAction() {

        mIntentFactory.homeAction();
    }

    /**
     * 跳转网址浏览
     */

    @Override
    public void goToWeb(String url) {
        mIntentFactory.goToWeb(url);
    }

    /**
     * 打电话
     */
    @Override
    public void goToCall(String str) {
        mIntentFactory.goToCall(str);
    }

    /**
     * 发短信
     */
    @Override
    public void goToSms(String str) {
        mIntentFactory.goToSms(str);

    }

    @Override
    public void goToSms(String str, String content) {
        mIntentFactory.goToSms(str, content);

    }

    @Override
    public void installApp(File apk) {

        mIntentFactory.installApp(apk);
    }

    @Override
    public void goToGradingApp() {

        mIntentFactory.goToGradingApp();

    }

    /**
     * 拍照
     */
    @Override
    public void goToPhoto(File tempImg) {
        mIntentFactory.goToPhoto(tempImg);
    }

    /**
     * 打开相册
     */
    @Override
    public void goToGallery() {

        mIntentFactory.goToGallery();

    }

    protected void onDestroy() {

        super.onDestroy();
        // Dismissed after super.onDestroy so a loading indicator that is still showing does not
        // stay attached to the destroyed window.
        dismissLoadingBar();
    }


    /**
     * 带参数回退
     */
    protected void onActivityResult(int requestCode, int resultCode, Bundle extras) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // extras stays null when no Intent came back or it carried no extras, so Bundle-based
        // overrides must handle null.
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        }

        // The superclass receives the original Intent first; the Bundle-only hook below then gets
        // the same request and result codes.
        super.onActivityResult(requestCode, resultCode, data);

        onActivityResult(requestCode, resultCode, extras);
    }

}
