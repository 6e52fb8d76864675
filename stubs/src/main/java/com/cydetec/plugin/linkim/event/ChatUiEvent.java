// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.ChatUiEvent): tells the open chat
// screen to refresh (type 0: the other user's block state changed).
package com.cydetec.plugin.linkim.event;

public class ChatUiEvent {
    public int type;

    public ChatUiEvent(int type) {
        this.type = type;
    }
}
