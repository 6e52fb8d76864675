/*
 * Front object for the voice call flow: it holds the current ICallState and forwards every call
 * command to it, logging the state first, so behaviour changes only by swapping the state through
 * transitionTo. init must run first: it makes IdleState current, starts the phone-state watcher
 * only when READ_PHONE_STATE is granted, and builds the RTC error callback. States call back into
 * transitionTo, which finishes the old state before replacing it. The controller itself also keeps
 * the phone-busy check and the screen-prompt flag.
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

/**
 * 将呼叫命令分发给当前状态
 */
public class CallStateController implements ICallStateController{
    /**
     * Null until init runs, so transitionTo and every delegating method below need init to have
     * been called.
     */
    private ICallState mCallState; // 初始的时候是IdleState
    private static final String TAG = "CallStateController";
    private IChatRtcDependency.LJRtcErrorCallback mGloablLiveErrorCallback;
    private TelPhoneStateManager mTelPhoneStateManager;
    private boolean isVrScreenPrompt = false;// 判断是否已经提示过横屏竖屏

    /**
     * Without READ_PHONE_STATE the watcher is never created, which makes isPhoneBusy report false
     * and release skip it; the error callback is only built here and handed out by
     * getGlobalLiveErrorCallback.
     */
    @Override
    public void init(Context context) {
        mCallState = new IdleState(this);
        if (LjPermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            mTelPhoneStateManager = new TelPhoneStateManager(context);
            mTelPhoneStateManager.start();
        } else {
            Logg.e(TAG, "has no read phone state permission...");
        }
        mGloablLiveErrorCallback = new IChatRtcDependency.LJRtcErrorCallback() {//sdk的接口，自己的异常处理方式
            @Override
            public void onError(String errName) {
                // mCallState is read when the error arrives, so the end-call command goes to
                // whichever state is current then; results 1 and 2 both end the call, and any
                // other value is ignored.
                switch (RtcUtil.parseRtcErrorMsg(errName)) {
                    case 1:
                        mCallState.sendEndCallCmd();
                        break;
                    case 2:
                        mCallState.sendEndCallCmd();
                        break;
                }
            }
        };
    }

    /**
     * Only the phone-state watcher is released; the current call state is left as it is.
     */
    @Override
    public void release(Context context) {
        if (mTelPhoneStateManager != null) {
            mTelPhoneStateManager.destory();
        }
    }

    /**
     * finish runs on the old state before the swap, which is how a BusyState's pending timeout is
     * cancelled; skipping it would let the old timer fire after the state was left.
     */
    @Override
    public void transitionTo(ICallState newState) {
        Logg.i(TAG, "transitionTo: old = " + mCallState + ";new = " + newState);
        mCallState.finish();
        mCallState = newState;
    }

    @Override
    public IChatRtcDependency.LJRtcErrorCallback getGlobalLiveErrorCallback() {
        return mGloablLiveErrorCallback;
    }

    /**
     * Reports the phone state watcher's answer; with no watcher, as when the permission was
     * missing at init, the phone always counts as free.
     */
    @Override
    public boolean isPhoneBusy() {
        Logg.i(TAG, "isPhoneBusy:" + mCallState + ";mTelPhoneStateManager : " + mTelPhoneStateManager);
        if (mTelPhoneStateManager == null) {
            return false;
        }else {
            return mTelPhoneStateManager.isPhoneBusy();
        }
    }

    /**
     * The flag lives on the controller, not in a state, so it survives state transitions.
     */
    @Override
    public boolean isVrScreenPrompt() {
        return isVrScreenPrompt;
    }

    @Override
    public void setVrScreenPrompt(boolean vrScreenPrompt) {
        isVrScreenPrompt = vrScreenPrompt;
    }

    /**
     * From here on each command logs the current state and hands the call to it unchanged; what
     * happens depends entirely on which state is current.
     */
    @Override
    public void makeCallCmd(Context context, DialingRequestBean requestBean, String jumpString) {
        Logg.i(TAG, "makeCall:" + mCallState);
        mCallState.makeCallCmd(context, requestBean, jumpString);
    }

    @Override
    public void receiveCallFromPush(Context context, String callId, String content, String callerName) {
        Logg.i(TAG, "receiveCallFromPush:" + mCallState);
        mCallState.receiveCallFromPush(context, callId, content, callerName);
    }

    @Override
    public void sendCallCmd(DialingRequestBean requestBean) {
        Logg.i(TAG, "sendCallCmd:" + mCallState);
        mCallState.sendCallCmd(requestBean);
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean requestBean) {
        Logg.i(TAG, "receiveCallCmd:" + mCallState);
        mCallState.receiveCallCmd(context, requestBean);
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean responseBean) {
        Logg.i(TAG, "receiveCallResponseCmd:" + mCallState);
        mCallState.receiveCallResponseCmd(responseBean);
    }

