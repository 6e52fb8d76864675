package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A state on the called side while a call is offered: busy for other calls, ended by a timeout.
 */
public abstract class BaseReceiverState extends BusyState {
    /** Set once the call offer is over (answered, rejected or timed out). */
    protected boolean isFinish;

    public BaseReceiverState(ICallStateController controller, DialingResponseBean res) {
        super(controller, res);
    }

    public BaseReceiverState(ICallStateController controller, DialingResponseBean res, long delayMillis) {
        super(controller, res, delayMillis);
    }

    /** The caller hung up while the call was offered: the call screen closes. */
    @Override
    public void receiveCancelCallCmd() {
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel_peer));
        mController.transitionTo(new IdleState(mController));
    }
}
