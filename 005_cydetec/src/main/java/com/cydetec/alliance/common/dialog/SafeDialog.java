package com.cydetec.alliance.common.dialog;

import android.content.Context;

/**
 * 防止Activity destroy后操作Dialog，造成崩溃 — the Shanghai module's SafeDialog under the common library's name.
 */
public class SafeDialog extends com.cydetec.link.shanghai.common.dialog.SafeDialog {

    public SafeDialog(Context context) {
        super(context);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
