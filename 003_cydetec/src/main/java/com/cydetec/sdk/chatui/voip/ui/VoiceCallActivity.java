package com.cydetec.sdk.chatui.voip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.UpdateCallerInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice call screen: who calls (or is called), the call's state (waiting for an answer,
 * connecting, up with the speaker switch) as the call states post it, and hang up / answer. It
 * closes when the call state sends CloseDialingUIEvent, showing the reason that the event gives.
 */
public class VoiceCallActivity extends ChatUiBaseActivity {
    public static boolean isStarted;
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_SPONSOR = "sponsor";
    private boolean mEstablished;

    private static void start(Context context, String avatar, String name, boolean sponsor) {
        Intent intent = new Intent(context, VoiceCallActivity.class);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_SPONSOR, sponsor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSponsorVoiceCallActivity(Context context, String avatar, String name, String jumpString) {
        start(context, avatar, name, true);
    }

    public static void startReceiverVoiceCallActivity(Context context, String avatar, String name, String callId, String content) {
        start(context, avatar, name, false);
    }

    public static void startReceiverVoiceCallActivity(Context context, String avatar, String name, String callId,
                                                      String content, boolean noPermission, boolean fromPush) {
        start(context, avatar, name, false);
    }

    /** Brings the running call screen to the front. */
    public static void startLargeVoiceCallActivity(Context context) {
        Intent intent = new Intent(context, VoiceCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_voice_call);
        isStarted = true;
        EventBus.getDefault().register(this);
        TextView name = findViewById(R.id.chatui_voice_call_name);
        name.setText(getIntent().getStringExtra(EXTRA_NAME));
        final boolean sponsor = getIntent().getBooleanExtra(EXTRA_SPONSOR, true);
        View answer = findViewById(R.id.chatui_voice_call_answer);
        answer.setVisibility(sponsor ? View.GONE : View.VISIBLE);
        if (sponsor) {
            this.<TextView>findViewById(R.id.chatui_voice_call_state).setText(R.string.chatui_voice_call_waiting_answer);
        }
        CheckBox speaker = findViewById(R.id.chatui_voice_call_hands_free);
        speaker.setOnClickListener(v -> {
            CallMgr.getInstance().enableSpeaker(speaker.isChecked());
            speaker.setChecked(CallMgr.getInstance().isSpeakerMode());
        });
        answer.setOnClickListener(v -> CallMgr.getInstance().acceptCall());
        // Hanging up before the call is up cancels it (caller) or rejects it (callee).
        findViewById(R.id.chatui_voice_call_hang_up).setOnClickListener(v -> {
            if (mEstablished) {
                CallMgr.getInstance().endCall();
            } else if (sponsor) {
                CallMgr.getInstance().cancelCall();
            } else {
                CallMgr.getInstance().rejectCall();
            }
            finish();
        });
    }

    /** The callee answered: the answer is sent and the call is being set up. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnecting(CallConnectingEvent event) {
        findViewById(R.id.chatui_voice_call_answer).setVisibility(View.GONE);
        this.<TextView>findViewById(R.id.chatui_voice_call_state).setText(R.string.chatui_voice_call_connecting);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallerInfo(UpdateCallerInfoEvent event) {
        this.<TextView>findViewById(R.id.chatui_voice_call_name).setText(event.name);
    }

    /** The call is up: no answer or state line left, the speaker switch shows the speaker's state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEstablished(CallEstablishEvent event) {
        mEstablished = true;
        findViewById(R.id.chatui_voice_call_answer).setVisibility(View.GONE);
        findViewById(R.id.chatui_voice_call_state).setVisibility(View.GONE);
        CheckBox speaker = findViewById(R.id.chatui_voice_call_hands_free);
        speaker.setChecked(CallMgr.getInstance().isSpeakerMode());
        speaker.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(CloseDialingUIEvent event) {
        if (event.hasError) {
            ToastUtil.toast(this, event.errorResId);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        isStarted = false;
        super.onDestroy();
    }
}
