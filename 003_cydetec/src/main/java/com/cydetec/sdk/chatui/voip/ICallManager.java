/*
 * Contract of the voice call entry point. init and release bracket its use. makeCall and
 * receiveCallFromPush start an outgoing or incoming call, and the cancel, accept, reject and end
 * methods move a call along. The speaker, busy-state and screen-prompt methods query or adjust the
 * current call, and logout closes everything.
 */
package com.cydetec.sdk.chatui.voip;

import android.content.Context;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.cmd.response.AcceptCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.BaseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.BusyCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingAckCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingRequestCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingResponseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingTerminateCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HangUpCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HeartBeatCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HeartBeatExceptionCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.QueryResponseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.RejectCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.SponsorExtablishCmd;
import com.cydetec.sdk.chatui.voip.state.CallStateController;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;
import java.util.HashMap;
import java.util.Map;

public interface ICallManager {
    /**
     * Returns an int status whose meaning the implementation defines.
     */
    int init(Context context);

    void release();

    void makeCall(DialingRequestBean data, String caller_phone);

    /**
     * For a call announced by a push message, given its call id, the caller's phone and the push
     * text.
     */
    void receiveCallFromPush(String callId, String callerPhone, String pushContent);

    void cancelCall();

    void acceptCall();

    void rejectCall();

    void endCall();

    void enableSpeaker(boolean on);

    boolean isSpeakerMode();

    boolean isBusyState();

    void setVrScreenPrompt(boolean show);

    void logout();
}
