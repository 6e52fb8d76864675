/*
 * Routes voice-call traffic between the app and a single CallStateController. Outgoing actions
 * such as dialing, accepting or hanging up go straight to the controller. Incoming push data
 * arrives through a listener registered in init, is looked up by command id in a map, and is
 * handed to a handler object built around that same controller. init must run before any other
 * method, because it creates the controller, the map and the listener; release unregisters the
 * listener.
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

public class CallMgr implements ICallManager {
    private static final String TAG = "CallMgr";
    private Context mContext;
    /**
     * Volatile so that a thread which reads a non-null value in getInstance also sees the fully
     * constructed object.
     */
    private static volatile CallMgr mInstance = null;
    private MarsPushDataListener mMarsPushDataListener;
    private CallStateController mCallStateController;
    private CallMgr() {
    }

    /**
     * Double-checked locking: the first check keeps the common path free of locking, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ICallManager getInstance() {
        if (mInstance == null) {
            synchronized (CallMgr.class) {
                if (mInstance == null) {
                    mInstance = new CallMgr();
                }
            }
        }
        return mInstance;
    }


    @Override
    public int init(Context context) {
        this.mContext = context;
        // The controller must exist before initCmdHandleMap runs, because every handler is
        // constructed with it; swapping these steps would give each handler a null controller.
        mCallStateController = new CallStateController();
        mCallStateController.init(context);
        initCmdHandleMap();
        mMarsPushDataListener = new MarsPushDataListener() {
            @Override
            public void onMarsPushDataArrived(MarsPushData marsPushData) {
                Logg.i(TAG, "onMarsPushDataArrived, cmd = " + marsPushData.cmdId);
                // Ids with no entry, such as 779, yield null, so the push is only logged and then
                // ignored.
                BaseCmd baseCmd = mConcreteCmds.get(marsPushData.cmdId);
                Logg.i(TAG, "onMarsPushDataArrived:" + baseCmd);
                if (baseCmd != null) {
                    // Each handler gets the context saved by init, not anything carried in the
                    // push.
                    baseCmd.action(mContext, marsPushData);
                }
            }
        };
        IM.getInstance().registerMarsPushDataListener(mMarsPushDataListener);
        // Always returns 0; this method has no failure path that reports another value.
        return 0;

    }


    /**
     * Filled only by initCmdHandleMap and read from the push listener's callback.
     */
    private Map<Integer, BaseCmd> mConcreteCmds;

    // Maps push command ids to their handlers
    private void initCmdHandleMap() {
        // A new map is built on every call, so a repeated init replaces handlers that were bound
        // to the previous controller.
        mConcreteCmds = new HashMap<>();
        mConcreteCmds.put(768, new DialingRequestCmd(mCallStateController));
        mConcreteCmds.put(769, new DialingResponseCmd(mCallStateController));
        mConcreteCmds.put(770, new DialingAckCmd(mCallStateController));
        mConcreteCmds.put(771, new DialingTerminateCmd(mCallStateController));
        mConcreteCmds.put(772, new AcceptCmd(mCallStateController));
        mConcreteCmds.put(773, new RejectCmd(mCallStateController));
        mConcreteCmds.put(774, new SponsorExtablishCmd(mCallStateController));
        mConcreteCmds.put(775, new HangUpCmd(mCallStateController));
        mConcreteCmds.put(776, new BusyCmd(mCallStateController));
        mConcreteCmds.put(778, new HeartBeatExceptionCmd(mCallStateController));
        mConcreteCmds.put(780, new QueryResponseCmd(mCallStateController));
        mConcreteCmds.put(777, new HeartBeatCmd(mCallStateController));
    }

    @Override
    public void release() {
        // Precondition: init has run; otherwise mCallStateController is still null here.
        mCallStateController.release(mContext);
        IM.getInstance().unregisterMarsPushDataListener(mMarsPushDataListener);
    }

    @Override
    public void makeCall(DialingRequestBean data, String caller_phone) {
        // Only makeCall and receiveCallFromPush pass along the saved context; the cancel, accept,
        // reject and end senders take none.
        mCallStateController.makeCallCmd(mContext, data, caller_phone);
    }

    @Override
    public void receiveCallFromPush(String callId, String callerPhone, String pushContent) {
        mCallStateController.receiveCallFromPush(mContext, callId, callerPhone, pushContent);
    }

    @Override
    public void cancelCall() {
        mCallStateController.sendCancelCallCmd();
    }

    @Override
    public void acceptCall() {
        mCallStateController.sendAcceptCallCmd();
    }

    @Override
    public void rejectCall() {
        mCallStateController.sendRejectCallCmd();
    }

    @Override
    public void endCall() {
        mCallStateController.sendEndCallCmd();
    }

    @Override
    public void enableSpeaker(boolean on) {
        mCallStateController.enableSpeaker(on);
    }

    @Override
    public boolean isSpeakerMode() {
        // Speaker state is read from the ChatUiSdk RTC dependency, not from the controller, while
        // enableSpeaker writes through the controller.
        return ChatUiSdk.getChatRtcDependency().isSpeakerMode();
    }

    @Override
    public boolean isBusyState() {
        return mCallStateController.isBusyState();
    }

    @Override
    public void setVrScreenPrompt(boolean show) {
        mCallStateController.setVrScreenPrompt(show);
    }

    @Override
    public void logout() {
        // Unlike the other methods, this one can be called before init without touching a null
        // controller.
        if(mCallStateController != null){
            mCallStateController.logout();
        }
    }

}
