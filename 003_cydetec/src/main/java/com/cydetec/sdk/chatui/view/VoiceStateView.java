/*
 * Shows a full-screen popup with recording feedback while an MP3 voice message is recorded, and
 * posts the finished clip as a SendAudioMsgEvent on EventBus. startRecord builds an MP3Recorder
 * whose callback only turns recorder events into messages for MyHandler. The handler then changes
 * mRecordState and picks the popup layout: volume level, countdown, too short, cancelled, or a
 * permission dialog. stopRecord records whether the clip should be sent; the callback's onFlushed
 * reads that flag to decide between sending, cancelling and reporting a clip that is too short.
 * The view must be built with an Activity context, because the handler constructor casts the
 * context to Activity.
 */
package com.cydetec.sdk.chatui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.SendAudioMsgEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.cydetec.soundlib.MP3Recorder;
import com.cydetec.soundlib.MP3RecorderSDK;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceStateView extends FrameLayout {


    // 初始化
    public static final int RECORD_STATE_INITED = 0;
    // 准备完毕
    public static final int RECORD_STATE_PREPARED = 1;
    // 录音开始
    public static final int RECORD_STATE_STARTED = 2;
    // 停止录音
    public static final int RECORD_STATE_STOPING = 3;
    // 录音销毁
    public static final int RECORD_STATE_STOPED = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordState {

    }
    /**
     * Starts at INITED; startRecord only proceeds from INITED or STOPED, so a second start while
     * preparing or recording is ignored.
     */
    private @RecordState int mRecordState = RECORD_STATE_INITED;

    /**
     * Anchor for the popup when the handler reacts to ACTION_START; if it is null, initTipView
     * never shows a window.
     */
    private View mParentRootView;

    /**
     * Non-null exactly while the popup is showing; each tip setter returns early when it is null.
     */
    private PopupWindow mRecordWindow;
    /**
     * Because the layout is inflated with attachToRoot true, this is the view itself, and it
     * becomes the popup's content.
     */
    private View mRootView;
    /**
     * Created on the thread that constructs the view and bound to that thread's Looper, so
     * recorder callbacks reach the widgets only through messages.
     */
    private MyHandler mUIHandler;
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 120;
    private TextView mTimerTV;
    private ImageView mVolumeIV;
    private ImageView mTooShortIV;
    private TextView mStateTV;

    private MP3Recorder mMp3Recorder;
    /**
     * Written by stopRecord and read in onFlushed; false turns a finished recording into a cancel
     * tip instead of a send.
     */
    private boolean mNeedSend;

    public VoiceStateView(@NonNull Context context, View parentRootView) {
        super(context);
        mParentRootView = parentRootView;
        innerInit();
    }

    private static final String TAG = "VoiceStateView";

    private void innerInit() {
        mRootView = LayoutInflater.from(getContext())
                .inflate(R.layout.chatui_view_chat_voice_state_layout,
                this, true);

        mTimerTV = mRootView.findViewById(R.id.tv_audio_timer);
        mStateTV = mRootView.findViewById(R.id.tv_audio_state_text);
        mTooShortIV = mRootView.findViewById(R.id.iv_audio_state_too_short_image);
        mVolumeIV = mRootView.findViewById(R.id.iv_audio_state_volume_image);
        // Throws ClassCastException if the context is not an Activity; the handler keeps it only
        // weakly.
        mUIHandler = new MyHandler((Activity) getContext());
    }

    /**
     * 弹出录音
     */
    public void initTipView(View locationView) {
        // The null check on mRecordWindow stops a repeated ACTION_START from opening a second
        // popup over the first.
        if ( mParentRootView == null || mRecordWindow != null) {
            return;
        }
        mRecordWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRecordWindow.setFocusable(true);
        mRecordWindow.setOutsideTouchable(false);
        // With touches disabled, the popup shows state only, and input goes to whatever is under
        // it.
        mRecordWindow.setTouchable(false);
        mRecordWindow.showAtLocation(locationView, Gravity.CENTER, 0, 0);
    }

    /**
     * 设置剩余时间提示
     */
    public void setTimeoutTipView(int timeLeft) {
        if (mRecordWindow == null) {
            return;
        }
        mVolumeIV.setVisibility(View.GONE);
        mTooShortIV.setVisibility(View.GONE);
        mStateTV.setVisibility(View.VISIBLE);
        mStateTV.setText(R.string.chatui_chat_voice_time_remaining);

        // Shows the seconds left that onRecording computed, for example 6 when 53.4 seconds have
        // elapsed.
        mTimerTV.setText(String.format("%s", timeLeft));
        mTimerTV.setVisibility(View.VISIBLE);
    }

    // 手指向上滑，取消发送TEXT_CANCEL
    public void setRecordingTipView() {
        if (mRecordWindow == null) {
            return;
        }
        mVolumeIV.setVisibility(View.VISIBLE);
        mTooShortIV.setVisibility(View.GONE);
        mStateTV.setVisibility(View.VISIBLE);
        mStateTV.setText(R.string.chatui_chat_voice_cancel_tips);

        mTimerTV.setVisibility(View.GONE);

        // Every new recording starts at the lowest volume image until the first volume update
        // arrives.
        mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
    }

    /**
     * 设置录音时间过短
     */
    public void setAudioShortTipView() {
        if (mRecordWindow == null) {
            return;
        }
        mVolumeIV.setVisibility(View.GONE);
        mTooShortIV.setVisibility(View.VISIBLE);
        mStateTV.setVisibility(View.VISIBLE);
        mStateTV.setText(R.string.chatui_chat_voice_too_short);

        mTimerTV.setVisibility(View.GONE);
    }

    /**
     * 已取消录音
     */
    public void setAudioCancelTipView() {
        if (mRecordWindow == null) {
            return;
        }
        mVolumeIV.setVisibility(View.GONE);
        // Cancel reuses the too-short image and differs only in its text.
        mTooShortIV.setVisibility(View.VISIBLE);
        mStateTV.setVisibility(View.VISIBLE);
        mStateTV.setText(R.string.chatui_chat_voice_has_cancel);

        mTimerTV.setVisibility(View.GONE);
    }

    /**
     * 根据分贝值来设置录音时话筒图标的上下波动
     */
    public void onAudioDBChanged(int db) {
        // Maps decibels onto a 0 to 100 scale in steps of 20. db 30 or lower gives 0, volume_1. db
        // 50 gives 50 / 20 = 2, volume_2. db 70 gives 100 / 20 = 5, volume_5. Anything louder
        // falls to the default and also uses volume_5.
        int volume = (int) ((float) (db - 30) * 2.5);
        if (volume < 0) {
            volume = 0;
        }
        switch (volume / 20) {
            case 0:
            case 1:
                mVolumeIV.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.chatui_ic_voice_volume_1));
                break;
            case 2:
                mVolumeIV.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.chatui_ic_voice_volume_2));
                break;
            case 3:
                mVolumeIV.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.chatui_ic_voice_volume_3));
                break;
            case 4:
                mVolumeIV.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.chatui_ic_voice_volume_4));
                break;
            case 5:
                mVolumeIV.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.chatui_ic_voice_volume_5));
                break;
            default:
                mVolumeIV.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.chatui_ic_voice_volume_5));
        }
    }

    /**
     * Clears every pending message first, including a delayed ACTION_DESTROY and queued volume or
     * countdown updates, so none of them act on a popup that is gone.
     */
    public void destroyTipView() {
        mUIHandler.removeCallbacksAndMessages(null);
        if (mRecordWindow != null) {
            mRecordWindow.dismiss();
            mRecordWindow = null;
        }
    }

    /**
     * Inner class, so it reads and writes the view's state and popup methods directly. All of that
     * work runs on the handler's Looper thread.
     */
    class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the Activity has been collected, every message is dropped, so no window or
            // dialog is shown for a dead screen.
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case ACTION_START:
                    mRecordState = RECORD_STATE_STARTED;
                    // Drops a destroy still pending from a previous too-short or cancel tip, which
                    // would otherwise close the new popup within 500 ms.
                    mUIHandler.removeMessages(ACTION_DESTROY);
                    initTipView(mParentRootView);
                    setRecordingTipView();
                    break;
                case ACTION_STOP:
                    mRecordState = RECORD_STATE_STOPED;
                    destroyTipView();
                    break;
                case ACTION_UPDATE_VOLUME:
                    onAudioDBChanged(msg.arg1);
                    break;
                case ACTION_TOO_SHORT:
                    mRecordState = RECORD_STATE_STOPED;
                    setAudioShortTipView();

                    // Keeps the too-short tip visible for 500 ms before the popup is dismissed
                    // through ACTION_DESTROY.
                    Message message = Message.obtain();
                    message.what = ACTION_DESTROY;
                    mUIHandler.sendMessageDelayed(message, 500);
                    break;
                case ACTION_DESTROY:
                    destroyTipView();
                    break;
                case ACTION_TIMEOUT:
                    setTimeoutTipView(msg.arg1);
                    break;
                // The popup is closed before the dialog opens, and the state goes to STOPED so the
                // user can try recording again later.
                case ACTION_NO_PERMISSION: {
                    mRecordState = RECORD_STATE_STOPED;
                    destroyTipView();
                    List<String> item = PermissionUtil
                            .transformText(getContext(), Manifest.permission.RECORD_AUDIO);
                    // Fills the rationale string with the readable names of the audio permission,
                    // one per line.
                    String explain = getContext().getString(R.string.chatui_message_permission_rationale,
                            TextUtils.join("\n", item));
                    new AlertDialog.Builder(getContext())
                            .setCancelable(false)
                            .setTitle(R.string.chatui_permission_tips)
                            .setMessage(explain)
                            .setPositiveButton(R.string.chatui_permission_setting_tosetting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When the analytics bridge returns 1, the click is
                                            // consumed and the dialog stays open without opening
                                            // settings.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            dialog.dismiss();
                                            LjPermissionUtil.openSettingPage(getContext());
                                        }
                                    })
                            .setNegativeButton(R.string.chatui_permission_setting_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same rule as the positive button: a result of 1 from
                                            // the bridge leaves the dialog open.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                    break;
                }
                case ACTION_CANCEL: {
                    mRecordState = RECORD_STATE_STOPED;
                    setAudioCancelTipView();

                    // Same 500 ms display-then-destroy sequence as the too-short case, this time
                    // for a cancelled recording.
                    Message msg2 = Message.obtain();
                    msg2.what = ACTION_DESTROY;
                    mUIHandler.sendMessageDelayed(msg2, 500);
                    break;
                }
                case ACTION_RECORD_FAILED: {
                    // The toast and destroy run together, so the popup closes at once rather than
                    // after the 500 ms tip delay.
                    ToastUtil.toast(getContext(), R.string.chatui_chat_audio_record_failed);
                    mRecordState = RECORD_STATE_STOPED;
                    destroyTipView();
                    break;
                }

                default:

            }
        }
    }

    /**
     * Message codes sent from the recorder callback to MyHandler, one per UI reaction.
     */
    private static final int ACTION_START = 1;
    private static final int ACTION_STOP = 2;
    private static final int ACTION_UPDATE_VOLUME = 3;
    private static final int ACTION_TOO_SHORT = 4;
    private static final int ACTION_DESTROY = 5;
    private static final int ACTION_TIMEOUT = 6;
    private static final int ACTION_NO_PERMISSION = 7;
    private static final int ACTION_CANCEL = 8;
    private static final int ACTION_RECORD_FAILED = 9;


    /**
     * Starts one recording into a new file in the voice cache directory. Results arrive later
     * through the callback, not as a return value.
     */
    public void startRecord () {
        Logg.i(TAG, "startRecord:" + mRecordState);
        if (mRecordState != RECORD_STATE_STOPED && mRecordState != RECORD_STATE_INITED) {
            // 当前状态不允许再录启录音
            return;
        }
        // PREPARED blocks another startRecord until the recording ends and a handler case sets
        // STOPED again.
        mRecordState = RECORD_STATE_PREPARED;
        mNeedSend = true;
        //  开始录制
        MP3RecorderSDK.init(getContext().getApplicationContext(),  ChatUiSdk.getChatUiDependency().isDebug());
        mMp3Recorder = new MP3Recorder(false);
        File voiceCacheDir = FileCacheUtils.getVoiceCacheDir(getContext());
        voiceCacheDir.mkdirs();
        // The current time in milliseconds names the file; an existing file with that name is
        // deleted so the recorder writes a fresh clip.
        final File mAudioFile = new File(voiceCacheDir, System.currentTimeMillis() + ".mp3");
        if (null != mAudioFile && mAudioFile.exists()) {
            mAudioFile.delete();
        }
        mMp3Recorder.setOutputFile(mAudioFile.getAbsolutePath());
        mMp3Recorder.setMaxDuration(60);
        mMp3Recorder.setCallback(new MP3Recorder.Callback() {
            // Last elapsed time seen in onRecording, in milliseconds. It stays 0 if onRecording
            // never fires, and onFlushed then reports the clip as too short.
            double mDuration = 0;
            @Override
            public void onStart() {
                Logg.i(TAG, "onStart");
                mUIHandler.sendEmptyMessage(ACTION_START);
            }

            @Override
            public void onPause() {
                Logg.i(TAG, "onPause");
            }

            @Override
            public void onResume() {
                Logg.i(TAG, "onResume");
            }

            @Override
            public void onStop(int reason) {
                Logg.i(TAG, "onStop");
            }

            @Override
            public void onReset() {
                Logg.i(TAG, "onReset");
            }

            @Override
            public void onRecording(double duration, double db) {
                Logg.i(TAG, "duration:" + duration + ";volume:" + db);
                mDuration = duration;
                // Past 50 seconds, the volume display switches to a countdown. At 53,400 ms, (53.4
                // % 10) = 3.4, and 10 - 3.4 truncates to 6 seconds shown.
                if (duration > 50 * 1000) {
                    Message message = Message.obtain();
                    message.what = ACTION_TIMEOUT;
                    message.arg1 = (int)(10 - (duration / 1000) % 10);
                    mUIHandler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = ACTION_UPDATE_VOLUME;
                    // Decibels are truncated to an int to travel in arg1, and onAudioDBChanged
                    // scales them on the UI thread.
                    message.arg1 = (int)db;
                    mUIHandler.sendMessage(message);
                }
            }

            @Override
            public void onMaxDurationReached() {
                Logg.i(TAG, "onMaxDurationReached");
            }

            @Override
            public void onFlushed() {
                Logg.i(TAG, "onFlushed, needSend:" + mNeedSend);
                // Checked before the send flag, so a clip under one second always shows the
                // too-short tip, even when the user cancelled.
                if (mDuration < 1000) {
                    mUIHandler.sendEmptyMessage(ACTION_TOO_SHORT);
                    return;
                }

                if (!mNeedSend) {
                    mUIHandler.sendEmptyMessage(ACTION_CANCEL);
                    return;
                }

                // Sends only if the output file is on disk; a missing file becomes
                // ACTION_RECORD_FAILED instead.
                if (null != mAudioFile && mAudioFile.exists()) {
                    mUIHandler.sendEmptyMessage(ACTION_STOP);
                    AudioMsgBean audioBean = new AudioMsgBean();
                    // Whole seconds, truncated: 12,700 ms is sent as 12.
                    audioBean.duration = (int) (mDuration / 1000);
                    audioBean.size = mAudioFile.length();
                    audioBean.type = getContext().getResources().getString(R.string.chatui_chat_audio_default_format);
                    String audioContent = MsgContentUtils.formatAudioBean(audioBean);
                    // The message content and the file path go out together on the default
                    // EventBus, for whichever subscriber sends the chat message.
                    EventBus.getDefault()
                            .post(new SendAudioMsgEvent(audioContent, mAudioFile.getAbsolutePath(), null));
                } else {
                    mUIHandler.sendEmptyMessage(ACTION_RECORD_FAILED);
                }

            }

            @Override
            public void onNoAudioPermission() {
                Logg.i(TAG, "onNoAudioPermission");
                mUIHandler.sendEmptyMessage(ACTION_NO_PERMISSION);
            }
        });
        mMp3Recorder.start();
    }

    /**
     * Sets mNeedSend before stopping, so onFlushed sees this call's choice. The recorder is then
     * released, and calling again has no effect until the next startRecord.
     */
    public void stopRecord (boolean needSend) {
        mNeedSend = needSend;
        if (mMp3Recorder != null) {
            mMp3Recorder.stop(3);
            mMp3Recorder = null;
        }
    }


}
