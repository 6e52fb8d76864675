package com.cydetec.plugin.fjhim.event;

/** IM plug-in → host: the conversation the user has open now (0: none). */
public class ChatStatesEvent {
    public long currentConvId;

    public ChatStatesEvent(long currentConvId) {
        this.currentConvId = currentConvId;
    }
}
