/*
 * One state of the call state machine; each state implements every send and receive step of a
 * call. Send steps go out as long-link tasks, and receive steps come from pushed commands. A state
 * reacts by posting UI events on EventBus and handing over to the next state through the
 * controller's transitionTo. For example, SponsorWaitState turns a rejection into IdleState and a
 * made room into EstablishState.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.BusyCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public interface ICallState {
    void makeCallCmd(Context context, DialingRequestBean requestBean, String jumpString);

    void sendCallCmd(DialingRequestBean requestBean);

    void receiveCallCmd(Context context, DialingRequestBean requestBean);

    void receiveCallFromPush(Context context, String callId, String content, String callerName);

    void receiveCallResponseCmd(DialingResponseBean responseBean);

    void sendCallAckCmd(Context context, DialingRequestBean requestBean);

    void receiveCallAckCmd();

    void sendCancelCallCmd();

    void receiveCancelCallCmd();

    void sendAcceptCallCmd();

    void receiveAcceptCallCmd();

    void sendRejectCallCmd();

    void receiveRejectCallCmd();

    void sendEndCallCmd();

    void receiveEndCallCmd(HangUpResponseBean responseBean);

    void sendBusyCmd(String callId);

    void receiveBusyCmd();

    void sendSponsorConnectedCmd();

    void receiveSponsorConnectedCmd();

    void sendHeartBeatCmd();

    void receiveHeartBeatExpectionCmd();

    void receiveHeartBeatCmd();

    void sendQueryCmd(String callId);

    void receiveQueryResponseCmd(QueryResponseBean queryResponseBean);

    void enableSpeaker(boolean enable);

    String getCallId();

    boolean isBusyState();

    /**
     * RTC room outcome hooks: in SponsorWaitState, success sends the set-up command and enters
     * EstablishState, while failure closes the screen, quits the room and returns to idle.
     */
    void connectRtcRoomSuccess();

    void conectRtcRoomFailed();

    void logout();

    boolean isValidCmd(String callId);

    void finish();
}
