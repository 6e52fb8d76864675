/*
 * Shows short or long toasts with the library context, so callers need no Activity. Toasts are
 * routed onto the main thread through one shared Handler bound to the main looper. Empty or null
 * text is dropped before anything is scheduled.
 */
package com.cydetec.alliance.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.alliance.common.LibConfig;

/**
 * Short toasts from any thread; empty text shows nothing.
 */
public class ToastUtilWrapper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast shows at once. Other threads post it, so it appears once
        // the main looper runs it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(LibConfig.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LibConfig.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** The same toast; the context is not needed, the app's is used. */
    public static void toast(android.content.Context context, CharSequence text) {
        // The context argument is ignored, so any context, even a destroyed Activity, behaves the
        // same as the one-argument call.
        toast(text);
    }

    public static void toast(int resId) {
        // The string is looked up on the calling thread before any posting, so an unknown id
        // throws there.
        toast(LibConfig.getContext().getString(resId));
    }

    public static void toastLong(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Unlike toast(), this always posts, even from the main thread, so the long toast appears
        // only after the current main-thread work finishes.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LibConfig.getContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
