/*
 * Looks up a conversation's delegation state from the server and turns the answer into a UI
 * action. Both public entry points build a DelegationApi request, run it on the IM executor and
 * handle the response on the main thread. A null response, a nonzero errno or null data is logged
 * and dropped. Otherwise the status string selects a dialog, a direct scheme jump, a bottom sheet
 * of choices or a card message posted on the EventBus. The dialog paths show nothing unless the
 * context is an Activity that is not finishing.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.SendMsgEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.DelegationApi;
import com.cydetec.sdk.chatui.net.response.DelegationStatusBean;
import com.cydetec.sdk.chatui.net.response.DelegationTypeBean;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods; TAG is the sole field and tags every log line.
 */
public class DelegationHelper {
    private static final String TAG = "DelegationHelper";

    /**
     * Ask-phone flow, which queries fetchDelegationStatus for convId. 'delegated' offers the
     * jump_scheme, 'delegate_wait' offers the bean's scheme, 'no_delegate' posts a card message
     * into the chat, and any other status is only logged. The call returns at once and the result
     * arrives later on the main thread, so the dialog paths check the Activity again at that
     * point.
     */
    public static void handlerAskPhone(final Context context, final long convId) {
        IMNetManager.getInstance().createApi(DelegationApi.class)
                .fetchDelegationStatus(convId)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<DelegationStatusBean>>() {
                    @Override
                    public void call(BaseResponse<DelegationStatusBean> imBaseResponse) {
                        // Three guards run in order: missing response, server error code, missing
                        // payload. Each one logs with convId and stops, so no UI appears on
                        // failure.
                        if (imBaseResponse == null) {
                            Logg.e(TAG, "handlerAskPhone response null, convId = " + convId);
                            return;
                        }
                        if (imBaseResponse.errno != 0) {
                            Logg.e(TAG, "handlerAskPhone response error, errno = " + imBaseResponse.errno + ";error = "
                                    + imBaseResponse.error + ";convId = " + convId);
                            return;
                        }
                        if (imBaseResponse.data == null) {
                            Logg.e(TAG, "handlerAskPhone response.data null, convId = " + convId);
                            return;
                        }
                        switch (imBaseResponse.data.status) {
                            case "delegated":
                                handleDelegated(context, convId, imBaseResponse.data.jump_scheme);
                                break;
                            case "delegate_wait":
                                handleAskPhoneDelegateWait(context, convId, imBaseResponse.data);
                                break;
                            case "no_delegate":
                                handleSendDelegateCard(context, convId);
                                break;
                            default:
                                Logg.e(TAG, "fetchDelegationStatus result not support status");
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors signalled by the request observable end here. They are logged
                        // only, with no retry and nothing shown to the user.
                        Logg.e(TAG, "fetchDelegationStatus error", throwable);
                    }
                });
    }

