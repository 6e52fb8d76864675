/*
 * Handles the three ways a voice call can start while no call is running: an outgoing dial, an
 * incoming call command, and an incoming call announced by push. Each path first checks that the
 * RTC dependency reports idle and that the controller is neither busy nor showing a VR prompt. It
 * then asks for RECORD_AUDIO through PermissionActivity and does the real work in that permission
 * callback. On success the controller moves to SponsorSendingState or ReceiverWaitState before the
 * matching command goes out. Refusals end with a toast or, for incoming commands, a busy reply.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.PermissionActivity;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.voip.util.AudioUtil;

/**
 * <p>
 * 空闲状态
 */

public class IdleState extends BaseState {
    private static final String TAG = "IdleState";
    /**
     * Set while an incoming call's permission request is pending, and cleared first thing in its
     * callback; a second incoming call command that arrives meanwhile is dropped without a busy
     * reply.
     */
    private boolean denyingPermmission = false;


    public IdleState(ICallStateController controller) {
        super(controller);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean isBusyState() {
        return false;
    }

    /**
     * Starts an outgoing call. With no network, or when the RTC side or the controller is
     * occupied, it stops with a toast and the state stays idle; otherwise nothing happens until
     * the microphone permission callback.
     */
    @Override
    public void makeCallCmd(final Context context, DialingRequestBean bean, final String phoneNum) {

        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_not_net);
            return;
        }

        if (!ChatUiSdk.getChatRtcDependency().isIdleState() || mController.isPhoneBusy() || mController.isVrScreenPrompt()) {
            //如果当前再占线或者vr快速反馈正在提示就不能播打电话
            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_not_allow);
            return;
        }

        // 请求权限
        final DialingRequestBean tempBean = bean;
        PermissionActivity.requestPermission(context,
                new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionActivity.RequestListener() {
                    @Override
                    public void onRequestCallback(boolean allowed) {
                        // A refused permission leaves the state idle with no message.
                        if (!allowed) {
                            return ;
                        }

                        // This reads as (app targets M or later and the device runs M or later) OR
                        // AudioUtil.isVoicePermission(). For example, an app targeting 28 on
                        // Android 9 passes on the first pair, while on Android 5 the result rests
                        // on AudioUtil alone.
                        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                || AudioUtil.isVoicePermission()) {
                            // Android 6,7,8,9..
                            VoiceCallActivity.startSponsorVoiceCallActivity(
                                    context,
                                    tempBean.calling_avatar,
                                    tempBean.calling_name,
                                    phoneNum);

                            // The transition comes before the send so that SponsorSendingState,
                            // built with a 60 s limit, is current when the request goes out; its
                            // sendCallCmd records the send time.
                            mController.transitionTo(new SponsorSendingState(mController));
                            mController.sendCallCmd(tempBean);
                        } else {
                            // Android 4,5
                            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_need_mic_permission);
                        }
                    }
                }
        );
    }

    /**
     * Answers an incoming call command. If the permission is granted, it moves to
     * ReceiverWaitState before the ack is sent, with popup_duration converted from seconds to
     * milliseconds (30 becomes 30000).
     */
    @Override
    public void receiveCallCmd(final Context context, DialingRequestBean bean) {
        Logg.i(TAG, "receiveCallCmd:" + bean.call_id);

        if (!ChatUiSdk.getChatRtcDependency().isIdleState()
                || mController.isPhoneBusy() || mController.isVrScreenPrompt()) {
            //一旦有电话进来，说明处于繁忙状态，识别各种繁忙来电的call_id，所以不需要判断id是否相同
            sendBusyCmd(bean.call_id);
            return;
        }

        if (denyingPermmission){
            // 权限请求仍在进行中
            return ;
        }

        final DialingRequestBean tempBean = bean;

        denyingPermmission = true;
        PermissionActivity.requestPermission(context,
                new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionActivity.RequestListener() {
                    @Override
                    public void onRequestCallback(boolean allowed) {
                        denyingPermmission = false;
                        if (!allowed){
                            // A refused permission is answered as busy, so the caller is not left
                            // ringing.
                            sendBusyCmd(tempBean.call_id);
                            return ;
                        }

                        // Android 6,7,8,9..
                        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                || AudioUtil.isVoicePermission()) {

                            // The response bean holds only the version, call_id, room_id and
                            // caller display data copied from the request; the wait state later
                            // uses these to accept, reject and join the room.
                            mController.transitionTo(new ReceiverWaitState(mController,
                                    new DialingResponseBean(tempBean.version, tempBean.call_id, tempBean.room_id,
                                            tempBean.calling_avatar, tempBean.calling_name),
                                    tempBean.popup_duration * 1000));

                            mController.sendCallAckCmd(context, tempBean);
                        } else {
                            // Android 4,5
                            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_open_mic_permission);
                            //启动拨号界面
                            VoiceCallActivity.startReceiverVoiceCallActivity(context,
                                    tempBean.calling_avatar, tempBean.calling_name, null, null, true, false);
                            sendBusyCmd(tempBean.call_id);// 未获取到录音权限，应该不进行下面的操作
                        }
                    }
                }
        );
    }

    /**
     * Handles an incoming call known only from push, with a call id and caller display data. When
     * the state is not free it only logs and returns, without a busy reply; a refused permission
     * ends with a toast.
     */
    @Override
    public void receiveCallFromPush(final Context context, final String callId, final String calling_avatar, final String calling_name) {
        Logg.i(TAG, "receiveCallFromPush");
        if (!ChatUiSdk.getChatRtcDependency().isIdleState()
                || mController.isPhoneBusy() || mController.isVrScreenPrompt()) {
            Logg.i(TAG, "receiveCallFromPush is not IdleState or isPhonebusy or isVrScreenPrompt");
            return;
        }

        PermissionActivity.requestPermission(context,
                new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionActivity.RequestListener() {
                    @Override
                    public void onRequestCallback(boolean allowed) {
                        if (!allowed) {
                            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_open_mic_permission);
                            return;
                        }

                        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                || AudioUtil.isVoicePermission()) {

                            // The receiver screen opens before the call details are known. The
                            // wait state gets a bean holding only callId (room 0) and a fixed
                            // 10000 ms limit. The query sent next lets ReceiverWaitState fill in
                            // the real details.
                            VoiceCallActivity.startReceiverVoiceCallActivity(
                                    context,
                                    calling_avatar,
                                    calling_name,
                                    null,
                                    null,//存储reportJsonData
                                    false,
                                    true);

                            //为了发送query即可的callid
                            mController.transitionTo(new ReceiverWaitState(mController, new DialingResponseBean(null, callId, 0, null, null), 10000));
                            mController.sendQueryCmd(callId);
                        } else {
                            // Android 4,5
                            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_open_mic_permission);
                        }
                    }
                }
        );
    }


}
