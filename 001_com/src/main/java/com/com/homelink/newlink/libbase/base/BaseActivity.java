/*
 * Base screen that applies the current theme, hides the soft keyboard on outside taps, makes the
 * status bar translucent, and wraps content layouts in a shared root container with a status-bar
 * view and a title bar. onCreate sets up the theme, the window and the loading widgets, then hands
 * a never-null extras Bundle to initIntentData. setContentView must then be called so that
 * mStatusBar, mTvTitle, mTvRight and mBtnBack are looked up. Subclasses tune behaviour by
 * overriding the boolean hooks isNormalStatusBar, isWhiteStatusBar, isFull, isSaveFragment and
 * autoHideSoftWindow.
 */
package com.com.homelink.newlink.libbase.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.util.ImmersiveUtil;
import com.com.homelink.newlink.libbase.util.SoftInputUtil;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.LoadingBar;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.common.utils.ResizableHelper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.i.a.LoaderFragmentActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BaseActivity extends LoaderFragmentActivity {

    protected Activity mContext;
    protected FrameLayout mRootContentView;
    protected MyProgressBar mProgressBar;
    protected LoadingBar mLoadingBar;
    protected Bundle mIntentData;

    /**
     * Runs before super.onCreate, because a theme set after the window's views exist would not
     * apply to them; override it to pick a fixed theme.
     */
    protected void onSetTheme(){
        setTheme(ThemeHelper.getCurrentAppTheme());
    }

    /**
     * Hook for subclasses to read launch arguments; the bundle is the intent extras or an empty
     * Bundle, never null.
     */
    protected void initIntentData(Bundle bundle){};

    /**
     * Stays null until setContentView runs, or when the layout has no R.id.tv_title; setTitle then
     * does nothing.
     */
    @Nullable
    protected TextView mTvTitle;

    @Nullable
    protected TextView mTvRight;

    /**
     * Looked up as R.id.status_bar after each setContentView; the status bar color and alpha
     * setters skip it while it is null.
     */
    @Nullable
    protected View mStatusBar;

    @Nullable
    protected View mBtnBack;

    /**
     * Keys under which the support and platform fragment activities store fragment state;
     * onSaveInstanceState strips both when isSaveFragment returns false.
     */
    public static final String FRAGMENTS_TAG1 = "android:support:fragments";
    public static final String FRAGMENTS_TAG2 = "android:fragments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onSetTheme();
        super.onCreate(savedInstanceState);
        initSoftStyle();

        mContext = this;
        // The window's android.R.id.content frame, kept so setDecorBackgroundColor can paint
        // behind every screen; it must be assigned before the next line.
        mRootContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        setDecorBackgroundColor(Color.parseColor("#f1f1f1"));

        // With the default hooks (isNormalStatusBar false, isWhiteStatusBar true), the status bar
        // is made translucent and switched to dark mode.
        if (!isNormalStatusBar()) {
            ImmersiveUtil.setStatusBarTranslucent(getWindow());
            if (isWhiteStatusBar()) {
                ImmersiveUtil.setStatusBarDarkMode(getWindow());
            }
        }

        // Both loading widgets are created here, so showLoadingBar and dismissLoadingBar must not
        // be called before onCreate has run.
        mProgressBar = new MyProgressBar(mContext);
        mLoadingBar = new LoadingBar(mContext);

        mIntentData = getIntent().getExtras();
        if(mIntentData==null){
            mIntentData = new Bundle();
        }

        initIntentData(mIntentData);
    }


    protected boolean isSaveFragment() {
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removing the saved fragment state means a recreated activity starts without the
        // fragments it had before.
        if(!isSaveFragment()) {
            outState.remove(FRAGMENTS_TAG1);
            outState.remove(FRAGMENTS_TAG2);
        }
    }

    /**
     * 增加Touch拦截
     * 点击输入框外的其他地方，隐藏输入法
     *
     * @see #autoHideSoftWindow()
     */
    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoHideSoftWindow()) {
            SoftInputUtil.dispatchTouchEvent(this, ev);
        }

        // The event always reaches normal dispatch, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击EditText之外的地方是否自动收起软键盘
     */
    protected boolean autoHideSoftWindow() {
        return true;
    }

    protected void initSoftStyle() {
        // The keyboard is hidden on entry and the window is panned rather than resized; with this
        // default, handResize never calls ResizableHelper.
        this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Acts only when the status bar is translucent. The soft input mode must equal ADJUST_RESIZE
     * alone, or ALWAYS_HIDDEN plus ADJUST_RESIZE, so any other flag combination is skipped.
     */
    private void handResize() {
        if (!isNormalStatusBar() && ImmersiveUtil.isSupported()) {
            final LayoutParams params = getWindow().getAttributes();
            if (params.softInputMode == LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    || params.softInputMode == (LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_RESIZE)) {
                ResizableHelper.assistActivity(this);
            }
        }
    }

    protected void setDecorBackgroundColor(@ColorInt int resColor) {
        if (mRootContentView != null) {
            mRootContentView.setBackgroundColor(resColor);
        }
    }

    /**
     * Returning false means the status bar is made translucent in onCreate, and content is wrapped
     * in the root container when ImmersiveUtil is supported.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected boolean isNormalStatusBar(){
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected boolean isWhiteStatusBar(){
        return true;
    }

    /**
     * Returning true skips the root container, so the given layout becomes the content view
     * directly.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected boolean isFull(){
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusBarColor(@ColorInt int resColor) {
        if (mStatusBar != null) {
            mStatusBar.setBackgroundColor(resColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusBarAlpha(float alpha){
        if (mStatusBar != null) {
            mStatusBar.setAlpha(alpha);
        }
    }



    @Override
    public void setTitle(@StringRes int titleId) {
        // Resolves the string and routes it through setTitle(CharSequence), which shows the title
        // view only if it exists.
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        if(mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    public void setRightTitle(@StringRes int titleId){
        setRightTitle(getString(titleId));
    }

    public void setRightTitle(CharSequence sequence){
        if (mTvRight != null) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(sequence);
        }
    }

    /**
     * Must run after the content view is set, since it finds the back button and title views in
     * the current layout.
     */
    private void initTitlebar(){
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.tv_bar_right);

        if (mBtnBack != null){
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back action runs unless the analytics bridge returns 1 for this click.
                    if (1!= AnalyticsEventsBridge.onViewClick(v,this)){
                        onClickBack();
                    }
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The caller's layout is inflated into root_container inside lib_root_container, so the
        // status-bar view and title bar from that container sit above it.
        if (!isFull() && ImmersiveUtil.isSupported()) {
            super.setContentView(R.layout.lib_root_container);
            LinearLayout container = (LinearLayout) findViewById(R.id.root_container);
            getLayoutInflater().inflate(layoutResID, container);
        } else {
            super.setContentView(layoutResID);
        }
        // These lookups follow the content change so they see the new view tree; R.id.status_bar
        // is found only if the new tree contains it.
        handResize();
        mStatusBar = findViewById(R.id.status_bar);
        initTitlebar();
    }

    @Override
    public void setContentView(View view) {
        if (!isFull() && ImmersiveUtil.isSupported()) {
            super.setContentView(R.layout.lib_root_container);
            LinearLayout container = (LinearLayout) findViewById(R.id.root_container);
            // The view fills the container in both directions.
            container.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        } else {
            super.setContentView(view);
        }
        handResize();
        mStatusBar = findViewById(R.id.status_bar);
        initTitlebar();
    }

    public void onClickBack(){
        finish();
    }

    /** The focused loading dialog (what the plug-in's screens call through BaseView). */
    public void showLoading() {
        // Uses the focused MyProgressBar rather than the LoadingBar.
        showLoadingBar(true);
    }

    public void dismissLoading() {
        dismissLoadingBar(true);
    }

    /**
     * Passing true selects the MyProgressBar and false the LoadingBar; each widget is shown or
     * dismissed independently of the other.
     */
    public void showLoadingBar(boolean isFocus){
        if (isFocus) {
            mProgressBar.show();
        }else {
            mLoadingBar.show();
        }
    }


    public void dismissLoadingBar(boolean isFocus){
        if (isFocus) {
            mProgressBar.dismiss();
        }else {
            mLoadingBar.dismiss();
        }
    }


    /**
     * Cancels each given call in order, skipping null entries; an empty argument list does
     * nothing.
     */
    protected final void cancelCall(HttpCall ...call){
        for (HttpCall httpCall : call){
            if (httpCall != null){
                httpCall.cancel();
            }
        }
    }

    public <T extends View> T findViewByIdExt(int id) {
        // Unchecked cast: if the view is of another type, the caller's assignment throws
        // ClassCastException.
        return (T) super.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        //强制dismiss掉dialog
        dismissLoadingBar(true);
        // Both widgets are dismissed, whichever of them is showing, before the activity is torn
        // down.
        dismissLoadingBar(false);
        super.onDestroy();
    }

}
