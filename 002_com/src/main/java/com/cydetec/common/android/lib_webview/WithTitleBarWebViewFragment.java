/*
 * Adds a native title bar above the JS-bridge web view: back and close buttons, a title, and a row
 * of right-side buttons that the page fills through bridge callbacks. The floating flag, read from
 * the arguments in onCreate, picks the layout in initLayoutId and makes resetTitleBar skip most
 * styling. Colors set through the chaining setters before initView are applied when resetTitleBar
 * runs there. Scroll gestures from the ScrollWebView reach onUp, which slides the bar up and back
 * by animating its top margin, but only when the animation flag is on. Subclasses decide what a
 * right button with a click URL does.
 */
package com.cydetec.common.android.lib_webview;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.android.R;
import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.android.lib_webview.util.ImageLoader;
import com.cydetec.common.android.lib_webview.util.TintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：标题栏
 */
public abstract class WithTitleBarWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreate. A missing key or a missing arguments bundle leaves both
     * flags false.
     */
    public static final String FLOATING = "floating";
    public static final String OPEN_ANIM = "openAnim";
    private ImageLoader mImageLoader;

    /**
     * In floating mode the fragment uses the floating layout and skips tinting, bar background,
     * the divider, showing the title and fixed image button sizes.
     */
    protected boolean mIsFloating;
    protected boolean mIsOpenAnim;
    protected ImageView mBtnBack;
    protected ImageView mBtnClose;
    protected TextView mTvTitle;
    protected LinearLayout mTitleBar;
    /**
     * Layout params cached from the bar. performAnim writes topMargin on this object and requests
     * layout, so the bar's parent must give it margin params or the cast in initView fails.
     */
    private ViewGroup.MarginLayoutParams mTitleBarParams;

    /**
     * Read lazily in onUp. It stays 0, and is read again on the next call, until the bar has been
     * laid out.
     */
    private int mTitleBarHeight;
    private View mDividerTitlebarBottom;
    private boolean mIsShowTitleBarBottomLine;
    private Drawable mBackDrawable;
    private Drawable mCloseDrawable;
    protected LinearLayout mRightButtonContainer;
    /**
     * For this field and mTitleBarColor, 0 means unset, so a color value of 0 is treated as no
     * color.
     */
    @ColorInt
    private int mTextColor;
    @ColorInt private int mTitleBarColor;
    /**
     * True while the bar is slid up. It stops repeated scroll states from restarting the same
     * animation.
     */
    private boolean mIsHide;
    /**
     * The running animation. It is cancelled before a new one starts and when the view is
     * destroyed.
     */
    private ValueAnimator mCurrAnim;

    private InnerJsCallback mInnerJsCallback;
    private int mRightButtonSize; // 右侧按钮的size

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsFloating = getArguments().getBoolean(FLOATING);
            mIsOpenAnim = getArguments().getBoolean(OPEN_ANIM);
        }
    }

    @CallSuper
    @Override protected void initView(View root) {
        super.initView(root);
        // The back and close drawables are kept so resetTitleBar can pass them to TintUtil with
        // the text color before setting them on the buttons.
        mRightButtonSize = getResources().getDimensionPixelSize(R.dimen.bwv_rightbutton_size);
        mBackDrawable = ContextCompat.getDrawable(mActivity, R.drawable.icon_bwv_back_normal);
        mCloseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.icon_bwv_close_normal);
        // The title text and right container are looked up inside the bar, while the divider and
        // both buttons come from the root. The web view must be a ScrollWebView for the scroll
        // listener cast.
        mTitleBar = (LinearLayout) root.findViewById(R.id.title_bar);
        mTitleBarParams = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
        mDividerTitlebarBottom = root.findViewById(R.id.divider_titlebar_bottom);
        mTvTitle = (TextView) mTitleBar.findViewById(R.id.tv_title);
        mRightButtonContainer = (LinearLayout) mTitleBar.findViewById(R.id.right_container);
        ((ScrollWebView) mWebView).setOnScrollListener(new MyOnScrollChangeListener());

        mBtnBack = (ImageView) root.findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnClose = (ImageView) root.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        // Applies any colors and divider choice set through the setters before the view was
        // created.
        resetTitleBar();
    }

    /**
     * Applies only values that are set, so a zero color keeps the layout's styling. In floating
     * mode the icons, bar background and divider are left alone, and the divider is always hidden.
     */
    public void resetTitleBar() {
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
            if (!mIsFloating) {
                TintUtil.tintDrawable(mBackDrawable, mTextColor);
                mBtnBack.setImageDrawable(mBackDrawable);
                TintUtil.tintDrawable(mCloseDrawable, mTextColor);
                mBtnClose.setImageDrawable(mCloseDrawable);
            }
        }
        if (mTitleBarColor != 0 && !mIsFloating) {
            mTitleBar.setBackgroundColor(mTitleBarColor);
        }
        if (mIsShowTitleBarBottomLine && !mIsFloating) {
            mDividerTitlebarBottom.setVisibility(View.VISIBLE);
        } else {
            mDividerTitlebarBottom.setVisibility(View.GONE);
        }
    }

    @Override protected int initLayoutId() {
        if (mIsFloating) {
            return R.layout.lib_bwv_with_floating_titlebar_webview;
        }
        return R.layout.lib_bwv_with_titlebar_webview;
    }

    /**
     * The callback is created even when the bridge is null, in which case the page's title, button
     * and animation calls never reach this fragment.
     */
    @Override protected void onRegisterJS() {
        super.onRegisterJS();
        mInnerJsCallback = new MyInnerJsCallback();
        if (mHybridBridgeLJ != null) {
            mHybridBridgeLJ.setInnerCallback(mInnerJsCallback);
        }
    }

    @CallSuper
    @Override protected void onPageFinished(WebView view, String url, boolean isReload) {
        super.onPageFinished(view, url, isReload);
        // The close button appears once a loaded page has history to go back to. Nothing here
        // hides it again.
        if (mBtnClose.getVisibility() == View.GONE && view.canGoBack()) {
            mBtnClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The setters return this for chaining. The color and divider setters only show once
     * resetTitleBar runs.
     */
    public WithTitleBarWebViewFragment setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public WithTitleBarWebViewFragment showTitleBarBottomLine(boolean show) {
        mIsShowTitleBarBottomLine = show;
        return this;
    }

    public WithTitleBarWebViewFragment setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        return this;
    }

    public WithTitleBarWebViewFragment setTitleBarColor(@ColorInt int titleBarColor) {
        mTitleBarColor = titleBarColor;
        return this;
    }

    /**
     * Picks the button view in this order: a supplied view, an image from imageUrl, a drawable,
     * and otherwise text from name. With an image URL but no ImageLoader, the ImageView stays
     * empty.
     */
    @NonNull private View createRightButton(@NonNull final RightButtonBean bean) {
        View ret;
        if (bean.view != null) {
            ret = bean.view;
        } else if (!TextUtils.isEmpty(bean.imageUrl)) {
            ImageView view = createImageView();
            ret = view;
            if (mImageLoader != null) {
                mImageLoader.displayImage(mActivity, view, bean.imageUrl);
            }
        } else if (bean.drawable != null) {
            ImageView view = createImageView();
            ret = view;
            view.setImageDrawable(bean.drawable);
        } else {
            TextView view = createTextView();
            ret = view;
            view.setText(bean.name);
            if (mTextColor != 0) {
                view.setTextColor(mTextColor);
            }
        }
        // A click runs the bean's action first, then calls onClickRightButton only if a click URL
        // is set. A bean with both does both.
        ret.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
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

    private TextView createTextView() {
        TextView textView = new TextView(mActivity);
        // Text is 14dp, in mTextColor or in white when no text color is set.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (mTextColor != 0) {
            textView.setTextColor(mTextColor);
        } else {
            textView.setTextColor(Color.WHITE);
        }
        return textView;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(mActivity);
        // In floating mode no layout params are set, so the container's defaults apply when the
        // view is added.
        if (!mIsFloating) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize));
        }
        return imageView;
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        // Back goes through goBack. Close finishes the activity, and is skipped when mActivity is
        // null.
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.btn_close) {
            if (mActivity != null) { mActivity.finish(); }
        }
    }

    protected abstract void onClickRightButton(@NonNull RightButtonBean bean);

    /**
     * Animates the bar's top margin across the given values over 300 ms. Any earlier run is
     * cancelled first, so two animators never write the margin at once.
     */
    private void performAnim(float... values) {
        if (mCurrAnim != null) {
            mCurrAnim.cancel();
        }
        mCurrAnim = ValueAnimator.ofFloat(values);
        mCurrAnim.setDuration(300);
        mCurrAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float currValue = (float) animation.getAnimatedValue();
                mTitleBarParams.topMargin = (int) currValue;
                mTitleBar.requestLayout();
            }
        });
        mCurrAnim.start();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // Drops the bridge callback and stops the animation before the base class tears the view
        // down.
        mInnerJsCallback = null;
        if (mCurrAnim != null) {
            mCurrAnim.cancel();
        }
        super.onDestroyView();
    }

    /**
     * With clearLocal true, only buttons tagged by addRightButton are removed; with false, only
     * page-created buttons are. Views are collected first and removed afterwards, because removing
     * by index while iterating would shift the children and skip some.
     */
    public void clearRightButton(boolean clearLocal) {
        List<View> localButtons = new ArrayList<>();
        for (int i = 0; i < mRightButtonContainer.getChildCount(); i++) {
            View currView = mRightButtonContainer.getChildAt(i);
            Object localButton = currView.getTag(R.string.localbutton);
            if (localButton != null && clearLocal) {
                localButtons.add(currView);
            } else if (localButton == null && !clearLocal){
                localButtons.add(currView);
            }
        }
        for (int i = 0; i < localButtons.size(); i++) {
            mRightButtonContainer.removeView(localButtons.get(i));
        }
    }

    @Nullable
    public View addRightButton(RightButtonBean bean, boolean visible) {
        if (bean != null) {
            View view = createRightButton(bean);
            // This tag marks a native button, so page updates, which call clearRightButton(false),
            // leave it in place.
            view.setTag(R.string.localbutton, true);
            if (!visible) {
                view.setVisibility(View.GONE);
            }
            mRightButtonContainer.addView(view);
            return view;
        }
        return null;
    }

    /**
     * State -1 hides the bar and 1 shows it; other values do nothing. For example, with a 48 px
     * bar, hiding animates topMargin from its current value to -48, moving the bar fully above its
     * slot, and showing returns it to 0. Starting from the current margin lets a reversal continue
     * from mid-animation.
     */
    public void onUp(int state) {
        if (mTitleBarHeight == 0) {
            mTitleBarHeight = mTitleBar.getHeight();
        }
        if (!mIsHide && state == -1) {
            mIsHide = true;
            performAnim(mTitleBarParams.topMargin, -mTitleBarHeight);
        } else if (mIsHide && state == 1) {
            mIsHide = false;
            performAnim(mTitleBarParams.topMargin, 0);
        }
    }

    private class MyInnerJsCallback implements InnerJsCallback {

        @Override public void openNaviAnimation(String toggle) {
            // Any value other than "1", including null, turns the scroll-driven hide and show off.
            mIsOpenAnim = "1".equals(toggle);
        }

        @Override public void setPageTitleInNative(String title) {
            // An empty or null title hides the text. In floating mode a non-empty title is set,
            // but its visibility is left as it is.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(title);
                if (!mIsFloating) {
                    mTvTitle.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override public void setRightButtonInNative(@Nullable List<RightButtonBean> data) {
            // An empty or null list only clears the page's buttons, which setRightButton2InNative
            // would also do.
            if (data == null || data.size() == 0) {
                clearRightButton(false);
            } else {
                setRightButton2InNative(data);
            }
        }

        @Override public void setRightButton2InNative(@Nullable List<RightButtonBean> data) {
            // The page's list replaces its earlier buttons rather than adding to them. Null
            // entries are skipped, and the new views go after any native buttons that remain.
            clearRightButton(false);
            if (data == null || data.size() == 0) {
                return;
            }
            for (RightButtonBean bean : data) {
                if (bean != null) {
                    mRightButtonContainer.addView(createRightButton(bean));
                }
            }
        }
    }

    private class MyOnScrollChangeListener implements ScrollWebView.OnScrollChangeListener{
        @Override public void onScrollChange(int newX, int newY, int oldY) {

        }

        @Override public void onUp(int state) {
            // Gestures are ignored unless the OPEN_ANIM argument or the page turned the animation
            // on.
            if (!mIsOpenAnim) {
                return;
            }
            WithTitleBarWebViewFragment.this.onUp(state);
        }

        @Override public void onPageEnd() {

        }

        @Override public void onPageTop() {

        }
    }
}
