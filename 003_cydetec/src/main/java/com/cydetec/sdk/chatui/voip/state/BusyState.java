/*
 * Abstract base for states in which a call occupies the line: isBusyState returns true, a new call
 * request is answered with the busy command, and a local makeCall only reopens the call screen.
 * The second constructor adds a timeout on the main thread: it posts a runnable at construction,
 * and if that runs it closes the dialing UI with a timeout message and returns the controller to
 * IdleState. finish, called by the controller's transitionTo when this state is replaced, cancels
 * that pending timeout.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前正处于被占用状态
 */
public abstract class BusyState extends BaseState{

    private static final String TAG = "BusyState";
    protected DialingResponseBean mDialingResponseBean;
    protected long mTimerDuration;
    protected Handler mMainHandler;
    protected Runnable mTimeoutRunnable;

    public BusyState(ICallStateController controller, DialingResponseBean res) {
        super(controller);
        mDialingResponseBean = res;
    }

    /**
     * The timer starts when the state is built, not when it becomes current; with delayMillis
     * 30000 timeout runs on the main looper 30 s later unless finish removes it first.
     */
    public BusyState(ICallStateController controller, DialingResponseBean res, long delayMillis) {
        super(controller);
        mDialingResponseBean = res;
        mTimerDuration = delayMillis;
        mMainHandler = new Handler(Looper.getMainLooper());
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeout();
            }
        };
        mMainHandler.postDelayed(mTimeoutRunnable, delayMillis);
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean requestBean, String jumpString) {
        VoiceCallActivity.startLargeVoiceCallActivity(context);
    }

    /**
     * The incoming request is refused with its own call_id, and the current call and state stay as
     * they are; requestBean must not be null.
     */
    @Override
    public void receiveCallCmd(Context context, DialingRequestBean requestBean) {
        sendBusyCmd(requestBean.call_id);
    }

    @Override
    public String getCallId() {
        if (mDialingResponseBean == null) {
            return null;
        }
        return mDialingResponseBean.call_id;
    }

    @Override
    public boolean isBusyState() {
        return true;
    }

    /**
     * States built with the first constructor have no handler, so the null check makes finish a
     * no-op for them.
     */
    @Override
    public void finish() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mTimeoutRunnable);
        }
    }


    /**
     * transitionTo calls finish on the state current at that moment, then makes IdleState current;
     * the CloseDialingUIEvent carries the timeout string id as its error.
     */
    protected void timeout() {
        Logg.i(TAG, "timeout...");
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
        mController.transitionTo(new IdleState(mController));
    }
}