    @Override
    public void sendCallAckCmd(Context context, DialingRequestBean requestBean) {
        Logg.i(TAG, "sendCallAckCmd:" + mCallState);
        mCallState.sendCallAckCmd(context, requestBean);
    }

    @Override
    public void receiveCallAckCmd() {
        Logg.i(TAG, "receiveCallAckCmd:" + mCallState);
        mCallState.receiveCallAckCmd();
    }

    @Override
    public void sendCancelCallCmd() {
        Logg.i(TAG, "sendCancelCallCmd:" + mCallState);
        mCallState.sendCancelCallCmd();
    }

    @Override
    public void receiveCancelCallCmd() {
        Logg.i(TAG, "receiveCancelCallCmd:" + mCallState);
        mCallState.receiveCancelCallCmd();
    }

    @Override
    public void sendAcceptCallCmd() {
        Logg.i(TAG, "sendAcceptCallCmd:" + mCallState);
        mCallState.sendAcceptCallCmd();
    }

    @Override
    public void receiveAcceptCallCmd() {
        Logg.i(TAG, "receiveAcceptCallCmd:" + mCallState);
        mCallState.receiveAcceptCallCmd();
    }

    @Override
    public void sendRejectCallCmd() {
        Logg.i(TAG, "sendRejectCallCmd:" + mCallState);
        mCallState.sendRejectCallCmd();
    }

    @Override
    public void receiveRejectCallCmd() {
        Logg.i(TAG, "receiveRejectCallCmd:" + mCallState);
        mCallState.receiveRejectCallCmd();
    }

    @Override
    public void sendEndCallCmd() {
        Logg.i(TAG, "sendEndCallCmd:" + mCallState);
        mCallState.sendEndCallCmd();
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean responseBean) {
        Logg.i(TAG, "receiveEndCallCmd:" + mCallState);
        mCallState.receiveEndCallCmd(responseBean);
    }

    @Override
    public void sendBusyCmd(String callId) {
        Logg.i(TAG, "sendBusyCmd:" + mCallState);
        mCallState.sendBusyCmd(callId);
    }

    @Override
    public void receiveBusyCmd() {
        Logg.i(TAG, "receiveBusyCmd:" + mCallState);
        mCallState.receiveBusyCmd();
    }

    @Override
    public void sendSponsorConnectedCmd() {
        Logg.i(TAG, "sendSponsorConnectedCmd:" + mCallState);
        mCallState.sendSponsorConnectedCmd();
    }

    @Override
    public void receiveSponsorConnectedCmd() {
        Logg.i(TAG, "receiveSponsorConnectedCmd:" + mCallState);
        mCallState.receiveSponsorConnectedCmd();
    }

    @Override
    public void sendHeartBeatCmd() {
        Logg.i(TAG, "sendHeartBeatCmd:" + mCallState);
        mCallState.sendHeartBeatCmd();
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
        Logg.i(TAG, "receiveHeartBeatExpectionCmd:" + mCallState);
        mCallState.receiveHeartBeatExpectionCmd();
    }

    @Override
    public void receiveHeartBeatCmd() {
        Logg.i(TAG, "receiveHeartBeatCmd:" + mCallState);
        mCallState.receiveHeartBeatCmd();
    }

    @Override
    public void sendQueryCmd(String callId) {
        Logg.i(TAG, "sendQueryCmd:" + mCallState);
        mCallState.sendQueryCmd(callId);
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
        Logg.i(TAG, "receiveQueryResponseCmd:" + mCallState);
        mCallState.receiveQueryResponseCmd(queryResponseBean);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        Logg.i(TAG, "enableSpeaker:" + mCallState);
        mCallState.enableSpeaker(enable);
    }

    /**
     * Unlike the other commands this is not delegated: it compares callId with the current state's
     * call id, and TextUtils.equals treats two nulls as equal, so a null callId matches a state
     * whose getCallId returns null.
     */
    @Override
    public boolean isValidCmd(String callId) {
        return TextUtils.equals(callId, mCallState.getCallId());
    }

    @Override
    public boolean isBusyState() {
        Logg.i(TAG, "isBusyState:" + mCallState);
        return mCallState.isBusyState();
    }

    /**
     * The current state decides what to do with the RTC room; BaseState's default leaves it on
     * success and on failure alike.
     */
    @Override
    public void connectRtcRoomSuccess() {
        Logg.i(TAG, "connectRtcRoomSuccess:" + mCallState);
        mCallState.connectRtcRoomSuccess();
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.i(TAG, "conectRtcRoomFailed:" + mCallState);
        mCallState.conectRtcRoomFailed();
    }

    /**
     * For states that keep BaseState's logout, this closes the dialing UI and ends in IdleState
     * through transitionTo.
     */
    @Override
    public void logout() {
        Logg.i(TAG, "logout:" + mCallState);
        mCallState.logout();
    }
}
