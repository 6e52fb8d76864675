/*
 * Runs a reusable dialog that asks for a customer's phone number, pre-filled with the item's
 * current number. The constructor builds the dialog once. showCompletePhoneDialog must run next to
 * set the item and listener, and each call replaces both. On confirm with an 11-character entry,
 * the item and its PhoneWrap are updated in place. The change is then broadcast through
 * CustomerUpDataManager and sent to the server, and onPhoneYes fires. Cancel dismisses and fires
 * onPhoneCancel.
 */
package com.torneza.newlink.ui.customer.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.fjh.activity.visit.FocusPhoneCode;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.customer.detail.update.CustomerChangeBean;
import com.torneza.newlink.ui.customer.detail.update.CustomerUpDataManager;
import com.torneza.newlink.ui.customer.model.ContactCustomItemBean;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class CompletePhonePresenter implements DialogInterface.OnClickListener {
    private Activity mActivity;
    private MyAlertDialog mMyAlertDialog;
    private FocusPhoneCode focusPhoneCode;
    private OnPhoneFillOperateListener mOnPhoneFillOperateListener;
    private ContactCustomItemBean mItem;
    /**
     * Holds only the most recent submit call; each save overwrites it.
     */
    private HttpCall<Result<Object>> mSubmitCall;

    public CompletePhonePresenter(Activity activity) {
        mActivity = activity;
        mMyAlertDialog = new MyAlertDialog(activity);
        mMyAlertDialog.setAutoDismiss(false);
        // The layout is inflated with a theme-wrapped inflater on the LibConfig context rather
        // than the activity. Only the FocusPhoneCode child is placed in the dialog.
        LayoutInflater layoutInflater = ThemeHelper.getPluginThemeWrappedInflater(LibConfig.getContext());
        View view = layoutInflater.inflate(R.layout.view_phone_complete, null);
        focusPhoneCode = (FocusPhoneCode) view.findViewById(R.id.focus_phone_code);
        mMyAlertDialog.setSubTitle(R.string.record_customer_input_phone);
        mMyAlertDialog.setView(focusPhoneCode);

        // This presenter is the positive-button handler. Because auto-dismiss is off, both
        // handlers dismiss the dialog themselves.
        mMyAlertDialog.setPositiveButton(R.string.record_zhiye_dialog_position, this)
                .setNegativeButton(R.string.record_zhiye_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mMyAlertDialog != null) {
                            mMyAlertDialog.dismiss();
                        }
                        if (mOnPhoneFillOperateListener != null) {
                            mOnPhoneFillOperateListener.onPhoneCancel();
                        }
                    }
                });
        // Not cancelable, which leaves the two buttons as the way to close the dialog.
        mMyAlertDialog.setCancelable(false);
    }

    private void savePhone(String customerId, String old_phone, String new_phone) {
        // An earlier submission still in flight is not cancelled: each one carries its own old and
        // new number, and a later edit of the same number starts from the earlier new one. The
        // response is ignored.
        mSubmitCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).editCustomerPhone(customerId, DataParseUtil.toJson(generateData(old_phone, new_phone)));
        mSubmitCall.enqueue(new SimpleCallback<Result<Object>>() {
            @Override
            public void onResponse(HttpCall<Result<Object>> call, Result<Object> response) {
            }
        });
    }

    /**
     * The server call takes an array, so even a single change is wrapped in a one-element list.
     * The JSON is produced by DataParseUtil.toJson.
     */
    private Object generateData(String old_phone, String new_phone) {
        List<PhoneEdit> list = new ArrayList<>();
        PhoneEdit phoneEdit = new PhoneEdit();
        phoneEdit.new_phone = new_phone;
        phoneEdit.phone = old_phone;
        list.add(phoneEdit);
        return list;
    }

    /**
     * phone carries the number being replaced and new_phone its replacement. For a contact with no
     * PhoneWrap, phone is "".
     */
    public static class PhoneEdit {
        public String phone;
        public String new_phone;
    }

    /**
     * Returns silently on a null item, a missing activity or a destroyed activity, keeping
     * whatever item and listener were set before. onPhoneShow fires before the dialog appears, and
     * the input is filled after show().
     */
    public void showCompletePhoneDialog(ContactCustomItemBean item, OnPhoneFillOperateListener onPhoneFillOperateListener) {
        if (item == null || mMyAlertDialog == null || mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        mOnPhoneFillOperateListener = onPhoneFillOperateListener;
        mItem = item;
        if (mOnPhoneFillOperateListener != null) {
            mOnPhoneFillOperateListener.onPhoneShow();
        }
        mMyAlertDialog.show();
        focusPhoneCode.setDatas(item.telNum);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before validation, so an entry that is not exactly 11 characters (for
        // example 10 digits) closes it with no callback at all, neither yes nor cancel.
        if (mMyAlertDialog != null) {
            mMyAlertDialog.dismiss();
        }
        String complete = focusPhoneCode.getPhoneCode();
        if (mItem == null || TextUtils.isEmpty(complete) || complete.length() != 11) {
            //只会客户输入合法新手机号时才会回调此逻辑
            return;
        }
        // The item is changed in place, so a list that rebinds it shows the new number. With
        // is_enable set to 1, CustomContactItemWrapper re-enables the call and SMS buttons.
        mItem.telNum = complete;
        PhoneWrap phoneWrap = mItem.phoneWrap;
        //此处有可能会为空
        String oldPhone = "";
        mItem.is_enable = 1;
        // The old number must be read before phoneWrap.phone is overwritten, or the server and the
        // change event would receive the new number twice.
        if (phoneWrap != null) {
            oldPhone = phoneWrap.phone;
            phoneWrap.phone = complete;
            phoneWrap.is_enable = 1;
        }
        // Listeners are notified before the request is sent and whatever its outcome, since
        // savePhone ignores the response.
        notifyPhoneChange(mItem.customer_id, oldPhone, complete);
        savePhone(mItem.customer_id, oldPhone, complete);
        if (mOnPhoneFillOperateListener != null) {
            mOnPhoneFillOperateListener.onPhoneYes();
        }
    }

    /**
     * Packs the customer id with the old and new numbers into a CustomerChangeBean and hands it to
     * the shared CustomerUpDataManager instance.
     */
    private void notifyPhoneChange(String customerId, String oldPhone, String complete) {
        CustomerChangeBean customerChangeBean = new CustomerChangeBean();
        customerChangeBean.newPhone = complete;
        customerChangeBean.oldPhone = oldPhone;
        customerChangeBean.customerId = customerId;
        CustomerUpDataManager.getInstance().notifiyChange(customerChangeBean);
    }
}
