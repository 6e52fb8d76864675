/*
 * Small helpers for screen metrics and the soft keyboard.
 */
package com.cydetec.link.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIUtils {
    /** Height of the status bar (px), 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name. An id of 0 means the
        // system does not define it.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideInputWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to close the keyboard against, so the call
        // does nothing.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
