/*
 * Represents the callee while the dialing screen is shown and a timeout runs on mMainHandler. A
 * call that arrived as a command is acked directly. A call started by push is first queried, and
 * acked once the query answer arrives. The callee then accepts or rejects. After an accept, the
 * sponsor's connected command starts the RTC room join, and the join result leads to
 * EstablishState or back to IdleState. Most failures close the dialing screen with a message and
 * return to IdleState, and callbacks check isFinish so late results for an ended state are
 * skipped.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.AcceptCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingAckCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.QueryCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.RejectCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.UpdateCallerInfoEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 接收方，拨号界面，等待连接
 */

public class ReceiverWaitState extends BaseReceiverState {
    private static final String TAG = "ReceiverWaitState";

    public ReceiverWaitState(ICallStateController controller, DialingResponseBean bean, long timer) {
        super(controller, bean, timer);
        Logg.i(TAG, "ReceiverWaitState timer = " + timer);
    }

    /**
     * Accepting calls finish() and then resets isFinish. Because of that, the room-join callback,
     * which quits the room when isFinish is set, still treats this call as live.
     */
    @Override
    public void sendAcceptCallCmd() {
        finish();
        isFinish = false;

        final Map paramMap = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        final AcceptCmdMsgPackTaskWrapper task = new AcceptCmdMsgPackTaskWrapper<>(paramMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                // A successful accept arms a fresh 10 s timeout, which receiveSponsorConnectedCmd
                // clears once the sponsor reports the connection.
                if (response != null && response.errno == 0) {
                    mMainHandler.postDelayed(mTimeoutRunnable, 10 * 1000);
                    Logg.i(TAG, "send accept call cmd success...");
                } else {
                    //关闭拨号界面
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                    Logg.e(TAG, "send accept call cmd failed...");
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "send accept call cmd exception", e);
                //关闭拨号界面
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }
        });
        // The connecting event is posted as soon as the task is handed over, without waiting for
        // the reply, so the screen shows connecting while the accept is in flight.
        IM.getInstance().sendMarsTask(task);
        //模拟连接中移到这里
        EventBus.getDefault().post(new CallConnectingEvent());

    }

    /**
     * Rejecting does not wait for an answer: the reply is ignored, and the screen closes and the
     * state returns to idle right after the task is queued.
     */
    @Override
    public void sendRejectCallCmd() {

        Map paramMap = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        RejectCmdMsgPackTaskWrapper task = new RejectCmdMsgPackTaskWrapper<>(paramMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                //讲道理不需要知道结果
            }

            @Override
            public void onError(IMException e) {
            }
        });
        IM.getInstance().sendMarsTask(task);

        //关闭拨号界面
        EventBus.getDefault().post(new CloseDialingUIEvent());
        mController.transitionTo(new IdleState(mController));
    }

    /**
     * Handles the answer to the query sent for a push-started call. A valid answer is rebuilt as a
     * DialingRequestBean, including popup_duration, and acked. An invalid one cancels the running
     * timeout and, after a 1500 ms pause, closes the screen with the timeout message and goes
     * idle.
     */
    @Override
    public void receiveQueryResponseCmd(QueryResponseBean bean) {
        if (bean.valid){
            //如果有效，把sendCallAck进行调用
            DialingRequestBean dialingRequestBean = new DialingRequestBean(bean.version, bean.calling_ucid, bean.called_ucid, bean.room_id,
                    bean.call_id, bean.calling_avatar, bean.calling_name, bean.biz_data);
            dialingRequestBean.popup_duration = bean.popup_duration;
            sendCallAckCmdForQuery(null, dialingRequestBean);
        } else {
            // 不能发送callack response，关闭拨转界面
            mMainHandler.removeCallbacks(mTimeoutRunnable);
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
                    mController.transitionTo(new IdleState(mController));
                }
            }, 1500);
        }
    }

    /**
     * Acks a call whose details came from a query. On success the placeholder bean from the push
     * path is replaced with the full one, so accept, reject and the room join use the real call_id
     * and room_id. The 10000 ms limit is also replaced by popup_duration seconds, for example 45
     * becoming 45000 ms.
     */
    public void sendCallAckCmdForQuery(Context context, final DialingRequestBean bean) {

        final Map paramMap = MapUtil.buildCallIdMap(bean.call_id);
        final DialingAckCmdMsgPackTaskWrapper task = new DialingAckCmdMsgPackTaskWrapper<>(paramMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    Logg.i(TAG, "sendCallAckCmdForQuery success, popu_duration:"+ bean.popup_duration);
                    //重新更新主叫的信息
                    EventBus.getDefault().post(new UpdateCallerInfoEvent(bean.calling_avatar, bean.calling_name));
                    mDialingResponseBean = new DialingResponseBean(bean.version, bean.call_id, bean.room_id, bean.calling_avatar, bean.calling_name);
                    //popup_duration 作为超时限制
                    mMainHandler.removeCallbacks(mTimeoutRunnable);
                    mMainHandler.postDelayed(mTimeoutRunnable, bean.popup_duration * 1000);//毫秒
                } else {
                    Logg.d(TAG, "sendCallAckCmdForQuery failed, errno = " + (response == null ? "" : response.errno));
                    //关闭拨号界面
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendCallAckCmdForQuery exception ", e);
                //关闭拨号界面
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }
        });
        IM.getInstance().sendMarsTask(task);
    }

    /**
     * Acks a call received as a command. On success it opens the receiver screen unless the state
     * has already finished, passing houseinfo and reportJsonStr as null. A failed ack or an
     * exception moves to idle without posting a close event.
     */
    @Override
    public void sendCallAckCmd(final Context context, final DialingRequestBean bean) {
        final Map paramMap = MapUtil.buildCallIdMap(bean.call_id);
        final DialingAckCmdMsgPackTaskWrapper task = new DialingAckCmdMsgPackTaskWrapper<>(paramMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    Logg.i(TAG, "sendCallAckCmd success");
                    if (isFinish) {
                        return;
                    }

                    String houseinfo = null;

                    Logg.i(TAG, "houseinfo = " + houseinfo);

                    String reportJsonStr = null;
                    Logg.i(TAG, "reportJsonStr = " + reportJsonStr);
                    //启动拨号界面
                    VoiceCallActivity.startReceiverVoiceCallActivity(
                            context,
                            bean.calling_avatar,
                            bean.calling_name,
                            houseinfo,
                            reportJsonStr);
                } else {
                    Logg.d(TAG, "sendCallAckCmd failed, errno = " + (response == null ? "" : response.errno));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendCallAckCmd exception ", e);
                mController.transitionTo(new IdleState(mController));
            }
        });
        IM.getInstance().sendMarsTask(task);
    }

    /**
     * Queries a call by id. A successful reply changes nothing here; the state keeps waiting,
     * under its current timeout, for receiveQueryResponseCmd. An error reply or an exception
     * closes the screen and goes idle.
     */
    @Override
    public void sendQueryCmd(final String callId) {
        Map params = MapUtil.buildCallIdMap(callId);
        QueryCmdMsgPackTaskWrapper wrapper = new QueryCmdMsgPackTaskWrapper<>(params,
                new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response == null || response.errno != 0) {
                    //接受失败
                    //关闭拨号界面
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException e) {
                //接受失败
                //关闭拨号界面
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }
        });
        IM.getInstance().sendMarsTask(wrapper);
    }

    /**
     * Runs once the sponsor reports the connection. Every pending callback and message on
     * mMainHandler, including the accept timeout, is removed before joining, so the timer cannot
     * end the call during the join.
     */
    @Override
    public void receiveSponsorConnectedCmd() {

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        //这里设置提供给外部使用，回调rtc状态
        ChatUiSdk.getChatRtcDependency().setGlobalCallback(mController.getGlobalLiveErrorCallback());

        // The placeholder bean built for push-started calls has a null version, so the RTC version
        // is guarded and passed as null in that case.
        String avlibVersion = (mDialingResponseBean.version == null) ? null : mDialingResponseBean.version.rtc;
        Logg.i(TAG, "receiveSponsorConnectedCmd avlib_version = " + avlibVersion);

        ChatUiSdk.getChatRtcDependency().joinRoomWithIdentifier(avlibVersion
                , ChatUiSdk.getMyInfo().userId, mDialingResponseBean.room_id, new IChatRtcDependency.LJRtcErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                Logg.i(TAG, "joinroom:" + errorMsg);
                //errorCode == 4的时候表示加入成功
                if (RtcUtil.parseRtcErrorMsg(errorMsg) == 4) {
                    // If the state ended while the join was in progress, the room that was just
                    // joined is left instead of reporting success.
                    if (isFinish) {
                        ChatUiSdk.getChatRtcDependency().quitRoom(null);
                    } else {
                        mController.connectRtcRoomSuccess();
                    }
                } else {
                    // Any other parsed code counts as a failed join.
                    mController.conectRtcRoomFailed();
                }
            }
        });
    }

    //连接rtc成功
    @Override
    public void connectRtcRoomSuccess() {
        //连接成功
        EventBus.getDefault().post(new CallEstablishEvent());
        // The same response bean is handed on, so EstablishState has the call's id and room.
        mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
    }
    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "connectRtcRoomFailed...");
        //关闭拨号界面
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
        // The room is left before going idle, the same step taken when a join completes after the
        // state has finished.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);

        mController.transitionTo(new IdleState(mController));

    }

}
