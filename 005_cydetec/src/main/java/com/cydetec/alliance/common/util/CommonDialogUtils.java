/*
 * Passes a date-picker request straight through to DialogUtils.showDateDialog with the same
 * bounds, current time, title and callback, and returns the dialog that call creates.
 */
package com.cydetec.alliance.common.util;

import android.app.Dialog;
import android.content.Context;

import com.cydetec.alliance.common.dialog.DialogUtils;

/**
 * Dialog entry points for the selection views.
 */
public class CommonDialogUtils {
    public static Dialog showDateDialog(Context context, long minTimeStamp, long maxTimeStamp, long currentTimeStamp,
                                        String title, DialogUtils.DatePickerCallback callback) {
        return DialogUtils.showDateDialog(context, minTimeStamp, maxTimeStamp, currentTimeStamp, title, callback);
    }
}
