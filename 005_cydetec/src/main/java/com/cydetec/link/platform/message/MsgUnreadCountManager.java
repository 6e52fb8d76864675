package com.cydetec.link.platform.message;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.plugin.linkim.event.MsgUnreadCountUpdatedEvent;
import com.cydetec.plugin.linkim.event.SyncTotalUnreadCountEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgUnreadCountManager {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private static final String TAG = "MsgUnreadCountManager";

    private MsgUnreadCountListener mMsgUnreadCountListener;

    public MsgUnreadCountManager(MsgUnreadCountListener listener) {
        mMsgUnreadCountListener = listener;
    }

    public void register() {
        PluginEventBusUtil.register(this);
        syncTotalUnreadCount(mMsgUnreadCountListener);
    }

    public void unregister() {
        PluginEventBusUtil.unregister(this);
    }

    public void syncTotalUnreadCount(MsgUnreadCountListener listener) {
        if (listener == null) {
            return;
        }

        mMsgUnreadCountListener = listener;
        PluginEventBusUtil.post(new SyncTotalUnreadCountEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgUnreadCountUpdated(MsgUnreadCountUpdatedEvent event) {
        if (mMsgUnreadCountListener != null) {
            mMsgUnreadCountListener.onMsgUnreadCountUpdated(event.msgUnreadCount);
        }
    }

    public interface MsgUnreadCountListener {

        void onMsgUnreadCountUpdated(int newTotalUnreadCount);
    }
}
