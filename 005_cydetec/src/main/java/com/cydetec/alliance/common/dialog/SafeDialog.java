package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.cydetec.alliance.common.util.LogUtil;

/**
 * 防止Activity destroy后操作Dialog，造成崩溃 (same as the Shanghai module's SafeDialog)
 */
public class SafeDialog extends Dialog {

    public SafeDialog(Context context) {
        super(context);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only the context, or the base of a ContextThemeWrapper one level down, is checked. Any other
     * context always counts as not finishing.
     */
    private boolean isFinish() {
        Context context = getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) { // 防止Activity destroy后操作Dialog，造成崩溃
                return true;
            }
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                if (((Activity) baseContext).isFinishing()) { // 防止Activity
                    // destroy后操作Dialog，造成崩溃
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        // When the Activity is finishing, super.dismiss() is skipped entirely, so no dismiss
        // listener fires.
        if(isFinish()){
            return;
        }
        // Only IllegalArgumentException is logged and swallowed; any other exception still
        // propagates.
        try {
            super.dismiss();
        }catch (IllegalArgumentException e){
            LogUtil.w("SafeDialog", "dismiss failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // The call silently does nothing, and callers get no signal that the dialog was not shown.
        if(isFinish()){
            return;
        }
        super.show();
    }
}
