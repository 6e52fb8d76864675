// Stand-in for the OPPO push SDK's manager (com.coloros.mcssdk.PushManager). No OPPO push service here:
// isSupportPush is false and register answers response code -1 with no register id.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }

    public void unRegister() {
    }
}
