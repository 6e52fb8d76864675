/*
 * Wraps the system audio manager to take transient music-stream focus for voice playback and to
 * give it back, tracking in mHasFocus whether focus is held. As the focus listener, it pauses the
 * shared MediaPlayerManager when focus is lost and marks focus as held again on a full gain.
 */
package com.cydetec.alliance.common.soundplay;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus while voice records may play: request() takes it, release() gives it
 * back; losing it to another app pauses the shared player.
 */
public class AudioFoucsManager implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager mAudioManager;
    private boolean mHasFocus;

    public AudioFoucsManager(Context context) {
        // With a null context the manager stays null, and request() then returns false without
        // asking.
        mAudioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean request() {
        if (mAudioManager == null) {
            return false;
        }
        mHasFocus = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return mHasFocus;
    }

    public void release() {
        if (mAudioManager != null && mHasFocus) {
            mAudioManager.abandonAudioFocus(this);
        }
        mHasFocus = false;
    }

    public boolean hasFocus() {
        return mHasFocus;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A ducking loss matches neither branch, so playback goes on and mHasFocus stays set.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            mHasFocus = false;
            MediaPlayerManager.getInstance().pause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mHasFocus = true;
        }
    }
}
