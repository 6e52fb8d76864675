package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.HangUpCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;

import org.greenrobot.eventbus.EventBus;

/** The call is up (both sides in the RTC room) until one side hangs up. */
public class EstablishState extends BusyState {

    public EstablishState(ICallStateController controller, DialingResponseBean res) {
        super(controller, res);
        EventBus.getDefault().post(new CallEstablishEvent());
    }

    /** Hanging up tells the other side (the answer is not waited for) and leaves the room. */
    @Override
    public void sendEndCallCmd() {
        IM.getInstance().sendMarsTask(new HangUpCmdMsgPackTaskWrapper<>(MapUtil.buildCallIdMap(getCallId()),
                new BaseCmdResponse(), null));
        receiveEndCallCmd(null);
    }

    /** The speaker switch of the call that is up: the RTC plug-in routes the sound. */
    @Override
    public void enableSpeaker(boolean enable) {
        ChatUiSdk.getChatRtcDependency().enableSpeaker(enable);
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean responseBean) {
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        EventBus.getDefault().post(new CloseDialingUIEvent());
        mController.transitionTo(new IdleState(mController));
    }
}
