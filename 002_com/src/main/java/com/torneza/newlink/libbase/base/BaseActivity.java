/*
 * Base screen for the app's activities. onCreate sets the theme before super.onCreate, sets the
 * soft-input mode, gives the content area a light grey background, makes the status bar
 * translucent unless a subclass opts out, and passes the intent extras, never null, to
 * initIntentData. setContentView either wraps the layout in a root container that has a status-bar
 * filler view or sets it directly. Afterwards it looks up the status-bar and title-bar views, so
 * the title and status-bar setters only take effect once a layout is set. Subclasses change
 * behaviour by overriding the boolean hooks and the Bundle-based onActivityResult.
 */
package com.torneza.newlink.libbase.base;


import com.com.homelink.newlink.libbase.base.BaseView;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.util.ImmersiveUtil;
import com.com.homelink.newlink.libbase.util.SoftInputUtil;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.util.ResizableHelper;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.ke.lanvanix.loader.a.PluginFragmentActivity;
import com.cydetec.common.dig.refer.DigClient;
import com.cydetec.sdk.analytics.annotations.Pid;

@Pid(value = "fjh_app")
public class BaseActivity extends PluginFragmentActivity implements View.OnClickListener, BaseView {
    /**
     * Assigned to this in onCreate, so it is null before that.
     */
    protected FragmentActivity mContext;
    protected Bundle mIntentData;
    protected FrameLayout mRootContentView;

    /**
     * 标题条
     */
    @Nullable
    protected View mBtnBack;
    @Nullable
    protected TextView mTvTitle;
    @Nullable
    protected TextView mTvRight;

    /**
     * 状态栏填充View
     */
    @Nullable
    protected View mStatusBar;

    /**
     * Created in onCreate, so calling showLoading or dismissLoading before onCreate throws
     * NullPointerException.
     */
    public MyProgressBar mProgressBar;

    /**
     * Runs first in onCreate, before super.onCreate, because a theme has to be set before the
     * window's views are created. Override it to pick a different theme.
     */
    protected void onSetTheme() {

        setTheme(ThemeHelper.getCurrentAppTheme());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onSetTheme();
        super.onCreate(savedInstanceState);

        //初始化软键盘规则
        initSoftStyle();
        mContext = this;

        // The decor's content FrameLayout holds whatever setContentView adds, so its background
        // shows wherever the layout is transparent.
        mRootContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        setDecorBackgroundColor(Color.parseColor("#f1f1f1"));

        //是否在沉浸式状态栏基础上使用普通的状态栏样式
        if (!isNormalStatusBar()) {
            // Translucency is applied only when isNormalStatusBar returns false. Dark status-bar
            // icons are added only when isWhiteStatusBar also returns true, which is the default.
            ImmersiveUtil.setStatusBarTranslucent(getWindow());
            if (isWhiteStatusBar()) {
                ImmersiveUtil.setStatusBarDarkMode(getWindow());
            }
        }

        mProgressBar = new MyProgressBar(this);
        // getExtras returns null when the intent carries no extras, so an empty Bundle is put in
        // its place and initIntentData never receives null.
        mIntentData = getIntent().getExtras();
        if (mIntentData == null) {
            mIntentData = new Bundle();
        }
        initIntentData(mIntentData);
        // mStatusBar is assigned only in setContentView. If no layout has been set yet, this call
        // does nothing, and setContentView(int) applies the same color once it finds the view.
        setStatusBarColor(0xff934308);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the new intent to DigClient after the framework has handled it.
        DigClient.onNewIntent(this, intent);
    }

    /**
     * Returning true makes both setContentView overloads skip the root container and its
     * status-bar filler, placing the layout directly in the content area.
     */
    @TargetApi(19)
    protected boolean isFull() {
        return false;
    }

    protected void initIntentData(Bundle intentData) {

    }

    /**
     * 界面是否需要自动隐藏键盘
     */
    protected boolean autoHideSoftWindow() {
        // Returning true makes dispatchTouchEvent hand every touch to SoftInputUtil before normal
        // dispatch.
        return false;
    }

