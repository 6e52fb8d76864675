package com.cydetec.sdk.im.service;

import android.content.Context;

import com.cydetec.sdk.im.ConvImpl;
import com.cydetec.sdk.im.IMManager;

/**
 * The IM core: on a sync request it pulls the user's conversations (and with them the latest
 * messages) from the IM server.
 */
public class IMService {

    /** Asks the IM core to sync messages now (pull-to-refresh, entering a chat). */
    public static void sendSyncMsgBroadcastReceiver(Context context) {
        ConvImpl convImpl = IMManager.getInstance().getConvImpl();
        if (convImpl != null) {
            convImpl.syncConv(null);
        }
    }
}
