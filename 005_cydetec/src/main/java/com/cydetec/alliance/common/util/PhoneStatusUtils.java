package com.cydetec.alliance.common.util;

import android.content.Context;

import com.cydetec.common.utils.base.NetworkUtil;

/**
 * Remembers, for this run, that the user agreed to upload over the mobile network.
 */
public class PhoneStatusUtils {
    private static volatile boolean sCanUploadOn4G;

    public static void setCanUploadOn4G() {
        sCanUploadOn4G = true;
    }

    public static boolean canUploadOn4G() {
        return sCanUploadOn4G;
    }

    /** Uploads go on over Wi-Fi, or over the mobile network once the user agreed. */
    public static boolean canContinue(Context context) {
        return sCanUploadOn4G || NetworkUtil.isWifiConnected(context);
    }

    /**
     * Whether an upload task may go on: yes over Wi-Fi or once agreed; otherwise the user is asked
     * and, on yes, the task starts again.
     */
    public static boolean canContinue(final Context context, final com.cydetec.alliance.common.template.UploadFileTask task) {
        if (canContinue(context)) {
            return true;
        }
        com.cydetec.alliance.common.dialog.DialogUtils.showChoiceDialog(context,
                context.getString(com.cydetec.alliance.common.R.string.upload_on_mobile_network_hint),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        setCanUploadOn4G();
                        task.start();
                    }
                });
        return false;
    }
}
