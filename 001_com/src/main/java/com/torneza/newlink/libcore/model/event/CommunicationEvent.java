package com.torneza.newlink.libcore.model.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A message between the plug-ins and the host over PluginEventBus. Posted with a type (1: a user
 * logged in, open IM; 2: logged out, tear down); registered with a Callback, it hands each
 * posted CommunicationEvent to that callback on the main thread.
 */
public class CommunicationEvent {

    public interface Callback {
        void onReceiveEvent(CommunicationEvent event);
    }

    private int type;
    private Callback callback;

    public CommunicationEvent(int type) {
        this.type = type;
    }

    public CommunicationEvent(Callback callback) {
        this.callback = callback;
    }

    public int getType() {
        return type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommunicationEvent event) {
        if (callback != null) {
            callback.onReceiveEvent(event);
        }
    }
}
