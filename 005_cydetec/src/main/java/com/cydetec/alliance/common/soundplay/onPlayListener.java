package com.cydetec.alliance.common.soundplay;

/**
 * Progress and errors of the shared player. soundState is one of SoundPlayData's states;
 * position and duration are in milliseconds.
 */
public interface onPlayListener {
    void onPlay(String filePath, int soundState, int position, int duration);

    void onError(String filePath, int what, int extra);
}
