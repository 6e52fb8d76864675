/*
 * Base dialog that builds its window on a PluginWindowContext, which combines the host Activity
 * with the library context. It sizes the window after every setContentView: full width by default,
 * or wrap-content width when setIsWidthWrap(true) was called first. The height is always
 * wrap-content. Chainable setters adjust gravity, size and dim, and an optional callback runs
 * after back is pressed.
 */
package com.torneza.newlink.libbase.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.base.PluginWindowContext;
import com.torneza.newlink.libcore.config.LibConfig;

public class BaseDialog extends Dialog {

    private OnBackCallback mOnBackCallback;
    /**
     * Read only inside the setContentView overloads, so it must be set before the content is
     * supplied.
     */
    private boolean mIsWidthWap = false;  //默认宽度铺满屏幕

    public BaseDialog(Context context) {
        this(context, R.style.base_dialog_base);
    }

    public BaseDialog(Context context, int theme) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        super(new PluginWindowContext((Activity) context, LibConfig.getContext()), theme);
    }

    public void setIsWidthWrap(boolean isWidthWap) {
        mIsWidthWap = isWidthWap;
    }

    @CallSuper
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The window size is applied after super.setContentView. A later call to setLayout(int,
        // int) replaces this width and height.
        if (getWindow() != null) {
            getWindow().setLayout(mIsWidthWap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @CallSuper
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        if (getWindow() != null) {
            getWindow().setLayout(mIsWidthWap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @CallSuper
    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (getWindow() != null) {
            getWindow().setLayout(mIsWidthWap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public BaseDialog setGravity(int gravity) {
        // Each chainable setter does nothing when there is no window, but still returns this so
        // chaining continues.
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
        return this;
    }

    public BaseDialog setLayout(int width, int height) {
        if (getWindow() != null) {
            getWindow().setLayout(width, height);
        }
        return this;
    }

    public BaseDialog setDimAmount(float amount) {
        if (getWindow() != null) {
            getWindow().setDimAmount(amount);
        }
        return this;
    }

    public void setOnBackCallback(OnBackCallback onBackCallback) {
        this.mOnBackCallback = onBackCallback;
    }

    @Override
    public void onBackPressed() {
        // super handles back first, cancelling the dialog when it is cancelable, and then the
        // callback runs whether or not the dialog was cancelled.
        super.onBackPressed();
        if (mOnBackCallback != null) {
            mOnBackCallback.onBack();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnBackCallback {
        public void onBack();
    }

}
