/*
 * Shows and hides the soft keyboard for one Activity, fetching the InputMethodManager lazily on
 * first use and then reusing it. hideIme acts on the Activity's focused view and does nothing
 * without one. showIme first gives the view focus and does nothing if the view refuses it.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@UiThread
public class ImeHelper {
    private Activity mActivity;
    private InputMethodManager mInputMethodManager;

    public ImeHelper(Activity activity) {
        mActivity = activity;
    }

    public void hideIme() {
        final View focus = mActivity.getCurrentFocus();
        if (focus == null) return;

        ensureInputMethodService();
        mInputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
                0 /* flags */);
    }

    public void showIme(View focusedView) {
        if (!focusedView.requestFocus()) return;

        ensureInputMethodService();
        mInputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT /* flags */);
    }

    private void ensureInputMethodService() {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

}
