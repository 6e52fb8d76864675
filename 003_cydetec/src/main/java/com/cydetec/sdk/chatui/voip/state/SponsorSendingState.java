/*
 * Represents the caller after the call request is sent and before the callee answers. The state
 * starts with no response bean and a 60 s limit. sendCallCmd sends the request and records the
 * send time. A successful response moves to SponsorWaitState with whatever remains of the 60 s. A
 * busy command, an error response or a cancel closes the dialing screen and returns to IdleState.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingRequestCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingTerminateCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.PhoneNumEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 主叫方发送呼叫请求等待对方反应的状态
 */

public class SponsorSendingState extends BusyState {
    private static final String TAG = "SponsorSendingState";

    public SponsorSendingState(ICallStateController controller) {
        super(controller, null, 60*1000);
    }

    /** For the caller's later states, which hold the call's response and what is left of the 60 s. */
    protected SponsorSendingState(ICallStateController controller, DialingResponseBean res, long delayMillis) {
        super(controller, res, delayMillis);
    }

    /**
     * The time the call request was handed to IM, in epoch milliseconds. receiveCallResponseCmd
     * reads it to charge the wait for the response against the 60 s limit.
     */
    private long startTime;

    @Override
    public void sendCallCmd(DialingRequestBean bean) {
        // The whole request bean is sent as JSON. A failed reply or an exception only closes the
        // dialing screen with the send-failed message; no transition happens in this callback.
        Map paramMap = MapUtil.buildCallMap(JsonTools.toJson(bean));
        DialingRequestCmdMsgPackTaskWrapper wrapper = new DialingRequestCmdMsgPackTaskWrapper<>(paramMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    Logg.e(TAG, "sendCallCmd success");
                } else {
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                    Logg.e(TAG, "sendCallCmd error, errno = " + (response == null ? "" : response.errno));
                }
            }

            @Override
            public void onError(IMException e) {
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                Logg.e(TAG, "sendCallCmd exception", e);
            }
        });
        IM.getInstance().sendMarsTask(wrapper);
        startTime = System.currentTimeMillis();
    }

    /**
     * The screen closes first. A terminate command is sent only when a response bean is present;
     * with the public constructor the bean starts as null. The reply is ignored, and the state
     * goes idle either way.
     */
    @Override
    public void sendCancelCallCmd() {
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel));
        if (mDialingResponseBean != null) {
            String callId = mDialingResponseBean.call_id;
            Map paramMap = MapUtil.buildCallIdMap(callId);
            DialingTerminateCmdMsgPackTaskWrapper wrapper = new DialingTerminateCmdMsgPackTaskWrapper<>(paramMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                @Override
                public void onResponse(BaseCmdResponse response) {
                    // 将请求发送，无论执行结果如何均跳转
                }

                @Override
                public void onError(IMException e) {
                }
            });
            IM.getInstance().sendMarsTask(wrapper);
        }
        mController.transitionTo(new IdleState(mController));
    }

    /**
     * 收到繁忙命令
     */
    @Override
    public void receiveBusyCmd() {
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_busy));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean dialingResponseBean) {

        Logg.i(TAG, "receiveCallResponseCmd:" + dialingResponseBean.call_id + "avlibversion:" +
                ((dialingResponseBean.version == null) ? null : dialingResponseBean.version.rtc));

        // A non-zero errno in the callee's response is treated as a failed send.
        if (dialingResponseBean.errno != 0) {
            EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
            mController.transitionTo(new IdleState(mController));
        } else {

            Logg.i(TAG, "receiveCallResponseCmd: bizData：" + dialingResponseBean.biz_data);
            if (dialingResponseBean.biz_data != null) {
                Logg.i(TAG, "receiveCallResponseCmd: bizPhone：" + dialingResponseBean.biz_data.biz_phone);
                EventBus.getDefault().post(new PhoneNumEvent(dialingResponseBean.biz_data.biz_phone));
            }

            long endTime = System.currentTimeMillis();
            // Elapsed time is clamped at zero, so a clock set back cannot give the next state more
            // than 60 s. For example, a response 12000 ms after sending leaves SponsorWaitState
            // 48000 ms.
            long timeUsed = (endTime - startTime) >= 0 ? (endTime - startTime) : 0;
            mController.transitionTo(new SponsorWaitState(mController, dialingResponseBean, 60 * 1000L - timeUsed));
        }
    }
}
