package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;

import org.greenrobot.eventbus.EventBus;

/** The call is up (both sides in the RTC room) until one side hangs up. */
public class EstablishState extends BusyState {

    public EstablishState(ICallStateController controller, DialingResponseBean res) {
        super(controller, res);
        EventBus.getDefault().post(new CallEstablishEvent());
    }

    @Override
    public void sendEndCallCmd() {
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean responseBean) {
        mController.transitionTo(new IdleState(mController));
    }
}