    /**
     * Variant flow using fetchDelegationType. 'delegated' behaves as in handlerAskPhone, while
     * 'delegate_wait' and 'no_delegate' both go to handleLukeDelegateWait, which acts on the list
     * of schemes returned with the type.
     */
    public static void handlerLuKe(final Context context, final long convId) {
        IMNetManager.getInstance().createApi(DelegationApi.class)
                .fetchDelegationType(convId)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<DelegationTypeBean>>() {
                    @Override
                    public void call(BaseResponse<DelegationTypeBean> imBaseResponse) {
                        if (imBaseResponse == null) {
                            Logg.e(TAG, "handlerLuKe response null, convId = " + convId);
                            return;
                        }
                        if (imBaseResponse.errno != 0) {
                            Logg.e(TAG, "handlerLuKe response error, errno = " + imBaseResponse.errno + ";error = "
                                    + imBaseResponse.error + ";convId = " + convId);
                            return;
                        }
                        if (imBaseResponse.data == null) {
                            Logg.e(TAG, "handlerLuKe response.data null, convId = " + convId);
                            return;
                        }
                        switch (imBaseResponse.data.status) {
                            case "delegated":
                                handleDelegated(context, convId, imBaseResponse.data.jump_scheme);
                                break;
                            case "delegate_wait":
                                handleLukeDelegateWait(context, convId, imBaseResponse.data);
                                break;
                            case "no_delegate":
                                handleLukeDelegateWait(context, convId, imBaseResponse.data);
                                break;
                            default:
                                Logg.e(TAG, "fetchDelegationType result not support status");
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "fetchDelegationType error", throwable);
                    }
                });
    }

    /**
     * Confirm dialog for an already delegated conversation. The positive button opens jumpScheme
     * through SchemeUtil together with convId, and an empty scheme is logged instead. The negative
     * button only dismisses.
     */
    private static void handleDelegated(final Context context, final long convId, final String jumpScheme) {
        // Showing an AlertDialog needs the window of a live Activity, so other contexts and
        // finishing Activities get no dialog and no feedback.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.chatui_delegation_delegated_dialog_content)
                .setPositiveButton(R.string.chatui_delegation_delegated_dialog_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // AnalyticsEventsBridge sees every click first, and a return of 1
                                // ends the handler, so the jump is skipped. The same check opens
                                // each button handler in this class.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                                    return;
                                }
                                if (TextUtils.isEmpty(jumpScheme)) {
                                    Logg.e(TAG, "handleDelegated jumpscheme is null...");
                                    return;
                                }
                                SchemeUtil.handUrlSchemeClick(context, convId, jumpScheme);
                            }
                        }
                )
                .setNegativeButton(
                        R.string.chatui_delegation_delegated_wait_dialog_button_negative
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Dialog for a pending delegation. Unlike handleDelegated, the positive button uses the bean's
     * scheme field rather than jump_scheme and passes it straight to SchemeUtil.
     */
    private static void handleAskPhoneDelegateWait(final Context context, final long convId, final DelegationStatusBean delegationStatusBean) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.chatui_delegation_delegated_wait_dialog_content)
                .setPositiveButton(
                        R.string.chatui_delegation_delegated_wait_dialog_button_positive
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                                    return;
                                }
                                SchemeUtil.handUrlSchemeClick(context, convId, delegationStatusBean.scheme);
                            }
                        }
                )
                .setNegativeButton(
                        R.string.chatui_delegation_delegated_wait_dialog_button_negative
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, id)) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Acts on the number of schemes. Exactly one scheme jumps straight to it, exactly two open a
     * bottom sheet, and a null list, an empty list or more than two do nothing. For example, two
     * schemes give a sheet of three rows, the third being cancel.
     */
    private static void handleLukeDelegateWait(final Context context, final long convId, DelegationTypeBean delegationTypeBean) {
        if (delegationTypeBean.schemes == null) {
            return;
        }
        if (delegationTypeBean.schemes.size() == 1) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, delegationTypeBean.schemes.get(0).scheme);
        } else if (delegationTypeBean.schemes.size() == 2) {
            showBottomDialog(context, delegationTypeBean);
        }
    }

    private static void showBottomDialog(final Context context, DelegationTypeBean delegationTypeBean) {
        // Copying into a new list means adding the cancel row below leaves the bean's schemes list
        // unchanged.
        final List<DelegationTypeBean.DelegationTypeScheme> mList = new ArrayList<>();
        mList.addAll(delegationTypeBean.schemes);
        // The cancel row gets only a localized title. The click handler below jumps only for a
        // non-empty scheme, so picking an item without one just closes the sheet.
        DelegationTypeBean.DelegationTypeScheme cancel = new DelegationTypeBean.DelegationTypeScheme();
        cancel.title = context.getResources().getString(R.string.chatui_cancel);
        mList.add(cancel);
        // Each row shows its item's title.
        final BottomDialog.BaseDialogListAdapter mAdapter = new BottomDialog.BaseDialogListAdapter<DelegationTypeBean.DelegationTypeScheme>(context) {
            @Override
            protected String getItemData(DelegationTypeBean.DelegationTypeScheme mode) {
                return mode.title;
            }
        };
        // The subclass returns the adapter built above from initAdapter.
        final BottomDialog dialog = new BottomDialog<DelegationTypeBean.DelegationTypeScheme>(context, mList, -1) {
            @Override
            protected BaseDialogListAdapter<DelegationTypeBean.DelegationTypeScheme> initAdapter() {
                return mAdapter;
            }
        };
        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<DelegationTypeBean.DelegationTypeScheme>() {
            @Override
            public void onItemClick(int position, DelegationTypeBean.DelegationTypeScheme mode, View view) {
                if (!TextUtils.isEmpty(mode.scheme)) {
                    ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, mode.scheme);
                }
                // Dismisses after any pick, whether or not a jump happened.
                dialog.dismiss();
            }
        });
        dialog.setHeightWrapContent(true);
        dialog.show();
    }

    /**
     * Handles no_delegate by asking the chat to send a universal card. Description and push text
     * come from string resources, the scheme is a fixed constant, and the bean is serialized to
     * JSON. Nothing is sent here: the SendMsgEvent posted on the default EventBus is left to its
     * subscribers and has no effect if none is registered.
     */
    private static void handleSendDelegateCard(Context context, long convId) {
        UniversalCardMsgBean universalCardMsgBean = new UniversalCardMsgBean();
        universalCardMsgBean.desc = context.getResources().getString(R.string.chatui_delegation_aspphone_card_msg_desc);
        universalCardMsgBean.push_content = context.getResources().getString(R.string.chatui_delegation_aspphone_card_msg_push_content);
        universalCardMsgBean.scheme = "lianjiaim://lianjialuke/httpreq";
        String json = JsonTools.toJson(universalCardMsgBean);
        // 330: universal card message type
        EventBus.getDefault().post(new SendMsgEvent(330, json, null));
    }
}
