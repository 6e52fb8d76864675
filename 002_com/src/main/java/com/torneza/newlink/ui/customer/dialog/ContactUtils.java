/*
 * Static helpers for dialing, opening chats and masking phone numbers. Dial helpers trim the
 * number and ask for confirmation in a MyAlertDialog, and only then start the call through
 * IntentUtil. An empty number or list ends in a toast instead. When several numbers are given, a
 * chooser dialog lists them and the picked one is dialed at once. Chat helpers refuse a chat with
 * the logged-in user, and on the checked path with someone not registered in the app, before
 * handing the id to IMHandler.
 */
package com.torneza.newlink.ui.customer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.bus.IMHandler;
import com.torneza.newlink.libcore.callback.OnPostResultListener;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.util.Tools;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;

import java.util.List;

public class ContactUtils {
    /**
     * Value of the from argument that turns on click logging in the four-argument goToCall.
     */
    public static final String NEWHOUSE_DETAIL = "newHouseDetail";

    /**
     * The message is the call_prompt string with the trimmed number filled in; dialing happens
     * only on the positive button.
     */
    public static void goToCall2(final Activity activity, String telNum) {
        if (!TextUtils.isEmpty(telNum)) {
            final String phone = StringUtil.trim(telNum);
            new MyAlertDialog(activity)
                    .setMessage(
                            StringUtil.getFromHtmlString(
                                    UIUtil.getString(activity, R.string.call_prompt),
                                    phone
                            ).toString()
                    )
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.goToCall(activity, Tools.trimTele(phone));
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        } else {
            ToastUtil.toast(activity, R.string.no_tele_prompt);
        }
    }

    /**
     * Zero numbers show a toast, one number goes through the confirmation dialog, and two or more
     * open the chooser, whose pick is dialed without a second confirmation.
     */
    public static void goToCall(Activity activity, List<String> tels, List<String> backupTels) {
        if (tels == null || tels.isEmpty()) {
            ToastUtil.toast(activity, R.string.no_phone_num);
        } else {
            if (tels.size() == 1) {
                goToCall2(activity, tels.get(0));
            } else {
                showPhoneListDalog(activity, tels, new OnPostResultListener<String>() {
                    @Override
                    public void onPostResult(String obj) {
                        IntentUtil.goToCall(activity, Tools.trimTele(obj));
                    }
                });
            }
        }
    }

    /**
     * Same routing as the overload above, taking a single list.
     */
    public static void goToCall(Activity activity, List<String> tels) {
        if (tels == null || tels.isEmpty()) {
            ToastUtil.toast(activity, R.string.no_phone_num);
        } else {
            if (tels.size() == 1) {
                goToCall2(activity, tels.get(0));
            } else {
                showPhoneListDalog(activity, tels, new OnPostResultListener<String>() {
                    @Override
                    public void onPostResult(String obj) {
                        IntentUtil.goToCall(activity, Tools.trimTele(obj));
                    }
                });
            }
        }
    }

    /**
     * Copies the numbers into an array for the dialog; the clicked index maps back into phoneList,
     * so both keep the same order. A null listener makes a pick do nothing.
     */
    public static void showPhoneListDalog(final Activity activity, final List<String> phoneList, final OnPostResultListener<String> callBackListener) {
        CharSequence[] phones = new CharSequence[phoneList.size()];
        for (int i = 0; i < phoneList.size(); i++) {
            phones[i] = phoneList.get(i);
        }

        new MyAlertDialog(activity)
                .setSubTitle(R.string.call_phone_list)
                .setItems(phones, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String tel = phoneList.get(which);
                        if (callBackListener != null)
                            callBackListener.onPostResult(tel);
                    }
                }).show();
    }

    /**
     * Like goToCall2 but with an icon. When from equals NEWHOUSE_DETAIL, each button also records
     * a newh/detail click event carrying projectName, with a different action value for confirm
     * and cancel.
     */
    public static void goToCall(final Activity activity, final String telNum, final String from, final String projectName) {
        if (!TextUtils.isEmpty(telNum)) {
            final String phone = StringUtil.trim(telNum);
            new MyAlertDialog(activity).setIcon(R.drawable.icon_alert_prompt).setMessage(StringUtil.getFromHtmlString(UIUtil.getString(activity, R.string.call_prompt), phone).toString()).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(from) && from.equals(NEWHOUSE_DETAIL) && !StringUtil.isEmpty(from)) {
                        DigStatisticsManager.saveClickEventWithAction("newh/detail", new DigActionParams.Builder()
                                .put("project_name", projectName)
                                .put("linkxinfangapp_click", "10035_1").build());
                    }
                    IntentUtil.goToCall(activity, Tools.trimTele(phone));
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(from) && from.equals(NEWHOUSE_DETAIL) && !TextUtils.isEmpty(from)) {
                        DigStatisticsManager.saveClickEventWithAction("newh/detail", new DigActionParams.Builder()
                                .put("project_name", projectName)
                                .put("linkxinfangapp_click", "10035_2").build());
                    }
                }
            }).show();
        } else {
            ToastUtil.toast(activity, R.string.no_tele_prompt);
        }
    }


    public static void gotoChat(String name, NewhouseReportUserBean user) {
        gotoChat(false, name, user);
    }

    /**
     * deveolper true opens the chat at once; false first runs canGotoChat, which may stop with a
     * toast.
     */
    public static void gotoChat(boolean deveolper, String name, NewhouseReportUserBean user) {
        if (deveolper) {
            IMHandler.goToChat(user.ucId);
        } else {
            if (canGotoChat(name, user)) {
                IMHandler.goToChat(user.ucId);
            }
        }
    }

    /**
     * Compares ucId with the stored login id; when no login info is stored, the chat opens.
     */
    public static void gotoChat(Context context, String ucId) {
        if (BaseSharedPreferences.getInstance().getLoginResultInfo() != null &&
                BaseSharedPreferences.getInstance().getLoginResultInfo().id.equals(ucId)) {
            ToastUtil.toast(context, R.string.chat_not_to_me);
        } else {
            IMHandler.goToChat(ucId);
        }
    }

    /**
     * Returns false with a toast when isAppUser is 0 (with name formatted into the message) or
     * when ucId is the agent's own; otherwise returns true. The messages use LibConfig's context,
     * so that context must be available.
     */
    public static boolean canGotoChat(String name, NewhouseReportUserBean user) {
        if (user.isAppUser == 0) {
            ToastUtil.toast(LibConfig.getContext(), StringUtil.getFromHtmlString(LibConfig.getContext().getString(R.string.newhouse_user_unresgiter), name).toString());
            return false;
        }

        if (AgentConfig.isSelf(user.ucId)) {
            ToastUtil.toast(LibConfig.getContext(), R.string.chat_not_to_me);
            return false;
        }

        return true;
    }

    /**
     * Masks the middle four digits of each group of eleven consecutive digits: 13812345678 becomes
     * 138****5678, while a ten-digit string is left unchanged. Null in gives null out.
     */
    public static String hideNumber(String resource) {

        if (resource == null) {
            return null;
        }

        String pattern = "(\\d{3})\\d{4}(\\d{4})";
        String replacement = "$1****$2";
        return resource.replaceAll(pattern, replacement);
    }
}
