/*
 * Routes a request to record an actual showing (编辑实际带客) to BookShowInputActivity, either after a
 * local time check or after a server permission check. The detail overload calls bookShowCheck,
 * which shows a progress bar and sends the check request. On a correct reply it either opens the
 * input screen or shows a prompt that can deep-link to the arrangement list on a chosen tab. The
 * list overload compares the schedule start time with the start of yesterday, and either warns or
 * opens the input screen. Each path casts the Context to Activity, so callers must pass an
 * Activity.
 */
package com.cydetec.link.customer.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowCheckInfo;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Response;

public class InputVisitHelper {
    /**
     * Deep link opened by the permission prompt's positive button; the chosen tab code travels in
     * the "info" extra.
     */
    private static final String ARRANGE_LIST__URL = "lianjiaatom://bookshow/list";

    private static final String CUSTOMER_INPUT_VISIT_URL = "lianjiaatom://ershou/customerinputvisite";
    private static final int CODE_CUSTOMER_INPUT_VISIT = 3;
    public static final int REQUEST_BOOK_SHOW = 5;

    /**
     * 编辑实际带客
     */
    public static void inputVisit(Context context, @NonNull String bookShowId,
                                  String customerID, int showingDelType) {
        // Nothing opens here directly; the input screen appears only when the server reply grants
        // permission.
        bookShowCheck(context, bookShowId, customerID, showingDelType);
    }


    /**
     * 编辑实际带客
     */
    public static void inputVisit(Context context, @NonNull BookShowDetailVo data) {
        // Anything scheduled before midnight at the start of yesterday is refused with a dialog.
        // For example, at 15:00 on the 10th the cutoff is 00:00 on the 9th: a showing at 23:00 on
        // the 8th gets the dialog, and one at 08:00 on the 9th opens the input screen.
        if (data.scheduleStartTime < getYesterdayStartTime()) {
            new MyAlertDialog(context).setMessage(R.string.cu_bookshow_input_time_tips)
                    .setIcon(R.drawable.icon_alert_prompt)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When the analytics bridge returns 1 the handler stops early, so
                            // dismiss below is skipped.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // REQUEST_CODE_FROM_LIST lets the caller's onActivityResult tell this path apart from
            // the detail path, which uses REQUEST_CODE_FROM_DETAIL.
            BookShowInputActivity.startForResult((Activity) context, data, BookShowInputActivity.REQUEST_CODE_FROM_LIST);
        }
    }


    /**
     * 获取昨日零点时间戳（毫秒）
     */
    private static long getYesterdayStartTime() {
        // Locale.CHINA only affects calendar rules such as week start; the time zone is still the
        // device default.
        Calendar todayStart = Calendar.getInstance(Locale.CHINA);
        // Calendar is lenient by default, so on the 1st of a month DATE - 1 = 0 rolls back to the
        // last day of the previous month.
        todayStart.set(todayStart.get(Calendar.YEAR), todayStart.get(Calendar.MONTH),
                todayStart.get(Calendar.DATE) - 1, 0, 0, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * 检查录入权限，有权限时进入录入页面，否则提示
     */
    private static void bookShowCheck(Context context, String bookShowId,
                                      String customerID, int showingDelType) {
        // The bar is dismissed in the callback for every reply, including failed ones.
        MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        // clone() gives a fresh Retrofit call, so the returned call object is never executed
        // itself.
        ServiceGenerator.createService(BookShowApi.class)
                .bookShowCheck(bookShowId)
                .clone().enqueue(new LinkCallbackAdapter<Result<BookShowCheckInfo>>(context) {
            @Override
            public void onResponse(Result<BookShowCheckInfo> entity, Response<?> response, Throwable error) {
                // The adapter's own handling runs first, and its dataCorrect field then gates
                // everything below.
                super.onResponse(entity, response, error);
                progressBar.dismiss();
                // When dataCorrect is false, dismissing the progress bar is the only effect.
                if (super.dataCorrect) {
                    if (entity.data.permission) {
                        // This path opens input by customer id and showingDelType, not by
                        // bookShowId.
                        BookShowInputActivity.startForResult((Activity) context, customerID, showingDelType, BookShowInputActivity.REQUEST_CODE_FROM_DETAIL);
                    } else {
                        // 判断当前Activity 是否正在结束，避免 Activity finish 后弹出弹窗到 Activity 已finish
                        if (!((Activity) context).isFinishing()) {
                            inputPermissionPrompt(context, entity);
                        }

                    }
                }
            }
        });
    }

    /**
     * The positive button maps the server's tabLocation to a tab code and opens the arrangement
     * list. The negative button only reports the click to analytics.
     */
    private static void inputPermissionPrompt(Context context, Result<BookShowCheckInfo> entity) {
        new MyAlertDialog(context).setMessage(R.string.cu_input_permission_prompt)
                .setPositiveButton(R.string.cu_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // This guard also keeps the switch below from receiving a null string,
                        // which would throw.
                        if (TextUtils.isEmpty(entity.data.tabLocation)) {
                            ToastUtil.toast(context, "数据获取错误，请退出重试");
                            return;
                        }
                        // Mapping: ARRANGED_TAB gives 20, WAIT_TAB gives 10 and FINISH_TAB gives
                        // 40. Any other non-empty value keeps the default of 20.
                        int info = 20;
                        switch (entity.data.tabLocation) {
                            case "ARRANGED_TAB":
                                info = 20;
                                break;
                            case "WAIT_TAB":
                                info = 10;
                                break;
                            case "FINISH_TAB":
                                info = 40;
                                break;
                            default:
                                break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("info", info);
                        // An implicit intent with only a data URI, so it resolves to whatever
                        // activity handles that scheme.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(ARRANGE_LIST__URL));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cu_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No explicit dismiss is called here; the handler only forwards the click
                        // to analytics.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                    }
                })
                .show();
    }


}
