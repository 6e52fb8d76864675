/*
 * Customizes the chat SDK's conversation-list behavior: official-account clicks are also reported
 * as click events, and the contact-group, menu and clear-notification dialogs are all built on a
 * PluginDialogContext that joins the caller's activity window with the application context. The
 * clear-notification flow chains two asynchronous calls: confirming fetches the notification
 * conversations, then batch-marks them read, toasting any server or call error on the dialog
 * context. Each dialog button handler first consults the analytics bridge and stops if it returns
 * 1.
 */
package com.cydetec.link.im.dependency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.link.im.PluginDialogContext;
import com.cydetec.link.im.R;
import com.cydetec.link.util.ClickEventUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.group.ChangeContactGroupDialog;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.impl.MenuItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatConvListDependencyImpl extends DefaultChatConvListDependency {

    @Override
    public void onOfficialAccountItemClicked(@NonNull Context context,
                                             @NonNull ConvListAccountBean accountItem,
                                             @NonNull View view) {
        super.onOfficialAccountItemClicked(context, accountItem, view);
        // The click event is sent after the default handling, using the account id from the
        // clicked item's account bean.
        ClickEventUtil.onOfficialAccountClickEvent(accountItem.mAccountBean.accountId);
    }

    @Override
    protected void showContractGroupDialog(@NonNull Context context, @NonNull ConvBean convBean) {
        // The cast requires the caller to pass an Activity; the dialog's resources come from the
        // application context, while its window comes from that activity.
        PluginDialogContext pluginDialogContext = new PluginDialogContext((Activity) context, ContextHolder.appContext());
        new ChangeContactGroupDialog(pluginDialogContext, convBean).show();
    }

    @Override
    protected void showMenus(Context context, @NonNull final List<MenuItem> menus, View dialogTitle) {
        PluginDialogContext pluginDialogContext = new PluginDialogContext((Activity) context, ContextHolder.appContext());

        // Labels are resolved from each MenuItem's string resource id in list order, so a clicked
        // index maps straight back to the same MenuItem.
        CharSequence[] items = new CharSequence[menus.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = pluginDialogContext.getString(menus.get(i).menu);
        }
        new MyAlertDialog(pluginDialogContext)
                .setIcon(R.drawable.icon_alert_prompt)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A return of 1 from the analytics bridge ends handling here, so the menu
                        // item's own listener never runs for that click.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        menus.get(which).onClickListener.onClick(dialog, which);
                    }
                })
                .show();
    }

    @Override
    public void showClearNotifyConfirmDiaog(Context activityContext) {
        final PluginDialogContext context = new PluginDialogContext((Activity) activityContext, ContextHolder.appContext());
        MyAlertDialog myAlertDialog = new MyAlertDialog(context);
        myAlertDialog.setIcon(com.cydetec.sdk.chatui.R.drawable.chatui_icon_alert_prompt)
                .setMessage(context.getString(com.cydetec.sdk.chatui.R.string.chatui_clear_all_notification_prompt))
                .setPositiveButton(context.getString(com.cydetec.sdk.chatui.R.string.chatui_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        // The dialog is dismissed before the network calls start, so failures are
                        // reported only through toasts, not the dialog.
                        dialog.dismiss();
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onClearUnreadAllNotifyConvDialogConfirmClickEvent();
                        // 获取所有的带有未读消息的通知会话，并批量标记已读
                        final List<Integer> categoryList = new ArrayList<>(1);
                        categoryList.add(3);
                        // Nested callbacks: the fetched list feeds batchMarkRead directly; if
                        // fetching fails, nothing is marked.
                        IM.getInstance().fetchSpecificConvList(categoryList, new CallBackListener<List<ConvBean>>() {
                            @Override
                            public void onResponse(List<ConvBean> convBeanList) {
                                IM.getInstance().batchMarkRead(convBeanList, new CallBackListener<BaseResponseInfo>() {
                                    @Override
                                    public void onResponse(BaseResponseInfo baseResponseInfo) {
                                        // A response counts as failed only when errno is nonzero
                                        // and an error text is present; a nonzero errno with empty
                                        // text shows nothing.
                                        if (baseResponseInfo.errno != 0 && !TextUtils.isEmpty(baseResponseInfo.error)) {
                                            ToastUtil.toast(context, baseResponseInfo.error);
                                        }
                                    }

                                    @Override
                                    public void onError(IMException e) {
                                        // Call-level failures of the mark-read step show the same
                                        // generic message as a failed fetch.
                                        ToastUtil.toast(context, context.getString(R.string.clear_all_notify_conv_failed));
                                    }
                                });
                            }

                            @Override
                            public void onError(IMException e) {
                                ToastUtil.toast(context, context.getString(R.string.clear_all_notify_conv_failed));
                                // Only the fetch failure is logged; the mark-read error path only
                                // toasts.
                                Logg.e("ChatConvListDependencyImpl", "fetchSpecificConvList exception = " + e.getMessage());
                            }
                        });
                    }
                }).setNegativeButton(context.getString(com.cydetec.sdk.chatui.R.string.chatui_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                dialog.dismiss();
            }
        });
        // Allows the dialog to be cancelled without pressing either button.
        myAlertDialog.setCancelable(true);
        myAlertDialog.show();
    }
}
