/*
 * The object that call states report back to. It receives pushed commands through ICallAction,
 * exposes shared settings such as the screen-prompt flag and the global RTC error callback, and
 * takes every send action. States move it on with transitionTo.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;

public interface ICallStateController extends ICallAction {
    void init(Context context);

    void release(Context context);

    /**
     * Called by a state to hand over to the next one, for example new IdleState(mController) after
     * a rejection.
     */
    void transitionTo(ICallState newState);

    /**
     * SponsorWaitState installs this as the RTC plug-in's global callback before creating a room.
     */
    IChatRtcDependency.LJRtcErrorCallback getGlobalLiveErrorCallback();

    boolean isPhoneBusy();

    boolean isVrScreenPrompt();

    void setVrScreenPrompt(boolean vrScreenPrompt);

    void makeCallCmd(Context context, DialingRequestBean requestBean, String jumpString);

    void receiveCallFromPush(Context context, String callId, String content, String callerName);

    void sendCallCmd(DialingRequestBean requestBean);



    void sendCallAckCmd(Context context, DialingRequestBean requestBean);


    void sendCancelCallCmd();


    void sendAcceptCallCmd();


    void sendRejectCallCmd();


    void sendEndCallCmd();


    void sendBusyCmd(String callId);


    void sendSponsorConnectedCmd();


    void sendHeartBeatCmd();



    void sendQueryCmd(String callId);


    void enableSpeaker(boolean enable);


    boolean isBusyState();

    void connectRtcRoomSuccess();

    void conectRtcRoomFailed();

    void logout();
}
