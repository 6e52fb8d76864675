/*
 * Starts phone calls from a number string, a tel Uri or a list of numbers. The single-number paths
 * reject an empty number and ask for confirmation only when the number contains a comma. Each path
 * that dials goes through call, which normalises the number with trimTel and then doubleSignTel,
 * requests the phone permission through PermissionHelper and launches ACTION_CALL once the
 * permission is granted. A failure to start the call shows a toast instead of throwing.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 联系方式工具
 */

public class ContactUtil {

    /**
     * trimTel turns the turn text into this comma and doubleSignTel doubles it, so the number ends
     * up with ,, where the turn text stood.
     */
    private static final String SYMBOL_COMMA = ",";
    private static final String SYMBOL_DOUBLE_COMMA = ",,";

    /**
     * phone must be non-null, since trim runs first; StringUtil.replaceAndTrim then replaces the
     * localised turn text with a comma.
     */
    public static String trimTel(String phone) {
        phone = phone.trim();
        String turnStr = UIUtils.getString(R.string.turn);
        phone = StringUtil.replaceAndTrim(phone, turnStr, SYMBOL_COMMA);
        return phone;
    }

    /**
     * Each comma becomes two: 123,45 gives 123,,45, and a number with no comma is returned
     * unchanged.
     */
    public static String doubleSignTel(String phone) {
        phone = phone.replace(SYMBOL_COMMA, SYMBOL_DOUBLE_COMMA);
        return phone;
    }

    /**
     * 跳转到电话
     *
     * @param phone --电话号码
     */
    public static void goToCall(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            showConfirmDialog(context, phone);
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    /**
     * 跳转到电话
     *
     * @param uri --电话
     */
    public static void goToCall(Context context, Uri uri) {
        if (uri == null) {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
            return;
        }
        // For tel:12345 the scheme-specific part is 12345, which then gets the same empty check as
        // the string overload.
        String phone = uri.getSchemeSpecificPart();
        goToCall(context, phone);
    }

    /**
     * 显示确认拨号对话框
     *
     * @param context
     * @param phone
     */
    private static void showConfirmDialog(final Context context, final String phone) {
        if (context == null) {
            ToastUtilWrapper.toast(R.string.no_tele_service);
            return;
        }

        // The test runs on the raw number, before trimTel, so only numbers that already hold a
        // comma get the confirm dialog; all others dial at once.
        if (phone.indexOf(SYMBOL_COMMA) != -1) {
            DialogUtils.showChoiceDialog(context,
                    UIUtils.getString(R.string.call_confirm, phone),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When the bridge returns 1 the handler stops here: the dialog stays
                            // open and no call starts.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick
                                    (dialog, which)) {
                                return;
                            }

                            dialog.dismiss();
                            ContactUtil.call(context, phone);
                        }
                    });
        } else {
            call(context, phone);
        }
    }


    /**
     * 拨打电话
     *
     * @param phone 号码
     */
    private static void call(final Context context, final String phone) {

        Uri uri;
        // trimTel must run before doubleSignTel so that commas made from the turn text are doubled
        // too; 123,45 becomes tel:123,,45.
        uri = Uri.parse("tel:" + doubleSignTel(trimTel(phone)));
        final Uri finalUri = uri;
        PermissionHelper.requestPhone(context, new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, finalUri);
                    // context may not be an Activity, and a non-Activity context cannot start an
                    // Activity without a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Any failure to start the call ends in this toast; a denied permission does
                    // nothing here, since only onGranted is handled.
                    e.printStackTrace();
                    ToastUtilWrapper.toast(R.string.no_tele_service);
                }
            }
        });
    }


    /**
     * 跳转到电话
     *
     * @param context
     * @param phones  电话号码 list
     */
    public static void goToCall(final Context context, List<String> phones) {
        // phones must be non-null, and an empty list shows a dialog with no items. Picking an item
        // dials it directly, with no confirm step.
        final String[] phoneArray = phones.toArray(new String[phones.size()]);

        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(phoneArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick
                                (dialog, which)) {
                            return;
                        }

                        call(context, phoneArray[which]);
                    }
                }).show();
    }
}
