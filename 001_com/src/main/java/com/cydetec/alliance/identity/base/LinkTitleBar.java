/*
 * Builds a title bar from XML attributes. The constructor inflates the title_bar layout into
 * itself, reads the back, left, title, right and sub-right settings, binds the child views,
 * applies the settings and pads the top for the status bar. After that, the setters write straight
 * to the bound child views, so bindView has to run before any of them. In back mode the left view
 * calls the host activity's onBackPressed; otherwise it shows a custom icon and text.
 */
package com.cydetec.alliance.identity.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.cydetec.alliance.common.base.ActivityStatusInterface;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lib_identity.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describe: 通用标题栏
 */
public class LinkTitleBar extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are child views found by bindView, and each stays null if the layout lacks the
     * matching id.
     */
    public TextView mLeftView;
    public TextView mTitle;
    public TextView mRightView;
    public ViewGroup mRightRootView;
    public TextView mSubRightView;
    public ViewGroup mSubRightRootView;

    public LinkTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar, this);

        // Unset resource attributes read as 0, which later checks treat as absent. right_text is
        // read as a plain string, so a missing one is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinkTitleBar);
        boolean isShowBack = typedArray.getBoolean(R.styleable.LinkTitleBar_show_back, false);
        int leftImgRes = typedArray.getResourceId(R.styleable.LinkTitleBar_left_img, 0);
        int leftTextRes = typedArray.getResourceId(R.styleable.LinkTitleBar_left_text, 0);
        int titleTextRes = typedArray.getResourceId(R.styleable.LinkTitleBar_title_res, 0);
        String rightText = typedArray.getString(R.styleable.LinkTitleBar_right_text);
        int rightImgRes = typedArray.getResourceId(R.styleable.LinkTitleBar_right_img, 0);
        int subRightTextRes = typedArray.getResourceId(R.styleable.LinkTitleBar_sub_right_text, 0);
        int subRightImgRes = typedArray.getResourceId(R.styleable.LinkTitleBar_sub_right_img, 0);
        typedArray.recycle();

        bindView();

        // When show_back is true, left_img is ignored: the back icon is drawn and only left_text
        // is applied.
        if (isShowBack) {
            mLeftView.setVisibility(VISIBLE);
            if (leftTextRes != 0) {
                mLeftView.setText(leftTextRes);
            }
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_normal, 0, 0, 0);
            // The back click is wired only when the context is an Activity; otherwise the back
            // icon shows with no handler.
            if (context instanceof Activity) {
                mLeftView.setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        // If the analytics bridge returns 1, the click ends here.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5382,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        // Going back is skipped while the host reports itself stopped. A host
                        // without this interface still goes back.
                        if (context instanceof ActivityStatusInterface && ((ActivityStatusInterface) context).isStopped()) {
                            return;
                        }
                        ((Activity) context).onBackPressed();
                    }
                });
            }
        } else {
            // Outside back mode, the left icon and text are applied separately; if neither is set,
            // the left view keeps what the layout gave it.
            if (leftImgRes != 0) {
                mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftImgRes, 0, 0, 0);
            }

            if (leftTextRes != 0) {
                mLeftView.setText(leftTextRes);
            }
        }

        // The title is shown only when title_res is set; otherwise it is GONE and takes no space.
        if (titleTextRes != 0) {
            mTitle.setText(titleTextRes);
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle.setVisibility(GONE);
        }

        // The right view is hidden only when both its text and its image are missing; either one
        // alone makes it visible.
        if (TextUtils.isEmpty(rightText) && rightImgRes == 0) {
            mRightView.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(rightText)) {
                mRightView.setText(rightText);
            }

            if (rightImgRes != 0) {
                mRightView.setCompoundDrawablesWithIntrinsicBounds(rightImgRes, 0, 0, 0);
            }

            mRightView.setVisibility(VISIBLE);
        }
        // Sub-right becomes visible when text or an image is given, but nothing here hides it, so
        // its layout default applies when both are missing.
        if (subRightTextRes != 0) {
            mSubRightView.setVisibility(VISIBLE);
            mSubRightView.setText(subRightTextRes);
        }
        if (subRightImgRes != 0) {
            mSubRightView.setVisibility(VISIBLE);
            mSubRightView.setCompoundDrawablesWithIntrinsicBounds(subRightImgRes, 0, 0, 0);
        }
        if (isInEditMode()) { //编辑模式下用固定的 20dp 代替状态栏高度
            setPadding(getPaddingLeft(), getPaddingTop() + DensityUtil.dip2px(context, 20), getPaddingRight(), getPaddingBottom());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above, the status bar height is added on top of any XML top padding;
            // on older releases no extra padding is added.
            setPadding(getPaddingLeft(), getPaddingTop() + UIUtils.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        }
    }

    private void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5373, new Class[0], void.class).isSupported) {
            return;
        }
        // The casts assume these ids are TextViews and ViewGroups in title_bar; any other view
        // type throws ClassCastException.
        mLeftView = (TextView) findViewById(R.id.left);
        mTitle = (TextView) findViewById(R.id.title);
        mRightView = (TextView) findViewById(R.id.right);
        mRightRootView = (ViewGroup) findViewById(R.id.right_root);
        mSubRightView = (TextView) findViewById(R.id.sub_right);
        mSubRightRootView = (ViewGroup) findViewById(R.id.sub_right_root);
    }

    /**
     * This replaces any listener set in the constructor, including the back handler.
     */
    public void setOnLeftClickListener(OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 5374,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        mLeftView.setOnClickListener(onClickListener);
    }

    /**
     * This sets only the click handler and does not change visibility, so the right view stays
     * hidden if neither text nor image was configured.
     */
    public void setOnRightClickListener(OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 5375,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        mRightView.setOnClickListener(onClickListener);
    }

    public void setOnSubRightClickListener(OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 5376,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        mSubRightView.setOnClickListener(onClickListener);
    }

    public void setTitleText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 5377, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // A title that is empty after trimming hides the view; otherwise the original, untrimmed
        // text is shown.
        if (StringUtil.isEmpty(StringUtil.trim(title))) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        }
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public ViewGroup getRightRootView() {
        return mRightRootView;
    }

    public ViewGroup getSubRightRootView() {
        return mSubRightRootView;
    }

    /**
     * Both text and icon are overwritten, and a drawable of 0 removes the left icon; visibility is
     * left as it is.
     */
    public void setLeftView(int drawable, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawable), text}, this, changeQuickRedirect, false, 5378,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        mLeftView.setText(text);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    /**
     * Unlike setLeftView, this also makes the right view visible, even when the text is empty and
     * the drawable is 0.
     */
    public void setRightView(int drawable, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawable), text}, this, changeQuickRedirect, false, 5379,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        mRightView.setText(text);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        mRightView.setVisibility(VISIBLE);
    }

    public void setSubRightView(int drawable, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawable), text}, this, changeQuickRedirect, false, 5380,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        mSubRightView.setText(text);
        mSubRightView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        mSubRightView.setVisibility(VISIBLE);
    }

    /**
     * Only VISIBLE, INVISIBLE or GONE are accepted, as checked by lint through VisibleType; the
     * value goes straight to the right view.
     */
    public void setRightViewVisible(@VisibleType int visibleType) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibleType)}, this, changeQuickRedirect, false, 5381,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        mRightView.setVisibility(visibleType);
    }

    /**
     * This source-only annotation limits int parameters to the three View visibility constants and
     * has no runtime effect.
     */
    @IntDef({
            View.VISIBLE,
            View.INVISIBLE,
            View.GONE
    })
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface VisibleType {

    }

}
