package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The caller waits for the callee to answer (ends by the timeout): accepted leads to the
 * established call, rejected, cancelled (sending terminate, as while sending) or hung up back to idle.
 */
public class SponsorWaitState extends SponsorSendingState {

    public SponsorWaitState(ICallStateController controller, DialingResponseBean res, long delayMillis) {
        super(controller, res, delayMillis);
    }

    @Override
    public void receiveAcceptCallCmd() {
        mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
    }

    @Override
    public void receiveRejectCallCmd() {
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean responseBean) {
        mController.transitionTo(new IdleState(mController));
    }

}
