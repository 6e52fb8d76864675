package com.torneza.newlink.libcore.ui.share;

/** Posted on the EventBus when a share through a channel ends: the channel and whether it went out. */
public class ShareEvent {
    public int channel;
    public boolean success;

    public ShareEvent(int channel, boolean success) {
        this.channel = channel;
        this.success = success;
    }
}
