/*
 * Copies a string to the system clipboard as a plain-text clip labelled "text", then confirms with
 * a toast.
 */
package com.cydetec.alliance.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydetec.alliance.common.R;

public class ToolsUtils {

    /**
     * 复制
     *
     * @param mContext
     * @param content
     */
    public static void copyString(Context mContext, String content) {
        ClipboardManager cmb = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        // Replaces whatever the primary clip held before.
        cmb.setPrimaryClip(clip);
        ToastUtilWrapper.toast(R.string.save_to_clipbroad_success);
    }
}
