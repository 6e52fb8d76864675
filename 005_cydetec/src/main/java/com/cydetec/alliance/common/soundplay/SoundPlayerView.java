/*
 * A horizontal row built in code whose look comes only from its SoundPlayData: render() maps the
 * state, position and duration onto the button glyph, the progress bar and the time text. A click
 * either starts a VoiceCacheManager download, marking the data as downloading until the callback
 * stores the file or a failure, or toggles playback of the downloaded file in the shared player.
 * The view registers no player listener, so it re-renders only after its own clicks or downloads,
 * or on updateData.
 */
package com.cydetec.alliance.common.soundplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A voice record's player row: a play/pause button, a progress bar and the time. A tap on a record
 * not on the device yet fetches it first (into the voice cache); a fetched record plays in the
 * shared MediaPlayerManager.
 */
public class SoundPlayerView extends LinearLayout implements View.OnClickListener {
    private final TextView mButton;
    private final ProgressBar mProgress;
    private final TextView mTime;
    private SoundPlayData mData;
    private String mRecordId;
    private String mUserCode;
    private boolean mListenPermission = true;
    /**
     * When set, this listener takes over the download result; the view then leaves updating the
     * data to it and only re-renders.
     */
    private VoiceCacheManager.OnFileDownloadListener mDownloadListener;

    public SoundPlayerView(Context context) {
        this(context, null);
    }

    public SoundPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mButton = new TextView(context);
        mButton.setTextSize(16);
        mButton.setPadding(0, 0, 16, 0);
        addView(mButton);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTime = new TextView(context);
        mTime.setTextSize(12);
        mTime.setPadding(16, 0, 0, 0);
        addView(mTime);
        setOnClickListener(this);
        render();
    }

    /** Stops the shared player when it is playing this record. */
    public static void stopPlayer(SoundPlayData data) {
        if (data != null && !TextUtils.isEmpty(data.filePath)
                && TextUtils.equals(data.filePath, MediaPlayerManager.getInstance().getFilePath())) {
            MediaPlayerManager.getInstance().stop();
        }
    }

    public void updateData(SoundPlayData data, String recordId) {
        mData = data;
        mRecordId = recordId;
        render();
    }

    public SoundPlayData getData() {
        return mData;
    }

    public void setUserCode(String userCode) {
        mUserCode = userCode;
    }

    public void setDownloadListener(VoiceCacheManager.OnFileDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setListenPermission(boolean listenPermission) {
        mListenPermission = listenPermission;
        // Dimmed to 40% without the permission; a click then only shows a toast.
        setAlpha(listenPermission ? 1f : 0.4f);
    }

    private void render() {
        int state = mData == null ? SoundPlayData.STATE_NONE : mData.soundState;
        mButton.setText(state == SoundPlayData.STATE_PLAYING ? "❚❚" : state == SoundPlayData.STATE_DOWNLOADING ? "…" : "▶");
        int duration = mData == null ? 0 : mData.duration;
        int position = mData == null ? 0 : mData.currentPosition;
        // A max of at least 1 keeps the bar usable when the duration is 0.
        mProgress.setMax(Math.max(1, duration));
        mProgress.setProgress(position);
        mTime.setText(formatSeconds(position) + "/" + formatSeconds(duration));
    }

    /** "m:ss" of milliseconds. */
    static String formatSeconds(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        // For example, 75500 ms gives 75 s, shown as 1:15; 5000 ms shows as 0:05; a negative value
        // shows as 0:00.
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    @Override
    public void onClick(View v) {
        if (mData == null) {
            return;
        }
        if (!mListenPermission) {
            Toast.makeText(getContext(), "没有收听权限", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaPlayerManager player = MediaPlayerManager.getInstance();
        if (TextUtils.isEmpty(mData.filePath)) {
            // A second tap while fetching, or a record with no url, does nothing.
            if (mData.soundState == SoundPlayData.STATE_DOWNLOADING || TextUtils.isEmpty(mData.url)) {
                return;
            }
            // The data is captured so that a late result updates the record that asked for it,
            // even if updateData has bound another record meanwhile.
            final SoundPlayData data = mData;
            mData.soundState = SoundPlayData.STATE_DOWNLOADING;
            render();
            VoiceCacheManager.download(mData.url, mUserCode, mRecordId, new VoiceCacheManager.OnFileDownloadListener() {
                @Override
                public void OnDownloaded(String url, String path) {
                    if (mDownloadListener != null) {
                        mDownloadListener.OnDownloaded(url, path);
                    } else if (!TextUtils.isEmpty(path)) {
                        data.downloadFileFinish(path);
                    } else {
                        data.downloadFileFailed(url);
                    }
                    // Re-renders only when this view still shows the record that was downloaded.
                    if (mData == data) {
                        render();
                    }
                }
            });
            return;
        }
        // Whether this file is playing is asked of the shared player, not of the data, so the tap
        // pauses only when this file is playing right now.
        if (player.isPlaying(mData.filePath)) {
            player.pause();
            mData.soundState = SoundPlayData.STATE_PAUSE;
        } else {
            // A paused record resumes from its saved position; any other state restarts at 0. When
            // the player still holds this file paused, play() resumes it in place and ignores the
            // position.
            player.play(mData.filePath, mData.soundState == SoundPlayData.STATE_PAUSE ? mData.currentPosition : 0);
            // The state is read back from the player, so a file that failed to start ends as STOP.
            mData.soundState = player.isPlaying(mData.filePath) ? SoundPlayData.STATE_PLAYING : SoundPlayData.STATE_STOP;
        }
        render();
    }
}
