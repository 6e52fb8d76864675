package com.cydetec.alliance.common.soundplay;

import java.io.Serializable;

/**
 * What a sound player plays: the record's url, its downloaded file, its length and where playback
 * stands. soundState: 0 not downloaded, 1 downloading, 2 stopped (ready), 3 playing, 4 paused,
 * 5 download failed.
 */
public class SoundPlayData implements Serializable {
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_DOWNLOAD_FAILED = 5;

    public String url;
    public String filePath;
    /** ms */
    public int duration;
    /** ms */
    public int currentPosition;
    public int soundState = STATE_NONE;

    public SoundPlayData() {
    }

    public SoundPlayData(String url) {
        this.url = url;
    }

    /** The file is on the device: ready to play from the start, its length read from the file. */
    public void downloadFileFinish(String path) {
        filePath = path;
        currentPosition = 0;
        duration = MediaPlayerManager.getMediaDuration(path);
        soundState = STATE_STOP;
    }

    public void downloadFileFailed(String url) {
        filePath = null;
        soundState = STATE_DOWNLOAD_FAILED;
    }
}
