package com.torneza.newlink.libbase.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Helpers to show and hide the soft keyboard.
 */
public class SoftInputUtil {

    /**
     * 隐藏软件盘
     *
     * @param context
     * @param token   当前获取焦点的view的token
     */
    public static void hideSoftInput(Context context, IBinder token) {
        // A null token means nothing has focus, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        // Without a focused view there is no window token to hide from.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            IBinder focusBinder = focus.getWindowToken();
            SoftInputUtil.hideSoftInput(activity, focusBinder);
        }
    }

    /**
     * 弹出软件盘
     *
     * @param context
     * @param mEditText
     */
    public static void showInputWindow(Context context, EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        /* 调用showSoftInput方法显示软键盘，其中editText为输入框控件 */
        imm.showSoftInput(mEditText, 0);
    }

    /**
     * Call from an activity's touch dispatch. Only ACTION_DOWN is checked, so the keyboard closes
     * once per touch, before any move or up events.
     */
    public static void dispatchTouchEvent(Activity activity, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = activity.getCurrentFocus();
            if (SoftInputUtil.isShouldHideInput(v, ev)) {
                SoftInputUtil.hideSoftInput(activity, v.getWindowToken());
            }
        }
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its visible area.
     * Raw coordinates are used because the rectangle is in screen coordinates.
     */
    public static boolean isShouldHideInput(View view, MotionEvent ev) {
        boolean isHideKeyBoard = false;
        if (view != null && (view instanceof EditText)) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (!rect.contains(x, y)) {
                isHideKeyBoard = true;
            }
        }

        return isHideKeyBoard;
    }

}
