/*
 * Shows short toasts through the context held by LibConfig and does nothing when none is set; the
 * text form also ignores null text.
 */
package com.cydetec.link.shanghai.common.utils;

import android.widget.Toast;

import com.torneza.newlink.libcore.config.LibConfig;

/** Short toasts on the application context. */
public class ToastUtil {

    public static void toast(int resId) {
        if (LibConfig.getContext() != null) {
            Toast.makeText(LibConfig.getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(String text) {
        if (LibConfig.getContext() != null && text != null) {
            Toast.makeText(LibConfig.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
