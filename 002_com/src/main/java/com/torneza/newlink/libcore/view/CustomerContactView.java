/*
 * Compound view with a message icon and a call icon for one customer. initCustomerDataFrom must
 * run before clicks, because both actions read the stored customer fields and activity. The
 * message icon shows a progress dialog, fetches user info for the first phone number through
 * CoreApi, and then opens chat via FunctionWork. The call icon notifies the list dig listener and
 * then hands the stored data to FunctionWork.goToCall. The pending request and the dialog are
 * released on detach.
 */
package com.torneza.newlink.libcore.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torneza.newlink.libbase.analytics.DigOnTelephoneClickListener;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.CoreApi;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.bus.function.FunctionBus;
import com.torneza.newlink.libcore.bus.function.FunctionWork;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.List;

public class CustomerContactView extends LinearLayout implements View.OnClickListener {


    public static final String FROM_PRIVATECUSTOMER_LIST = "private_customer_list";
    private String customerId;
    private String customerName;
    private List<PhoneWrap> phone;
    private String backName;
    private String backPhone;
    /**
     * Defaults to 1 until initCustomerDataFrom sets it, and goes unchanged to goToCall.
     */
    private int backPhoneIsEnable = 1;
    private View iv_call;
    private ImageView mMsgImage;
    private MyProgressBar myProgressBar;
    private HttpCall<Result<NewhouseReportUserBean>> mUserInfoCall;
    private Activity mActivity;
    /**
     * Kept apart from customerId: only this value is reported to the list dig listener, and only
     * setCustomerId sets it.
     */
    private String mCustomerId;
    private DigOnTelephoneClickListener mCustomerListCallDigListener;
    private DigOnTelephoneClickListener mCustomerDialogCallDigListener;

    public CustomerContactView(Context context) {
        this(context, null);
    }

    public CustomerContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiView();
    }

    /**
     * The space is in dp and converted to pixels. The params are edited in place, so the margin
     * shows at the next layout pass.
     */
    public void setSpace(float space) {
        LinearLayout.LayoutParams lps = (LayoutParams) iv_call.getLayoutParams();
        lps.leftMargin = DensityUtil.dip2px(getContext(), space);
    }

    public void initCustomerDataFrom(String customerId, String customerName, List<PhoneWrap> phone,
                                     String backName, String backPhone, int backPhoneIsEnable, Activity mActivity) {
        this.customerId = customerId;
        this.customerName = customerName;
        this.phone = phone;
        this.backName = backName;
        this.backPhone = backPhone;
        this.backPhoneIsEnable = backPhoneIsEnable;
        // The activity hosts the progress dialog and the call flow. MyProgressBar casts it, so it
        // must be set before the message icon is tapped.
        this.mActivity = mActivity;
    }

    private void intiView() {
        inflate(getContext(), R.layout.view_newhouse_customer_entrust, this);
        mMsgImage = (ImageView) findViewById(R.id.iv_message);
        mMsgImage.setOnClickListener(this);
        iv_call = findViewById(R.id.iv_call);
        iv_call.setOnClickListener(this);
        // With the message icon gone, only the call path can be reached in that app.
        if (CurrentAppConfig.isFjhApp()) {
            mMsgImage.setVisibility(GONE);//fjh不需要聊天
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_message) {

            // The chat lookup needs a phone number, so a null or empty list shows a toast and
            // sends no request.
            if (phone != null && phone.size() > 0) {
                getUserInfo();
            } else {
                ToastUtil.toast(LibConfig.getContext(), R.string.no_phone_num);
            }
        } else if (id == R.id.iv_call) {
            // The listener fires before the call flow, with mCustomerId, which stays null unless
            // setCustomerId was called.
            if (mCustomerListCallDigListener != null) {
                mCustomerListCallDigListener.onTelephoneClick(mCustomerId);
            }
            goToCall();
        }
    }

    private void getUserInfo() {
        // The dialog is created once and reused on later taps.
        if (myProgressBar == null) {
            myProgressBar = new MyProgressBar(mActivity);
        }
        myProgressBar.show();
        // An earlier request is cancelled so only the latest response can open a chat or show a
        // toast.
        if (mUserInfoCall != null) {
            mUserInfoCall.cancel();
        }
        mUserInfoCall = ApiClient.create(CoreApi.class).getNewHouseUserInfo(phone.get(0).phone);
        mUserInfoCall.enqueue(new SimpleCallback<Result<NewhouseReportUserBean>>() {
            @Override
            public void onResponse(HttpCall<Result<NewhouseReportUserBean>> call, Result<NewhouseReportUserBean> response) {
                myProgressBar.dismiss();
                // Chat opens only when the callback reports success and data is present; any other
                // outcome shows the network-busy toast.
                if (isSuccess() && response.data != null) {
                    FunctionBus.getFunction(FunctionWork.class).gotoChatWithCheck(customerName,response.data);
                } else {
                    ToastUtil.toast(LibConfig.getContext(), R.string.newhouse_net_busy);
                }
            }
        });

    }

    private void goToCall() {
        FunctionBus.getFunction(FunctionWork.class).goToCall(customerId, customerName, phone,
                backName, backPhone, backPhoneIsEnable, mActivity,mCustomerDialogCallDigListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the callback from acting after the view is gone, and dismissing keeps
        // the dialog window from outliving the view.
        if (mUserInfoCall != null) {
            mUserInfoCall.cancel();
        }
        if (myProgressBar != null) {
            myProgressBar.dismiss();
        }
        super.onDetachedFromWindow();
    }

    public void setCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;

    }

    /**
     * The first listener fires on the call icon tap; the second is passed to goToCall for the call
     * dialog.
     */
    public void setDigListener(DigOnTelephoneClickListener customerListCallDigListener, DigOnTelephoneClickListener customerDialogCallDigListener) {
        this.mCustomerListCallDigListener=customerListCallDigListener;
        this.mCustomerDialogCallDigListener =customerDialogCallDigListener;
    }
}
