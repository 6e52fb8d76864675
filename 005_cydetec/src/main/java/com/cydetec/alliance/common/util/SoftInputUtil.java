/*
 * Wraps InputMethodManager calls that hide, show or toggle the soft keyboard, plus a check of
 * whether it is showing. isSoftShowing compares the decor view's height with the visible display
 * frame. forceShowKeyBoard runs that check after a delay, so it toggles the keyboard only when it
 * is not already up.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 隐藏/显示系统软键盘
 */
public class SoftInputUtil {

    /**
     * 隐藏系统软键盘
     */
    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 add no hide conditions; the token identifies the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * 弹出系统软键盘
     */
    public static void showSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This call is a toggle: if the keyboard is already up it hides it, so it shows the
        // keyboard only when the keyboard is down.
        imm.toggleSoftInputFromWindow(token, InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 弹出系统键盘 不受输入法影响
     */
    public static void forceShowSoftInput(final Context context, final View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A null service is skipped here, and the view is expected to be the one that should
            // receive input.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 判断键盘是否显示
     */

    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        // 获取 window 高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        // 获取可见区域
        Rect rect = new Rect();

        // The visible frame excludes the area covered by the keyboard, so any gap between the
        // decor height and rect.bottom counts as showing. A height of 2000 with a bottom of 1200
        // leaves a gap of 800, so the method returns true.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // 判断 window 高度是否等于可见区域 bottom，相等则键盘已经隐藏
        if (screenHeight - rect.bottom != 0) {
            //键盘没有隐藏
            return true;
        } else {
            //键盘隐藏了
            return false;
        }
    }

    public static void forceShowKeyBoard(final Activity activity, final EditText editText) {
        if (activity == null || editText == null || activity.isDestroyed()) return;
        // The focus request and keyboard check run 500 ms later on the EditText's message queue,
        // so the decision uses the window state at that moment.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The toggle runs only when isSoftShowing reports false, so it shows the keyboard
                // rather than hiding it.
                if (imm != null && !SoftInputUtil.isSoftShowing(activity)) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);
    }

}
