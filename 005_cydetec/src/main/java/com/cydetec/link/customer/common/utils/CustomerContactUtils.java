/*
 * Static helpers that start a chat, an SMS or a phone call to a customer. The network-backed
 * methods follow one pattern: show a MyProgressBar, request the customer's contact record through
 * CustomerApi.getCustomerContact, dismiss the bar in the callback and, if the adapter marks the
 * data correct, pass the phone list to goToCall or goToSms. Those two use the number directly when
 * there is exactly one, and otherwise ask the user to pick through the dialog built by
 * showPhoneListDalog. showPhoneListDialog and showSmsListDialog do the same for PhoneForm lists
 * that are already loaded. No state is kept between calls; each request creates its own service
 * and progress bar.
 */
package com.cydetec.link.customer.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.base.plugin.PluginDialogContext;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnPostResultListener;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.detail.model.CustomerContactInfoVo;
import com.cydetec.link.customer.detail.model.PhoneInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CustomerContactUtils {

    /**
     * The chat is opened only while the network is connected; otherwise a no-network toast is
     * shown. accId is passed through unchanged.
     */
    public static void goToChat(Context context, String accId) {
        if (NetworkUtil.isConnected(context)) {
           CommonMethodRouterUtil.goToChat(accId);
        } else {
            ToastUtilWrapper.toast(R.string.error_no_net);
        }
    }

    /**
     * An empty mobile number gives a toast. Otherwise the messaging screen opens with msg as the
     * prefilled text.
     */
    public static void goToSms(Context mContext, String mobile, String msg) {
        if (!StringUtil.isEmpty(mobile)) {
            IntentUtils.gotoSendMessage(mContext, msg, mobile);
        } else {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
        }
    }

    /**
     * Same flow as goToCallCustomer, but the progress bar and the callback use pluginContext. The
     * call helper receives a PluginDialogContext made from both contexts rather than the bare
     * activity.
     */
    public static void goToCallCustomerPlugin(Activity mContext, String customerId, Context pluginContext) {
        final MyProgressBar myProgressBar = new MyProgressBar(mContext, pluginContext);
        myProgressBar.show();
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        Call<Result<CustomerContactInfoVo>> call = api.getCustomerContact(customerId);
        call.enqueue(new LinkCallbackAdapter<Result<CustomerContactInfoVo>>(pluginContext) {

            @Override
            public void onResponse(Result<CustomerContactInfoVo> result, Response<?> response, Throwable t) {
                // dataCorrect is read only after super.onResponse has run the adapter's shared
                // response handling.
                super.onResponse(result, response, t);
                // The bar is dismissed before any check, so it closes on failure, on empty data
                // and on success alike.
                myProgressBar.dismiss();
                if (dataCorrect) {
                    // A null record, a null phone list or an empty phone list ends here with
                    // error_no_data. goToCall's own no_phone_num toast is therefore not reached
                    // from this path.
                    if (result.data == null || result.data.getPhoneInfo() == null
                            || result.data.getPhoneInfo().size() <= 0) {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                        return;
                    }
                    goToCall(new PluginDialogContext(mContext, pluginContext), result.data.getPhoneInfo());
                }
            }
        });
    }

    /**
     * Fetches the contact record and calls the customer, using a single context for both the
     * progress bar and the dialog.
     */
    public static void goToCallCustomer(Context mContext, String customerId) {

        final MyProgressBar myProgressBar = new MyProgressBar(mContext);
        myProgressBar.show();
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        Call<Result<CustomerContactInfoVo>> call = api.getCustomerContact(customerId);
        call.enqueue(new LinkCallbackAdapter<Result<CustomerContactInfoVo>>(mContext) {

            @Override
            public void onResponse(Result<CustomerContactInfoVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                myProgressBar.dismiss();
                if (dataCorrect) {
                    if (result.data == null || result.data.getPhoneInfo() == null
                            || result.data.getPhoneInfo().size() <= 0) {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                        return;
                    }
                    goToCall(mContext, result.data.getPhoneInfo());
                }
            }
        });
    }

    /**
     * Calls the customer's linkman rather than the customer's own numbers.
     */
    public static void goToCallCustomerLinkMan(final Activity context, String customerId) {
        final MyProgressBar myProgressBar = new MyProgressBar(context);
        myProgressBar.show();
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        Call<Result<CustomerContactInfoVo>> call = api.getCustomerContact(customerId);
        call.enqueue(new LinkCallbackAdapter<Result<CustomerContactInfoVo>>(context) {
            @Override
            public void onResponse(Result<CustomerContactInfoVo> result, Response<?> response, Throwable t) {
                // If the activity is finishing, the response is dropped entirely: the base
                // handling does not run and the bar is not dismissed.
                if (context.isFinishing()) {
                    return;
                }
                super.onResponse(result, response, t);
                myProgressBar.dismiss();
                if (dataCorrect) {
                    // Only the linkman object is null-checked. Its phone is passed on as it is.
                    if (result.data == null || result.data.getLinkmanInfo() == null) {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                        return;
                    }
                    ContactUtil.goToCall(context, result.data.getLinkmanInfo().phone);
                }
            }
        });
    }

    /**
     * Sends with an empty message body.
     */
    public static void goToSmsCustomer(final Context context, String customerId) {
        goToSmsCustomer(context, customerId, "");
    }

    /**
     * Same fetch pattern as the call methods, but ends in goToSms, which keeps smsContent as the
     * prefilled text.
     */
    public static void goToSmsCustomer(final Context context, String customerId, final String smsContent) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        Call<Result<CustomerContactInfoVo>> call = api.getCustomerContact(customerId);
        call.enqueue(new LinkCallbackAdapter<Result<CustomerContactInfoVo>>(context) {

            @Override
            public void onResponse(Result<CustomerContactInfoVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                progressBar.dismiss();
                if (dataCorrect) {
                    if (result.data == null || result.data.getPhoneInfo() == null
                            || result.data.getPhoneInfo().size() <= 0) {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                        return;
                    }
                    goToSms(context, result.data.getPhoneInfo(), smsContent);
                }
            }
        });
    }


    /**
     * A null or empty list gives no_phone_num. A single number is dialed as stored. With several
     * numbers, the user picks one; the R.string.turn text in the chosen number is replaced by a
     * comma, which dialers treat as a pause before the following digits.
     */
    public static void goToCall(final Context mContext, List<PhoneInfoVo> phoneInfoList) {
        if (phoneInfoList == null || phoneInfoList.isEmpty()) {
            ToastUtilWrapper.toast(R.string.no_phone_num);
        } else if (phoneInfoList.size() == 1) {
            ContactUtil.goToCall(mContext, phoneInfoList.get(0).phone);
        } else {
            showPhoneListDalog(mContext, phoneInfoList, new OnPostResultListener<String>() {
                @Override
                public void onPostResult(String t) {
                    // 自动去转
                    String uncommaPhone = StringUtil.replaceAndTrim(t, mContext.getString(R.string.turn), ",");
                    ContactUtil.goToCall(mContext, uncommaPhone);
                }
            });
        }
    }

    /**
     * A null or empty list gives no_phone_num. In both the single-number path and the picker path,
     * the R.string.turn text is replaced by a comma before goToSms(Context, String, String) opens
     * the messaging screen.
     */
    public static void goToSms(final Context mContext, List<PhoneInfoVo> phoneInfoList, final String smsContent) {
        if (phoneInfoList == null || phoneInfoList.isEmpty()) {
            ToastUtilWrapper.toast(R.string.no_phone_num);
        } else if (phoneInfoList.size() == 1) {
            String phone = StringUtil.replaceAndTrim(phoneInfoList.get(0).phone,
                    mContext.getString(R.string.turn), ",");
            goToSms(mContext, phone, smsContent);
        } else {
            showPhoneListDalog(mContext, phoneInfoList, new OnPostResultListener<String>() {
                @Override
                public void onPostResult(String t) {
                    String uncommaPhone = StringUtil.replaceAndTrim(t, mContext.getString(R.string.turn), ",");
                    goToSms(mContext, uncommaPhone, smsContent);
                }
            });
        }
    }

    /**
     * Sends with an empty message body.
     */
    public static void goToSms(Activity activity, List<PhoneInfoVo> phoneInfoList) {
        goToSms(activity, phoneInfoList, "");
    }

    /**
     * Each row label is a type prefix followed by the number: 1 for mobile, 2 for home, 3 for
     * office and 4 for linkman. Any other type shows the bare number. The chosen index points back
     * into the same list, and its raw phone is dialed.
     */
    public static void showPhoneListDialog(final Context context, final List<PhoneForm> phoneList) {
        String[] phoneItems = new String[phoneList.size()];
        for (int i = 0; i < phoneList.size(); i++) {
            PhoneForm phoneForm = phoneList.get(i);
            StringBuilder phoneListStr = new StringBuilder();
            switch (phoneForm.type) {
                case 1:
                    phoneListStr.append(context.getString(R.string.cu_house_cont_tel));
                    break;
                case 2:
                    phoneListStr.append(context.getString(R.string.cu_house_cont_home));
                    break;
                case 3:
                    phoneListStr.append(context.getString(R.string.cu_house_cont_office));
                    break;
                case 4:
                    phoneListStr.append(context.getString(R.string.cu_linkman_prompt));
                    break;
            }
            phoneListStr.append(phoneForm.phone);
            phoneItems[i] = phoneListStr.toString();
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(phoneItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A return of 1 from the analytics bridge consumes the tap, and nothing is
                        // dialed.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        ContactUtil.goToCall(context, phoneList.get(which).phone);
                    }
                }).show();
    }

    /**
     * Builds the same labels as showPhoneListDialog, but reads the strings through UIUtils instead
     * of the context. The selected raw phone goes to the callback, and a null callback simply
     * ignores the choice.
     */
    public static void showPhoneListDalog(final Context context, final List<PhoneInfoVo> phoneList,
                                          final OnPostResultListener<String> callBackListener) {
        CharSequence[] items = new CharSequence[phoneList.size()];
        for (int i = 0; i < phoneList.size(); i++) {
            PhoneInfoVo phoneInfoVo = phoneList.get(i);
            StringBuffer str = new StringBuffer();
            if (phoneInfoVo.type == 1) {
                str.append(UIUtils.getString(R.string.cu_house_cont_tel));
            } else if (phoneInfoVo.type == 2) {
                str.append(UIUtils.getString(R.string.cu_house_cont_home));
            } else if (phoneInfoVo.type == 3) {
                str.append(UIUtils.getString(R.string.cu_house_cont_office));
            } else if (phoneInfoVo.type == 4) {
                str.append(UIUtils.getString(R.string.cu_linkman_prompt));
            }
            str.append(phoneInfoVo.phone);
            items[i] = str.toString();
        }

        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        String phone = phoneList.get(which).phone;
                        if (callBackListener != null) callBackListener.onPostResult(phone);
                    }
                }).show();
    }

    /**
     * 弹出号码列表,选中后发送短信
     */
    public static void showSmsListDialog(final Context context, final List<PhoneForm> phoneList) {
        // Labels follow the same type rules as showPhoneListDialog. The dialog reuses the
        // call_phone_list subtitle.
        String[] phoneItems = new String[phoneList.size()];
        for (int i = 0; i < phoneList.size(); i++) {
            PhoneForm phoneForm = phoneList.get(i);
            StringBuilder phoneListStr = new StringBuilder();
            switch (phoneForm.type) {
                case 1:
                    phoneListStr.append(context.getString(R.string.cu_house_cont_tel));
                    break;
                case 2:
                    phoneListStr.append(context.getString(R.string.cu_house_cont_home));
                    break;
                case 3:
                    phoneListStr.append(context.getString(R.string.cu_house_cont_office));
                    break;
                case 4:
                    phoneListStr.append(context.getString(R.string.cu_linkman_prompt));
                    break;
            }
            phoneListStr.append(phoneForm.phone);
            phoneItems[i] = phoneListStr.toString();
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(phoneItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                        // Opens the messaging screen for the chosen number with an empty body,
                        // unless the analytics bridge consumed the tap.
                        IntentUtils.gotoSendMessage(context, "", phoneList.get(which).phone);
                    }
                }).show();
    }

}
