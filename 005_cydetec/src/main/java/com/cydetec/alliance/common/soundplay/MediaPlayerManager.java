/*
 * Holds at most one MediaPlayer at a time, with a state of STOP, PLAYING or PAUSE taken from
 * SoundPlayData's codes. play() either resumes the same paused file or stops the current one and
 * prepares a new player. While playing, a main-thread runnable reports position and duration to
 * the listener and reposts itself until the state leaves PLAYING. A natural end goes through
 * stop(); errors go through fail(), which reports onError instead of onPlay.
 */
package com.cydetec.alliance.common.soundplay;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The one shared player for voice records: plays a local file, pauses, resumes and stops it, and
 * reports state and progress (every 200 ms while playing) to the bound listener.
 */
public class MediaPlayerManager {
    private static final int PROGRESS_INTERVAL_MS = 200;
    private static MediaPlayerManager sInstance;

    private MediaPlayer mPlayer;
    private String mFilePath;
    private int mState = SoundPlayData.STATE_STOP;
    private onPlayListener mOnPlayListener;
    /**
     * Bound to the main looper, so progress ticks reach the listener on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the state leaves PLAYING; pause(), stop() and fail()
            // also remove pending posts.
            if (mPlayer != null && mState == SoundPlayData.STATE_PLAYING) {
                notifyPlay();
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static synchronized MediaPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerManager();
        }
        return sInstance;
    }

    /** Stops and frees the given player; the next getInstance() makes a fresh one. */
    public static synchronized void release(MediaPlayerManager manager) {
        if (manager == null) {
            return;
        }
        // stop() runs before the listener is cleared, so the listener still hears the final
        // STATE_STOP.
        manager.stop();
        manager.mOnPlayListener = null;
        if (manager == sInstance) {
            sInstance = null;
        }
    }

    /** The length of a local audio file in ms, 0 when it cannot be read. */
    public static int getMediaDuration(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        // A throwaway player, prepared only to read the length. finally releases it on success and
        // on failure, and Math.max turns an unknown -1 duration into 0.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            return Math.max(0, player.getDuration());
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }

    public void setOnPlayListener(onPlayListener listener) {
        mOnPlayListener = listener;
    }

    public onPlayListener getOnPlayListener() {
        return mOnPlayListener;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getState() {
        return mState;
    }

    public boolean isPlaying(String filePath) {
        return mState == SoundPlayData.STATE_PLAYING && TextUtils.equals(filePath, mFilePath);
    }

    /**
     * Plays the file from position (ms). Another file that is playing is stopped first; the same
     * file paused resumes.
     */
    public void play(String filePath, int position) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Resume path, taken only when the file is the same, the player is alive and the state is
        // paused; start() continues from the paused spot, so position is ignored here.
        if (mPlayer != null && TextUtils.equals(filePath, mFilePath) && mState == SoundPlayData.STATE_PAUSE) {
            mPlayer.start();
            mState = SoundPlayData.STATE_PLAYING;
            notifyPlay();
            mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
            return;
        }
        // Every other case, including a call for the file already playing, tears down the old
        // player first; the listener hears STOP for it before the new file starts.
        stop();
        mFilePath = filePath;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(filePath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A natural end releases the player and reports STOP at position 0, so the
                    // next play starts from the beginning.
                    stop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    fail(what, extra);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    return true;
                }
            });
            player.prepare();
            // A position of 0 or below starts at the beginning; for example, play(path, 15000)
            // seeks to 15 s before starting.
            if (position > 0) {
                player.seekTo(position);
            }
            player.start();
            mState = SoundPlayData.STATE_PLAYING;
            notifyPlay();
            mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
        } catch (Exception e) {
            fail(0, 0);
        }
    }

    public void pause() {
        if (mPlayer != null && mState == SoundPlayData.STATE_PLAYING) {
            mPlayer.pause();
            mState = SoundPlayData.STATE_PAUSE;
            mHandler.removeCallbacks(mProgress);
            notifyPlay();
        }
    }

    /** Stops and frees the current file; the listener hears STATE_STOP at position 0. */
    public void stop() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer == null) {
            return;
        }
        // Read before release, because the duration can no longer be asked once the player is
        // freed.
        int duration = safeDuration();
        try {
            mPlayer.stop();
        } catch (Exception ignored) {
        }
        mPlayer.release();
        mPlayer = null;
        mState = SoundPlayData.STATE_STOP;
        if (mOnPlayListener != null) {
            mOnPlayListener.onPlay(mFilePath, mState, 0, duration);
        }
    }

    private void fail(int what, int extra) {
        mHandler.removeCallbacks(mProgress);
        // Captured before teardown so that onError names the file that failed; the state goes to
        // STOP without any onPlay call.
        String path = mFilePath;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mState = SoundPlayData.STATE_STOP;
        if (mOnPlayListener != null) {
            mOnPlayListener.onError(path, what, extra);
        }
    }

    private int safeDuration() {
        try {
            return mPlayer == null ? 0 : Math.max(0, mPlayer.getDuration());
        } catch (Exception e) {
            return 0;
        }
    }

    private void notifyPlay() {
        if (mOnPlayListener != null && mPlayer != null) {
            int position;
            try {
                position = mPlayer.getCurrentPosition();
            } catch (Exception e) {
                position = 0;
            }
            mOnPlayListener.onPlay(mFilePath, mState, position, safeDuration());
        }
    }
}
