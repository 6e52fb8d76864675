/*
 * Default behaviour for taps, long presses and bulk mark-read actions in the conversation list. A
 * tap logs a click event through the statistical-analysis dependency and opens a screen through
 * the jump dependency. A long press first builds a list of MenuItem entries, each holding a string
 * resource label and a listener. showMenus then turns that list into one item dialog and
 * dispatches a choice back to the entry at the same index. The item listeners call IM operations
 * with a null callback, so their results are not reported here. The two confirm dialogs mark
 * conversations read in a batch and toast failures. The builders are protected so subclasses can
 * change what each menu contains.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.group.ChangeContactGroupDialog;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultChatConvListDependency implements IChatConvListDependency {
    /**
     * The "port" entry is the only extra parameter; it is serialised to JSON and handed to
     * ChatFragment's extras builder before the conversation id is added. The chat screen opens
     * first and the click event is logged afterwards, with a null account id because a chat or
     * group item has none.
     */
    @Override
    public void onConvListChatAndGroupItemClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull View itemView) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("port", "im_convlist");
        Bundle args = ChatFragment.buildIntentExtras(JsonTools.toJson(params)).convId(convBean.convId).get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, args);
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvItemClickEvent(convBean, null);
    }

    @Override
    public void onOfficialAccountItemClicked(@NonNull Context context, @NonNull ConvListAccountBean convListAccountBean, @NonNull View itemView) {
        // Looks the account up in the config manager's system user map; a null result means the
        // account is not there, and the else branch opens the plain chat screen instead.
        AccountInfo accountInfo = OfficialAccountConfigManager.getInstance()
                .getSystemUserIdMap().get(convListAccountBean.mAccountBean.accountId);
        // The event is logged before either jump, and unlike chat items it carries the account id.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvItemClickEvent(convListAccountBean.mConvBean,
                convListAccountBean.mAccountBean.accountId);
        if (accountInfo != null) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(context, accountInfo,
                    convListAccountBean.mConvBean.name, convListAccountBean.mConvBean.convId);
        } else {
            // convInfo takes the conversation id, the fixed value 3 and the account id, so the
            // chat screen can show the account's conversation without a system account entry.
            Bundle args = ChatFragment.buildIntentExtras()
                    .convInfo(convListAccountBean.mConvBean.convId, 3, convListAccountBean.mAccountBean.accountId).get();
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, args);
        }
    }

    @Override
    public void onFoldedAccountItemClicked(@NonNull Context context, ConvListFoldedAccountBean foldedAccountBean, View itemView) {
        // The folded group's key and name identify it in the event; the group bean itself is
        // passed unchanged to the jump dependency.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onFoldAccountConvItemClick(foldedAccountBean.mFoldedAccountBean.key, foldedAccountBean.mFoldedAccountBean.name);
        ChatUiSdk.getChatJumpActivityDependency().jumpToFoldedOfficialAccountActivity(context, foldedAccountBean);
    }

    @Override
    public void onFoldedAbnormalUserItemClicked(@NonNull Context context, ConvUserFoldGroupInfo item, List<ConvBean> mConvBeans, View view) {
        // Only the group info is forwarded; the list of conversations and the view are not read.
        ChatUiSdk.getChatJumpActivityDependency().jumpToAbnormalUserConvListActivity(context, item);
    }

    /**
     * Returning true tells the caller the long press was handled after the menu dialog is shown.
     */
    @Override
    public boolean onConvListChatAndGroupItemLongClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull View itemView) {
        showMenus(context, buildCommonAndGroupConvMenus(context, convBean), itemView);
        return true;
    }

    /**
     * System, subscription and notify account items all share the same two-item account menu.
     */
    @Override
    public boolean onSystemAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean convListAccountBean, @NonNull View itemView) {
        showMenus(context, buildAccountConvMenus(context, convListAccountBean), itemView);
        return true;
    }

    @Override
    public boolean onSubscriptionAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean convListAccountBean, @NonNull View itemView) {
        showMenus(context, buildAccountConvMenus(context, convListAccountBean), itemView);
        return true;
    }

    @Override
    public boolean onNotityAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean convListAccountBean, @NonNull View itemView) {
        showMenus(context, buildAccountConvMenus(context, convListAccountBean), itemView);
        return true;
    }

    @Override
    public boolean onFoldedAccountItemLongClick(@NonNull Context context, ConvListFoldedAccountBean foldedAccountBean, @NonNull View itemView) {
        showMenus(context, buildFoldedAccountMenus(context, foldedAccountBean), itemView);
        return true;
    }

    /**
     * Returns false and shows no menu for the abnormal-user group.
     */
    @Override
    public boolean onFoldedAbnormalUserItemLongClick(@NonNull Context context, ConvUserFoldGroupInfo item, List<ConvBean> mConvBeans, View view) {
        return false;
    }

    /**
     * Confirming fetches every conversation of type 3 and then marks them all read in one batch
     * call. Cancelling only dismisses the dialog.
     */
    @Override
    public void showClearNotifyConfirmDiaog(Context activityContext) {
        MyAlertDialog alertDialog = new MyAlertDialog(activityContext);
        alertDialog
                .setIcon(R.drawable.chatui_icon_alert_prompt)
                .setMessage(activityContext.getString(R.string.chatui_clear_all_notification_prompt))
                .setPositiveButton(activityContext.getString(R.string.chatui_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1 for this click, the handler returns
                        // before dismissing or acting. The same check opens every dialog listener
                        // in this class.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onClearUnreadAllNotifyConvDialogConfirmClickEvent();
                        // The type list holds the single value 3, so the fetch returns only
                        // conversations of that type.
                        List<Integer> convTypes = new ArrayList<>(1);
                        convTypes.add(3);
                        IM.getInstance().fetchSpecificConvList(convTypes, new CallBackListener<List<ConvBean>>() {
                            @Override
                            public void onResponse(List<ConvBean> convBeans) {
                                // The fetched list is passed straight to batchMarkRead, so the
                                // mark-read request starts only after the fetch has succeeded.
                                IM.getInstance().batchMarkRead(convBeans, new CallBackListener<BaseResponseInfo>() {
                                    @Override
                                    public void onResponse(BaseResponseInfo baseResponseInfo) {
                                        // A server message is shown only when errno is nonzero and
                                        // error is non-empty. A nonzero errno with an empty
                                        // message shows nothing, and errno 0 counts as success.
                                        if (baseResponseInfo.errno != 0 && !TextUtils.isEmpty(baseResponseInfo.error)) {
                                            ToastUtil.toast(activityContext, baseResponseInfo.error);
                                        }
                                    }

                                    @Override
                                    public void onError(IMException e) {
                                        // A transport failure in the mark-read call shows the
                                        // generic failure string rather than a server message.
                                        ToastUtil.toast(activityContext, activityContext.getString(R.string.chatui_clear_all_notify_conv_failed));
                                    }
                                });
                            }

                            @Override
                            public void onError(IMException e) {
                                // A failed fetch shows the same failure toast and also logs the
                                // exception message, and no mark-read call is made.
                                ToastUtil.toast(activityContext , activityContext.getString(R.string.chatui_clear_all_notify_conv_failed));
                                Logg.e("ChatConvListDependencyImpl", "fetchSpecificConvList exception = " + e.getMessage());
                            }
                        });
                    }
                })
                .setNegativeButton(activityContext.getString(R.string.chatui_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        // A cancelable dialog can be closed without pressing either button, which triggers no
        // action and no analytics call.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    public void showClearTargetConvsConfirmDiaog(Context activityContext, List<ConvBean> targetConvs) {
        // A null or empty list returns before any dialog is built, so batchMarkRead is never
        // called with nothing to mark.
        if (targetConvs == null || targetConvs.size() == 0) {
            return;
        }
        MyAlertDialog alertDialog = new MyAlertDialog(activityContext);
        alertDialog
                .setIcon(R.drawable.chatui_icon_alert_prompt)
                .setMessage(activityContext.getString(R.string.chatui_clear_all_notification_prompt))
                .setPositiveButton(activityContext.getString(R.string.chatui_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onClearUnreadAccountConvDialogConfirmClickEvent();
                        // The list is used as the caller passed it, without a copy here, and is
                        // marked read in one call; its results are handled the same way as in the
                        // notify dialog.
                        IM.getInstance().batchMarkRead(targetConvs, new CallBackListener<BaseResponseInfo>() {
                            @Override
                            public void onResponse(BaseResponseInfo baseResponseInfo) {
                                if (baseResponseInfo.errno != 0 && !TextUtils.isEmpty(baseResponseInfo.error)) {
                                    ToastUtil.toast(activityContext, baseResponseInfo.error);
                                }
                            }

                            @Override
                            public void onError(IMException e) {
                                ToastUtil.toast(activityContext, activityContext.getString(R.string.chatui_clear_all_notify_conv_failed));
                            }
                        });
                    }
                })
                .setNegativeButton(activityContext.getString(R.string.chatui_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Order matters because showMenus maps a tapped row to this list by index. The items are
     * sticky-top, disturb and delete, plus contact group only when convType is 1. For example, a
     * conversation with convType 1 gets 4 rows, and any other type gets 3.
     */
    protected List<MenuItem> buildCommonAndGroupConvMenus(@NonNull Context context, @NonNull ConvBean convBean) {
        List<MenuItem> menus = new ArrayList<>(4);
        menus.add(buildConvOverheadMenu(context, convBean));
        menus.add(buildConvDisturbMenu(context, convBean));
        menus.add(buildConvDeleteMenu(context, convBean));
        if (convBean.convType == 1) {
            menus.add(buildContactGroupMenu(context, convBean));
        }
        return menus;
    }

    /**
     * Account conversations get sticky-top then delete; the delete acts on the account's
     * conversation id.
     */
    protected List<MenuItem> buildAccountConvMenus(@NonNull Context context, @NonNull ConvListAccountBean convListAccountBean) {
        List<MenuItem> menus = new ArrayList<>(2);
        menus.add(buildAccountOverheadMenu(context, convListAccountBean));
        menus.add(buildConvDeleteMenu(context, convListAccountBean.mConvBean));
        return menus;
    }

    /**
     * A folded group gets a single delete row that removes every conversation in the group.
     */
    protected List<MenuItem> buildFoldedAccountMenus(@NonNull Context context, ConvListFoldedAccountBean foldedAccountBean) {
        List<MenuItem> menus = new ArrayList<>(2);
        menus.add(buildFoldedAccountDeleteMenu(context, foldedAccountBean));
        return menus;
    }

    protected MenuItem buildConvOverheadMenu(@NonNull Context context, @NonNull final ConvBean convBean) {
        final MenuItem menuItem = new MenuItem();
        // The label is chosen from the status at build time, while the listener reads the status
        // again when clicked. For example, status 1 shows the cancel label and sends 2; any other
        // status shows the set label and sends 1.
        menuItem.menu = convBean.stickyTopStatus == 1 ? R.string.chatui_menu_cancel_overhead : R.string.chatui_menu_overhead_conv;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                IM.getInstance().setConvStickyTop(convBean.convId, convBean.stickyTopStatus == 1 ? 2 : 1, null);
            }
        };
        return menuItem;
    }

    protected MenuItem buildConvDisturbMenu(@NonNull Context context, @NonNull final ConvBean convBean) {
        final MenuItem menuItem = new MenuItem();
        // disturbStatus 1 selects chatui_menu_msg_disturb and the click sends 2; any other value
        // selects the other label and sends 1.
        menuItem.menu = convBean.disturbStatus == 1 ? R.string.chatui_menu_msg_disturb : R.string.chatui_menu_msg_not_disturb;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                IM.getInstance().setDisturb(convBean.convId, convBean.disturbStatus == 1 ? 2 : 1, null);
            }
        };
        return menuItem;
    }

    protected MenuItem buildConvDeleteMenu(@NonNull Context context, @NonNull final ConvBean convBean) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_menu_delete_conv;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // The conversation is deleted by convId with a null callback, so a failure
                // produces no toast.
                IM.getInstance().deleteConv(convBean.convId, null);
            }
        };
        return menuItem;
    }

    protected MenuItem buildContactGroupMenu(@NonNull final Context activityContext, @NonNull final ConvBean convBean) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_menu_contact_group;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // The dialog is opened through an overridable method, so subclasses can replace it
                // without rebuilding the menu.
                showContractGroupDialog(activityContext, convBean);
            }
        };
        return menuItem;
    }

    protected void showContractGroupDialog(@NonNull Context context, @NonNull ConvBean convBean) {
        ChangeContactGroupDialog dialog = new ChangeContactGroupDialog(context, convBean);
        dialog.show();
    }

    protected MenuItem buildAccountOverheadMenu(@NonNull Context context, @NonNull final ConvListAccountBean convListAccountBean) {
        final MenuItem menuItem = new MenuItem();
        // The label depends on the conversation's sticky status, but the request is keyed by
        // account id. It sends 0 when the status is 1 and 1 otherwise, unlike the 2/1 pair used
        // for conversations.
        menuItem.menu = convListAccountBean.mConvBean.stickyTopStatus == 1 ? R.string.chatui_menu_cancel_overhead : R.string.chatui_menu_overhead_account;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                IM.getInstance().setAccountStickytop(convListAccountBean.mAccountBean.accountId,
                        convListAccountBean.mConvBean.stickyTopStatus == 1 ? 0 : 1, null);
            }
        };
        return menuItem;
    }

    protected MenuItem buildAccountFoldMenu(@NonNull Context context, @NonNull ConvListAccountBean accountBean) {
        final String accountId = accountBean.mAccountBean.accountId;
        // The folded state is read from the config manager's folded map once, when the menu is
        // built, and stored in a final variable. A click therefore sends 0 if the account was
        // folded at that moment and 1 if not.
        final boolean isFolded = OfficialAccountConfigManager.getInstance().getFoldedUseIdMap().containsKey(accountId);
        MenuItem menuItem = new MenuItem();
        menuItem.menu = isFolded ? R.string.chatui_menu_unfold_account : R.string.chatui_menu_fold_account;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                IM.getInstance().setAccountCollapse(accountId, isFolded ? 0 : 1, null);
            }
        };
        return menuItem;
    }

    protected MenuItem buildFoldedAccountUnfoldMenu(@NonNull Context context, ConvListFoldedAccountBean foldedAccountBean) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_menu_unfold_account;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // Unfolding the group sends one setAccountCollapse(id, 0) call per account in it.
                // For example, a group of three accounts makes three independent calls, with no
                // result checked.
                for (ConvListAccountBean convListAccountBean : foldedAccountBean.mAccountList) {
                    IM.getInstance().setAccountCollapse(convListAccountBean.mAccountBean.accountId, 0, null);
                }
            }
        };
        return menuItem;
    }

    protected MenuItem buildFoldedAccountDeleteMenu(@NonNull Context context, ConvListFoldedAccountBean foldedAccountBean) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_menu_delete_conv;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // Each account's conversation is deleted with its own call, so a group of n
                // accounts issues n deleteConv requests.
                for (ConvListAccountBean convListAccountBean : foldedAccountBean.mAccountList) {
                    IM.getInstance().deleteConv(convListAccountBean.mConvBean.convId, null);
                }
            }
        };
        return menuItem;
    }

    protected void showMenus(final Context context, @NonNull final List<MenuItem> menus, View itemView) {
        // Labels are resolved in list order so that row i of the dialog corresponds to
        // menus.get(i).
        CharSequence menuStrs[] = new CharSequence[menus.size()];
        for (int i = 0; i < menuStrs.length; ++i) {
            menuStrs[i] = context.getString(menus.get(i).menu);
        }
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog
                .setIcon(R.drawable.chatui_common_icon_alert_prompt)
                .setItems(menuStrs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This check runs once at the dialog level, and the chosen item's own
                        // listener then checks the bridge again with the same dialog and index.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The item listener receives the same dialog and index, so its action runs
                        // without any further lookup.
                        menus.get(which).onClickListener.onClick(dialog, which);
                    }
                }).show();
    }
}
