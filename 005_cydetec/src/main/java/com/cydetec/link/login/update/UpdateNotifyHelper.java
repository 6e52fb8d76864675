/*
 * Keeps one ongoing notification with a progress bar for an update download. The constructor
 * builds it and posts it at 0 percent, updateProgress reposts it under the same id, and
 * cancelNotify removes it.
 */
package com.cydetec.link.login.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.link.login.R;

/**
 * Shows the download progress of an update in the notification bar.
 */
public class UpdateNotifyHelper {
    private static final int NOTIFY_ID = 0x5501;
    private static final String CHANNEL_ID = "login_update";

    private final NotificationManager mManager;
    private final Notification.Builder mBuilder;

    public UpdateNotifyHelper() {
        Context context = LibConfig.getContext();
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel, so a low-importance one is created before
        // the builder is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_has_new_version), NotificationManager.IMPORTANCE_LOW));
            mBuilder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(context);
        }
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_has_new_version))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        updateProgress(0);
    }

    public void updateProgress(int percent) {
        // For example, updateProgress(42) shows a bar at 42 of 100 with the text "42%". Notifying
        // with NOTIFY_ID replaces the earlier notification.
        mBuilder.setProgress(100, percent, false).setContentText(percent + "%");
        mManager.notify(NOTIFY_ID, mBuilder.build());
    }

    public void cancelNotify() {
        mManager.cancel(NOTIFY_ID);
    }
}
