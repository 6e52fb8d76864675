/*
 * Caller-side waiting state. An accept creates the RTC room from the response's version and room
 * id, then waits for the plug-in's callback. Success reaches connectRtcRoomSuccess through the
 * controller, which sends the set-up command and enters EstablishState. Failure closes the screen
 * with a send-failed message, quits the room and goes idle. A reject or hang-up from the callee
 * closes the screen with the reject message and returns to IdleState.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.SponsorExtablishCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The caller waits for the callee to answer (ends by the timeout): accepted, the caller makes the
 * call's RTC room and then tells the callee to join it (the established call); rejected, cancelled
 * (sending terminate, as while sending) or hung up back to idle.
 */
public class SponsorWaitState extends SponsorSendingState {
    private static final String TAG = "SponsorWaitState";

    public SponsorWaitState(ICallStateController controller, DialingResponseBean res, long delayMillis) {
        super(controller, res, delayMillis);
    }

    @Override
    public void receiveAcceptCallCmd() {
        // Set before the room exists, so later RTC errors of this call reach the controller's
        // callback.
        ChatUiSdk.getChatRtcDependency().setGlobalCallback(mController.getGlobalLiveErrorCallback());
        // A response without version info passes a null version name.
        String avlibVersion = (mDialingResponseBean.version == null) ? null : mDialingResponseBean.version.rtc;
        Logg.i(TAG, "receiveAcceptCallCmd avlib_version = " + avlibVersion);
        ChatUiSdk.getChatRtcDependency().createRoomWithIdentifier(avlibVersion,
                ChatUiSdk.getMyInfo().userId, mDialingResponseBean.room_id, new IChatRtcDependency.LJRtcErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                Logg.i(TAG, "createroom:" + errorMsg);
                //errorCode == 1的时候表示创建成功
                if (RtcUtil.parseRtcErrorMsg(errorMsg) == 1) {
                    // Goes through the controller rather than this object, so whichever state is
                    // current at that point handles the result.
                    mController.connectRtcRoomSuccess();
                } else {
                    mController.conectRtcRoomFailed();
                }
            }
        });
    }

    /** The room is made: the callee is told to join it, and the call is up. */
    @Override
    public void connectRtcRoomSuccess() {
        // Sent before the transition; its reply callback calls the controller, so a failure
        // arriving later hangs up from EstablishState.
        sendSponsorConnectedCmd();
        mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
    }

    /** A set-up command that does not reach the callee ends the call (through the established state). */
    @Override
    public void sendSponsorConnectedCmd() {
        Map paramMap = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        SponsorExtablishCmdMsgPackTaskWrapper task = new SponsorExtablishCmdMsgPackTaskWrapper<>(paramMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                // A null reply and a nonzero errno both count as failure.
                if (response == null || response.errno != 0) {
                    Logg.e(TAG, "send sponsor connected cmd failed...");
                    // Goes through the controller, so the state current at that point, normally
                    // EstablishState, sends the hang-up.
                    mController.sendEndCallCmd();
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "send sponsor connected cmd exception", e);
                mController.sendEndCallCmd();
            }
        });
        IM.getInstance().sendMarsTask(task);
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "createRoomFailed...");
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
        // Leaves the room before returning to idle, as the established state does on hang-up.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveRejectCallCmd() {
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_reject));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean responseBean) {
        // A hang-up while the caller still waits is shown with the same reject message.
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_reject));
        mController.transitionTo(new IdleState(mController));
    }

}
