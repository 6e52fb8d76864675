/*
 * AudioMsgHelper posts it with true once playback starts and with false whenever a player is
 * stopped.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class AudioPlayStateChangeEvent {
    public boolean isPlaying;

    public AudioPlayStateChangeEvent() {
    }

    public AudioPlayStateChangeEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
