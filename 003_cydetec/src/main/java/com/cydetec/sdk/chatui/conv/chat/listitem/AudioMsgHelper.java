/*
 * Keeps at most one MediaPlayer in static fields. play stops the current player, then prepares the
 * new source synchronously and records it as playing; stopPlay releases the player, clears both
 * fields and posts the new state. play, stopPlay and isPlaying all lock the class, so they see
 * consistent state.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.media.MediaPlayer;

import com.cydetec.sdk.chatui.conv.chat.event.AudioPlayStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

/** Plays one voice message at a time; the chat hears when playing starts and stops. */
public class AudioMsgHelper {
    private static MediaPlayer sPlayer;
    private static String sPlaying;

    public static synchronized void play(String source) {
        stopPlay();
        try {
            sPlayer = new MediaPlayer();
            sPlayer.setDataSource(source);
            // Completion runs through stopPlay, so a clip that finishes releases its player and
            // posts false just as a manual stop does.
            sPlayer.setOnCompletionListener(mp -> stopPlay());
            sPlayer.prepare();
            sPlayer.start();
            sPlaying = source;
            EventBus.getDefault().post(new AudioPlayStateChangeEvent(true));
        } catch (Exception e) {
            // A bad source or a failed prepare releases the half-built player. Since sPlayer is
            // already set, this posts false even though true was never posted.
            stopPlay();
        }
    }

    public static synchronized boolean isPlaying(String source) {
        return source != null && source.equals(sPlaying);
    }

    public static synchronized void stopPlay() {
        if (sPlayer != null) {
            try {
                sPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            sPlayer.release();
            sPlayer = null;
            sPlaying = null;
            EventBus.getDefault().post(new AudioPlayStateChangeEvent(false));
        }
    }

    /** Leaving the chat: nothing keeps playing. */
    public static void clear() {
        stopPlay();
    }
}
