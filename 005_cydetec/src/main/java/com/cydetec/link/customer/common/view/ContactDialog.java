/*
 * A bottom-anchored dialog offering chat, call and SMS for one contact. Each click first goes to
 * the analytics bridge. It then logs a contact statistic with ucId, delType and an action code (0
 * chat, 1 call, 2 SMS), and then acts. Call and SMS use the phone list from the first constructor.
 * When no list was given, they fall back to the customer id from the other two constructors. Chat
 * runs only when isLj is true; otherwise a toast is shown.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.common.utils.CustomerContactUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ContactDialog extends SafeDialog implements View.OnClickListener {
    private Context mContext;
    /**
     * When false, the chat button shows an error toast instead of opening chat.
     */
    private boolean mIsLj;
    private String mUcId;
    /**
     * Left null by the phone-list constructor, whose call and SMS paths use mPhoneFormList
     * instead.
     */
    private String mCustomerId;
    private String mName;
    /**
     * Set only by the first constructor; when it is null, call and SMS fall back to mCustomerId.
     */
    private List<PhoneForm> mPhoneFormList;
    // 埋点用
    private int mDelType;

    public ContactDialog(Context context, String name, boolean isLj, String ucId, List<PhoneForm> phoneFormList) {
        super(context, R.style.dialog_at_bottom);
        mContext = context;
        mIsLj = isLj;
        mUcId = ucId;
        mName = name;
        mPhoneFormList = phoneFormList;
    }

    public ContactDialog(Context context, String name, boolean isLj, String ucId, String customerId) {
        super(context, R.style.dialog_at_bottom);
        mContext = context;
        mIsLj = isLj;
        mUcId = ucId;
        mName = name;
        mCustomerId = customerId;
    }
    /**
     * delType 埋点用
     * */
    public ContactDialog(Context context, int delType, String name, boolean isLj, String ucId, String customerId) {
        super(context, R.style.dialog_at_bottom);
        mContext = context;
        mIsLj = isLj;
        mUcId = ucId;
        mName = name;
        mCustomerId = customerId;
        // The other two constructors leave mDelType at 0, and 0 is what their statistic calls
        // send.
        mDelType = delType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_go_contact_dialog);
        initSelfView();
        // Tapping outside the dialog closes it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 ends the handling here, before any statistic or action.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.chat) {
            // The statistic is sent before the isLj check, so it is logged even when chat is
            // refused.
            CustomerDigStaticsManager.postCustomerHouseDetailContact(mUcId, mDelType,0);
            if (mIsLj) {
                CustomerContactUtils.goToChat(mContext, mUcId);
                dismiss();
            } else {
                ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
            }
        } else if (v.getId() == R.id.call) {
            CustomerDigStaticsManager.postCustomerHouseDetailContact(mUcId, mDelType,1);
            // With no list and an empty customer id, nothing happens and the dialog stays open.
            if (mPhoneFormList == null) {
                if (!TextUtils.isEmpty(mCustomerId)) {
                    CustomerContactUtils.goToCallCustomer(mContext, mCustomerId);
                    dismiss();
                }
            } else {
                // An empty list does nothing. One number is dialled directly, and several open a
                // picker.
                if (mPhoneFormList.size() > 0) {
                    if (mPhoneFormList.size() == 1) {
                        ContactUtil.goToCall(getContext(), mPhoneFormList.get(0).phone);
                        dismiss();
                    } else {
                        CustomerContactUtils.showPhoneListDialog(getContext(), mPhoneFormList);
                        dismiss();
                    }
                }
            }

        } else if (v.getId() == R.id.sms) {
            CustomerDigStaticsManager.postCustomerHouseDetailContact(mUcId, mDelType,2);
            if (mPhoneFormList == null) {
                if (!TextUtils.isEmpty(mCustomerId)) {
                    CustomerContactUtils.goToSmsCustomer(mContext, mCustomerId);
                    dismiss();
                }
            } else {
                if (mPhoneFormList.size() > 0) {
                    if (mPhoneFormList.size() == 1) {
                        // The message body starts empty; only the recipient is filled in.
                        IntentUtils.gotoSendMessage(getContext(), "", mPhoneFormList.get(0).phone);
                        dismiss();
                    } else {
                        CustomerContactUtils.showSmsListDialog(getContext(), mPhoneFormList);
                        dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        // The layout runs after super.show(), once the dialog window exists.
        super.show();
        DialogUtils.layoutDialogAtBottom(this);
    }

    private void initSelfView() {
        // All three ids must exist in cu_go_contact_dialog; each click is routed to onClick.
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.chat).setOnClickListener(this);
        findViewById(R.id.sms).setOnClickListener(this);
    }
}
