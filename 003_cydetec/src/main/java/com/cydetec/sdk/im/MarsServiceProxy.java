package com.cydetec.sdk.im;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app side of the long link. The IM server stand-in has no long-link commands (calls, acks):
 * a task sent here ends with an error; connection state is whether the user is connected to the
 * stand-in server.
 */
public class MarsServiceProxy {
    private final List<MarsTaskWrapper> mPending = new CopyOnWriteArrayList<>();
    private boolean mForeground = true;

    public void sendMarsTask(MarsTaskWrapper taskWrapper) {
        if (taskWrapper == null) {
            return;
        }
        mPending.remove(taskWrapper);
        taskWrapper.onTaskEnd(1, -1);
    }

    public void cancelMarsTask(MarsTaskWrapper taskWrapper) {
        mPending.remove(taskWrapper);
    }

    public void setForeground(boolean isForeground) {
        mForeground = isForeground;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public boolean isMarsConnected() {
        IMParam param = IMManager.getInstance().getIMParam();
        return param != null && param.ucid != null && LocalIMServer.isConnected(param.ucid);
    }
}
