package com.cydetec.sdk.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui SDK runs its connection in (handed to PushManager.initialize). The Getui
 * SDK is a stand-in here, so this service only has to exist and bind nothing.
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
