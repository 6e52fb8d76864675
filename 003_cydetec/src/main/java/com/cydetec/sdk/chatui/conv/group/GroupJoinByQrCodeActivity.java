/*
 * Shows a confirm dialog for joining a group from a scanned QR code, on a transparent window
 * without a title so only the dialog is seen. The caller passes the QR text through getStartIntent
 * or the route. onCreate reads its "s" query parameter as a signature, and a confirmed dialog
 * sends it to IM.joinGroupConvByQrcode. A successful reply opens the chat for the returned
 * conversation id and a failed one shows a toast; both outcomes finish the activity. The pending
 * request is held in mCompositeSubscription and unsubscribed in onDestroy.
 */
package com.cydetec.sdk.chatui.conv.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvInfoResult;

@Route("lianjiaim://im/chatui/groupJoinByQrcode")
public class GroupJoinByQrCodeActivity extends ChatUiBaseActivity {
    /**
     * Extra key under which getStartIntent stores the raw QR text that onCreate reads back.
     */
    public final static String QR_CODE_URL = "com.cydetec.sdk.chatui.conv.group.qr_code";

    /**
     * Holds the join request so onDestroy can unsubscribe it if the activity goes away before the
     * reply.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    public static Intent getStartIntent(Context context, String qrCode) {
        Intent intent = new Intent(context, GroupJoinByQrCodeActivity.class);
        intent.putExtra(QR_CODE_URL, qrCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme, background and window animation are set before super.onCreate, so the window is
        // created translucent with no transition and only the dialog shows.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);

        super.onCreate(savedInstanceState);

        String qrCode = getIntent().getStringExtra(QR_CODE_URL);
        // A missing or empty extra leaves nothing to parse, so the activity closes at once.
        if (TextUtils.isEmpty(qrCode)) {
            finish();
            return;
        }
        try {
            Uri uri = Uri.parse(qrCode);
            final String signature = uri.getQueryParameter("s");
            if (TextUtils.isEmpty(signature)) {
                finish();
                return;
            }

            final MyAlertDialog dialog = new MyAlertDialog(GroupJoinByQrCodeActivity.this);
            dialog.setMessage(R.string.chatui_group_invitation_confirm_msg);
            dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the bridge returns 1 the button does nothing further and no join request
                    // is sent.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    // The returned handle goes into mCompositeSubscription, which ties the request
                    // to this activity's lifetime.
                    mCompositeSubscription.add(IM.getInstance().joinGroupConvByQrcode(signature, new CallBackListener<BaseResponse<ConvInfoResult>>() {
                        @Override
                        public void onResponse(BaseResponse<ConvInfoResult> response) {
                            // A missing level anywhere from the response down to conv_info counts
                            // as a failed join and gets the same toast as onError.
                            if (response == null || response.data == null || response.data.conv_info == null) {
                                String error = getString(R.string.chatui_group_invitation_join_failed);
                                ToastUtil.toast(GroupJoinByQrCodeActivity.this, error);
                            } else {
                                String convId = response.data.conv_info.conv_id;
                                IChatFragmentErtrasBuilderActions intentExtras = ChatFragment.buildIntentExtras()
                                        .convId(convId);
                                // The chat screen is opened from this activity's context, and
                                // finish() right after removes the transparent activity.
                                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(GroupJoinByQrCodeActivity.this, intentExtras.get());
                            }
                            finish();
                        }

                        @Override
                        public void onError(IMException e) {
                            String error = getString(R.string.chatui_group_invitation_join_failed);
                            ToastUtil.toast(GroupJoinByQrCodeActivity.this, error);
                            finish();
                        }
                    }));
                }
            });
            dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    finish();
                }
            });
            // Any dismissal of the dialog also finishes the activity, so no empty transparent
            // window is left behind.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setAutoDismiss(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes any join request still held, before the base teardown runs.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
