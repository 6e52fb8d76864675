/*
 * Static helpers for the soft keyboard: hiding it for a whole activity window or for one EditText,
 * showing or toggling it after giving an EditText focus, checking whether a touch falls inside a
 * view's on-window rectangle, and watching decor-view layout passes to report keyboard SHOW or
 * HIDE through KeyBoardListener. Each hide, show or toggle call looks up InputMethodManager itself
 * and does nothing if it is null. Both hit tests build the rectangle the same way, from
 * getLocationInWindow plus the view's width and height.
 */
package com.cydetec.link.shanghai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * keepEditTextShow sends SHOW with how far the focused EditText should move up, not the raw
     * keyboard height, and sends HIDE with 0.
     */
    public interface KeyBoardListener {
        void onStateChanged(KeyBoardState state, int keyboardHeight);
    }

    public enum KeyBoardState {
        SHOW, HIDE
    }

    /**
     * 隐藏当前页面的输入法
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        // peekDecorView returns null if the window has no decor yet; then there is no window token
        // to hide from and nothing is done.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 隐藏指定EditText的输入法和Focus
     * @param context
     * @param editText
     */
    public static void hideSoftInput(Context context, EditText editText) {
        editText.clearFocus();
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger != null) {
            inputmanger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 显示指定EditText的输入法和Focus
     * @param context
     * @param editText
     */
    public static void showSoftInput(Context context, EditText editText) {
        // The field is made focusable in both modes before requestFocus, because requestFocus does
        // nothing on a view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger != null) {
            inputmanger.showSoftInput(editText, 0);
        }
    }

    /**
     * 根据状态切换EditText的输入法
     * @param context
     * @param editText
     */
    public static void toggleSoftInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger != null) {
            // SHOW_FORCED toggles the window's keyboard as a whole; the editText argument only
            // decides which view gets focus first.
            inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * 判断点击位置是否在EditText区域之外
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right
                    = left + v.getWidth();
            // Edges count as outside: with left 100 and width 200, x of 100 or 300 returns true,
            // and only 100 < x < 300 (and the same for y) keeps the keyboard.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 判断点击位置是否在指定控件区域之内
     */
    public static boolean isKeepShowArea(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取控件当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Unlike isShouldHideInput, edges count as inside here, so x equal to left or right
            // still returns true.
            return event.getX() >= left && event.getX() <= right
                    && event.getY() >= top && event.getY() <= bottom;
        }
        return false;
    }

    public static void keepEditTextShow(final Activity activity, final KeyBoardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // The callback runs on every layout pass of the window, so the listener can receive the
        // same state many times, not only on changes.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Only a focused EditText is reported; with no focus, or another kind of
                        // view focused, the listener is not called at all.
                        if(decorView.findFocus() == null){
                            return;
                        }
                        View v = decorView.findFocus();
                        if(!(v instanceof EditText)){
                            return;
                        }
                        EditText mEditText = (EditText) v;

                        // 获取当前界面可视部分
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // 获取根布局的高度
                        int screenHeight = decorView.getRootView().getHeight();
                        // 此处就是用来获取键盘高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                        int heightDifference = screenHeight - r.bottom;
                        if (mEditText.isFocused()) {
                            // A gap above 150 px is treated as a shown keyboard; for example, root
                            // height 1920 and visible bottom 1100 give 820, so SHOW.
                            if (heightDifference > 150) {
                                // 获取EditText在窗口中的x,y坐标
                                int[] mEditTextPosition = new int[2];
                                mEditText.getLocationInWindow(mEditTextPosition);

                                // EditText底部超出可视区域底部的距离
                                int editTextUILocation = mEditTextPosition[1] + mEditText.getHeight() - r.bottom;
                                // With the field at y 1200, height 100 and visible bottom 1100,
                                // editTextUILocation is 200 and the listener receives 300; a field
                                // well above the keyboard gives a negative value.
                                if (listener != null) {
                                    listener.onStateChanged(KeyBoardState.SHOW, editTextUILocation+mEditText.getHeight());//编辑区域应上移的值，还要加上编辑框自身高度
                                }
                            } else {
                                //隐藏
                                if (listener != null) {
                                    listener.onStateChanged(KeyBoardState.HIDE, 0);
                                }
                            }
                        }else {
                            if (listener != null) {
                                listener.onStateChanged(KeyBoardState.HIDE, 0);
                            }
                        }
                    }
                }
        );
    }
}
