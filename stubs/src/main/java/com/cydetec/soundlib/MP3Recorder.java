/*
 * Stand-in for the maker's MP3 recorder (com.cydetec.soundlib.MP3Recorder): there is no microphone
 * here, so a recording writes an empty file; start/stop are reported to the callback as the
 * library does.
 */
package com.cydetec.soundlib;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    public static final int STOP_REASON_USER = 0;
    public static final int STOP_REASON_MAX_DURATION = 1;

    public interface Callback {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int reason);

        void onReset();

        /** Progress: milliseconds recorded so far and the current volume in dB. */
        void onRecording(double duration, double db);

        void onMaxDurationReached();

        /** The file is complete and closed. */
        void onFlushed();

        void onNoAudioPermission();
    }

    private final boolean mDebug;
    private String mOutputFile;
    private int mMaxDuration;
    private Callback mCallback;
    private boolean mRecording;

    public MP3Recorder(boolean debug) {
        mDebug = debug;
    }

    public void setOutputFile(String path) {
        mOutputFile = path;
    }

    public void setMaxDuration(int seconds) {
        mMaxDuration = seconds;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void start() {
        if (mOutputFile != null) {
            try {
                File f = new File(mOutputFile);
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();
            } catch (IOException ignored) {
                // the stop callback still comes; the file is then missing
            }
        }
        mRecording = true;
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    public void stop() {
        stop(STOP_REASON_USER);
    }

    /** Stops with the given reason; the callback then gets onStop and onFlushed. */
    public void stop(int reason) {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        if (mCallback != null) {
            mCallback.onStop(reason);
            mCallback.onFlushed();
        }
    }

    public void reset() {
        mRecording = false;
        if (mCallback != null) {
            mCallback.onReset();
        }
    }
}