    /**
     * 初始化软键盘属性。
     */
    protected void initSoftStyle() {
        // The keyboard starts hidden and the window pans instead of resizing. handResize only acts
        // on ADJUST_RESIZE modes, so a subclass must override this method to get the resize
        // helper.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 是否使用普通状态栏样式
     * 默认使用沉浸式状态栏
     */
    protected boolean isNormalStatusBar() {
        // Returning true skips the translucent status bar in onCreate and also turns off the
        // resize helper in handResize.
        return false;
    }

    /**
     * 是否为白色状态栏（状态栏使用深色模式）
     */
    protected boolean isWhiteStatusBar() {
        return true;
    }

    /**
     * 处理键盘挤压
     */
    protected void handResize() {
        // The helper is attached only for translucent status bars on devices ImmersiveUtil
        // supports, and only when the soft-input mode is exactly ADJUST_RESIZE, either alone or
        // with STATE_ALWAYS_HIDDEN. Any other flag combination, such as ADJUST_RESIZE with
        // STATE_VISIBLE, is skipped.
        if (!isNormalStatusBar() && ImmersiveUtil.isSupported()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    || params.softInputMode == (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)) {
                ResizableHelper.assistActivity(this);
            }
        }
    }

    protected void setDecorBackgroundColor(@ColorInt int color) {
        // mRootContentView is found in onCreate, so calls made before that are ignored.
        if (mRootContentView != null) {
            mRootContentView.setBackgroundColor(color);
        }
    }

    /**
     * 状态栏颜色
     *
     * @param color
     */
    protected void setStatusBarColor(@ColorInt int color) {
        // Ignored while the current layout has no view with id status_bar.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are read before the framework handles the result, then the Bundle overload is
        // called with them. They are null when data is null or carries no extras.
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        }
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, extras);
    }

    protected void onActivityResult(int requestCode, int resultCode, Bundle extras) {
    }

    public <T extends View> T findViewByIdExt(int viewId) {
        // This is an unchecked cast: T is inferred from the assignment target, and a type mismatch
        // shows up as a ClassCastException where the result is used.
        return (T) super.findViewById(viewId);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading indicator that is still showing when the activity goes away.
        dismissLoading();
    }

    @Override
    public void showLoading() {
        mProgressBar.show();
    }

    @Override
    public void dismissLoading() {
        mProgressBar.dismiss();
    }

    @Override
    public void setTitle(@StringRes int resId) {
        setTitle(getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTvTitle is found by initTitlebar after setContentView. Before that, or in layouts
        // without tv_title, the title is silently dropped. Setting a title also makes the view
        // visible.
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    public void setRightTitle(@StringRes int resId) {
        setRightTitle(getString(resId));
    }

    public void setRightTitle(CharSequence title) {
        if (mTvRight != null) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(title);
        }
    }

    private void initTitlebar() {
        // Looked up again after every setContentView, so the views come from whichever layout is
        // current. Any view that is missing stays null, and the matching setters then do nothing.
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_bar_right);
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onClickBack so that subclasses can replace finishing with their
                    // own back behaviour.
                    onClickBack();
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // With immersive support and isFull false, the layout is inflated into root_container of
        // lib_root_container, which supplies the status_bar filler. Inflating with a root attaches
        // the result to container.
        if (!isFull() && ImmersiveUtil.isSupported()) {
            super.setContentView(R.layout.lib_root_container);
            LinearLayout container = (LinearLayout) findViewById(R.id.root_container);
            mInflater.inflate(layoutResID, container);
        } else {
            super.setContentView(layoutResID);
        }
        // Runs after the content is set and reads whatever soft-input mode onCreate or a subclass
        // left on the window.
        handResize();
        mStatusBar = findViewById(R.id.status_bar);
        setStatusBarColor(0xff934308);
        initTitlebar();

    }

    @Override
    public void setContentView(View view) {
        if (!isFull() && ImmersiveUtil.isSupported()) {
            super.setContentView(R.layout.lib_root_container);
            LinearLayout container = (LinearLayout) findViewById(R.id.root_container);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            super.setContentView(view);
        }
        handResize();
        mStatusBar = findViewById(R.id.status_bar);
        initTitlebar();
    }

    public void onClickBack() {
        this.finish();
    }

    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // SoftInputUtil sees the event first. super.dispatchTouchEvent still runs and its result
        // is returned, so subclasses overriding this must call super.
        if (autoHideSoftWindow()) {
            SoftInputUtil.dispatchTouchEvent(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
