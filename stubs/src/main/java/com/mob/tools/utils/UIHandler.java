// Stand-in for MobTools' UIHandler (com.mob.tools.utils, part of ShareSDK, not served): hands a
// message to a callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        final Message copy = Message.obtain(msg);
        return MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(copy);
            }
        });
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message msg = new Message();
        msg.what = what;
        return sendMessage(msg, callback);
    }
}
