package com.cydetec.sdk.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the IM core running while IM is open (messages arrive over the long link of the IM server
 * stand-in, which needs no polling).
 */
public class MsgSyncService extends Service {

    public static void startMsgSyncService(Context context) {
        try {
            context.startService(new Intent(context, MsgSyncService.class));
        } catch (RuntimeException ignored) {
            // not startable (background limits): messages still arrive over the long link
        }
    }

    public static void stopMsgSyncService(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, MsgSyncService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
