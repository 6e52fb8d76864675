/*
 * Default ICallState that the call states build on: most commands are empty no-ops, so a subclass
 * overrides only the commands it reacts to and ignores the rest. It does supply shared behaviour:
 * answering a call with the busy command over IM, reopening the call screen on a push while it is
 * already started, leaving the RTC room after any connect result, and logging out by closing the
 * dialing UI and switching the controller to IdleState. The controller reference is kept so states
 * can replace themselves through transitionTo.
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

public class BaseState implements ICallState {

    private static final String TAG = "BaseState";
    protected ICallStateController mController;

    public BaseState(ICallStateController controller) {
        mController = controller;
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean requestBean, String jumpString) {
    }

    @Override
    public void sendCallCmd(DialingRequestBean requestBean) {
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean requestBean) {
    }

    /**
     * A push only reopens the call screen when VoiceCallActivity.isStarted is already true;
     * otherwise nothing happens at this level, so starting a fresh call from a push must be done
     * by a subclass.
     */
    @Override
    public void receiveCallFromPush(Context context, String callId, String content, String callerName) {
        Logg.i(TAG, "receiveCallFromPush in BaseState, isStarted = " + VoiceCallActivity.isStarted);
        if (VoiceCallActivity.isStarted) {
            VoiceCallActivity.startLargeVoiceCallActivity(context);
        }
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean responseBean) {
    }

    @Override
    public void sendCallAckCmd(Context context, DialingRequestBean requestBean) {
    }

    @Override
    public void receiveCallAckCmd() {
    }

    @Override
    public void sendCancelCallCmd() {
    }

    @Override
    public void receiveCancelCallCmd() {
    }

    @Override
    public void sendAcceptCallCmd() {
    }

    @Override
    public void receiveAcceptCallCmd() {
    }

    @Override
    public void sendRejectCallCmd() {
    }

    @Override
    public void receiveRejectCallCmd() {
    }

    @Override
    public void sendEndCallCmd() {
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean responseBean) {
    }

    /**
     * Fire-and-forget: builds a request holding only callId, sends it as command 0x308 via
     * sendMarsTask and returns at once; the callback only logs, with no retry and no state change
     * on success or failure.
     */
    @Override
    public void sendBusyCmd(final String callId) {
        Map request = MapUtil.buildCallIdMap(callId);
        BaseCmdResponse response = new BaseCmdResponse();
        BusyCmdMsgPackTaskWrapper busyCmdMsgPackTaskWrapper = new BusyCmdMsgPackTaskWrapper(request, response,
                new CallBackListener<BaseCmdResponse>() {
                    @Override
                    public void onResponse(BaseCmdResponse response) {
                        // Success needs a non-null response with errno 0; a null response or any
                        // other errno (for example 1) falls through to the error log, which prints
                        // an empty reason for null.
                        if (response != null && response.errno == 0) {
                            Logg.e(TAG, "sendBusyCmd success:" + callId);
                            return;
                        }
                        Logg.e(TAG, "sendBusyCmd error, errno = " + (response == null ? "" : response.errno + ";" + response.error));
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.e(TAG, "sendBusyCmd exception, callid = " + callId, e);
                    }
                });
        IM.getInstance().sendMarsTask(busyCmdMsgPackTaskWrapper);
    }

    @Override
    public void receiveBusyCmd() {
    }

    @Override
    public void sendSponsorConnectedCmd() {

    }

    @Override
    public void receiveSponsorConnectedCmd() {

    }

    @Override
    public void sendHeartBeatCmd() {
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
    }

    @Override
    public void receiveHeartBeatCmd() {
    }

    @Override
    public void sendQueryCmd(String callId) {
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
    }

    @Override
    public void enableSpeaker(boolean enable) {
    }

    /**
     * The base state has no call, so it returns null; the controller's isValidCmd compares against
     * this value.
     */
    @Override
    public String getCallId() {
        return null;
    }

    @Override
    public boolean isBusyState() {
        return false;
    }

    /**
     * In a state that does not override these two methods, the RTC room is left with
     * quitRoom(null) whether the connection succeeded or failed, since no call here wants the
     * room.
     */
    @Override
    public void connectRtcRoomSuccess() {
        Logg.e(TAG, "connectRtcRoomSuccess...");
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "connectRtcRoomFailed...");
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    /**
     * The close event is posted first so the UI can react, then transitionTo runs finish on this
     * state and makes a new IdleState current.
     */
    @Override
    public void logout() {
        EventBus.getDefault().post(new CloseDialingUIEvent());
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public boolean isValidCmd(String callId) {
        return false;
    }

    @Override
    public void finish() {

    }
}
