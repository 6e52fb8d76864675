/*
 * Dialog base that is built on a plugin window context wrapping the host Activity and sizes its
 * window to wrap its height, with the width either wrapping or filling depending on
 * setIsWidthWrap. The gravity and dim setters return the dialog for chaining, and an optional
 * callback runs after the normal back handling.
 */
package com.com.homelink.newlink.libbase.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.ViewGroup.LayoutParams;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.base.PluginWindowContext;
import com.torneza.newlink.libcore.config.LibConfig;

public class BaseDialog extends Dialog {

    private boolean mIsWidthWap = true;

    private OnBackCallback mOnBackCallback;


    public BaseDialog(Context context) {
        this(context, R.style.base_dialog_base);
    }

    /**
     * The context must be an Activity, since it is cast before being wrapped.
     */
    public BaseDialog(Context context, int themeResId) {
        super(new PluginWindowContext((Activity) context, LibConfig.getContext()), themeResId);
    }


    /**
     * Takes effect only if called before onCreate, which is where the window layout is set.
     */
    public void setIsWidthWrap(boolean isWidthWap) {
        mIsWidthWap = isWidthWap;
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (getWindow() != null) {
            // Height always wraps content; width wraps by default and fills the parent after
            // setIsWidthWrap(false).
            getWindow().setLayout(mIsWidthWap?LayoutParams.WRAP_CONTENT:LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        super.onCreate(savedInstanceState);
    }

    public BaseDialog setGravity(int gravity){
        if (getWindow() != null){
            getWindow().setGravity(gravity);
        }
        return this;
    }

    public BaseDialog setDimAmount(float amount){
        if (getWindow() != null){
            getWindow().setDimAmount(amount);
        }
        return this;
    }

    public void setOnBackCallback(OnBackCallback callback){
        mOnBackCallback = callback;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the callback if one is set.
        super.onBackPressed();
        if (mOnBackCallback != null) {
            mOnBackCallback.onBack();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnBackCallback{
        public void onBack();
    }

}
