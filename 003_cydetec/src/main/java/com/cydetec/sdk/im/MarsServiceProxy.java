package com.cydetec.sdk.im;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app side of the long link: a task goes to the IM server (the stand-in LocalIMServer) as the
 * signed-in user's command, on the IM thread, and ends with the server's answer; what the server
 * pushes comes back through MsgImpl's connection. Connection state is whether the user is
 * connected to the stand-in server.
 */
public class MarsServiceProxy {
    private final List<MarsTaskWrapper> mPending = new CopyOnWriteArrayList<>();
    private boolean mForeground = true;

    public void sendMarsTask(final MarsTaskWrapper taskWrapper) {
        if (taskWrapper == null) {
            return;
        }
        final IMParam param = IMManager.getInstance().getIMParam();
        mPending.add(taskWrapper);
        IMExecutor.getIMExecutor().execute(() -> {
            if (!mPending.remove(taskWrapper)) {
                return;
            }
            byte[] answer = param == null || param.ucid == null ? null
                    : LocalIMServer.task(param.ucid, taskWrapper.getCmdId(), taskWrapper.req2buf());
            boolean ok = answer != null && taskWrapper.buf2resp(answer);
            taskWrapper.onTaskEnd(ok ? 0 : 1, ok ? 0 : -1);
        });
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
