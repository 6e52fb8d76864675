/*
 * Shows a read-only alert with one button, using the given title as its subtitle and a message
 * joined from caption and reason. The constructor only stores the four values, and each show()
 * builds a new dialog from them.
 */
package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;

/** A read-only dialog: a title, then a caption and the reason under it (e.g. why a grade was set). */
public class HouseSimpleReasonDialog {
    private final Context mContext;
    private final String mTitle;
    private final String mCaption;
    private final String mReason;

    public HouseSimpleReasonDialog(Context context, String title, String caption, String reason) {
        mContext = context;
        mTitle = title;
        mCaption = caption;
        mReason = reason;
    }

    /**
     * A null or empty reason becomes "", so caption "原因" with no reason gives "原因：". An empty
     * caption gives the reason alone.
     */
    static String message(String caption, String reason) {
        String r = TextUtils.isEmpty(reason) ? "" : reason;
        return TextUtils.isEmpty(caption) ? r : caption + "：" + r;
    }

    public void show() {
        new MyAlertDialog(mContext)
                .setSubTitle(mTitle)
                .setMessage(message(mCaption, mReason))
                .setPositiveButton("我知道了", null)
                .show();
    }
}
