/*
 * Shows message and call buttons for one customer and turns taps into a chat or a phone call.
 * initCustomerDataFrom must store the name, phone list, backup contact and Activity before any
 * tap, since both paths read them. A message tap asks the server for the user behind the first
 * phone number and, on success, opens the chat through FunctionWork. A call tap notifies the list
 * listener with the customer id, then hands the stored data and the dialog listener to
 * FunctionWork.goToCall. The pending request and the progress dialog are cleared when the view
 * leaves its window.
 */
package com.torneza.newlink.libcore.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.com.homelink.newlink.libbase.net.callback.SimpleCallback;
import com.com.homelink.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.CoreApi;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.bus.function.FunctionBus;
import com.torneza.newlink.libcore.bus.function.FunctionWork;
import com.torneza.newlink.libcore.callback.DigOnTelephoneClickListener;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class CustomerContactView extends LinearLayout implements View.OnClickListener {

    public static final String FROM_PRIVATECUSTOMER_LIST = "private_customer_list";

    private View iv_call;
    private MyProgressBar myProgressBar;
    private String customerName;
    private String backName;
    private String backPhone;
    private Activity mActivity;
    private List<PhoneWrap> phone;
    /**
     * Only the latest user-info request is kept, so it can be cancelled on a new tap or on detach.
     */
    private HttpCall<Result<NewhouseReportUserBean>> mUserInfoCall;
    /**
     * Set by the seven-argument initCustomerDataFrom or by setCustomerId, and passed to the list
     * listener on call taps.
     */
    private String mCustomerId;
    private DigOnTelephoneClickListener mCustomerListCallDigListener;
    private DigOnTelephoneClickListener mCustomerDialogCallDigListener;
    /**
     * 0:无效
     * 1:有效
     */
    private int backPhoneIsEnable = 1;

    public CustomerContactView(Context context) {
        this(context, null);
    }

    public CustomerContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiView();
    }

    public void setSpace(float space) {
        // space is in dp. The cast requires the call icon's params to be
        // LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) iv_call.getLayoutParams();
        params.leftMargin = DensityUtil.dip2px(getContext(), space);
    }

    /**
     * 可直接调用，但注意如果需回调事件，请调用 setDigListener
     */
    public void initCustomerDataFrom(String name, List<PhoneWrap> phone, String backName, String backPhone, int backPhoneIsEnable, Activity baseActivity) {
        this.customerName = name;
        this.phone = phone;
        this.backName = backName;
        this.backPhone = backPhone;
        this.backPhoneIsEnable = backPhoneIsEnable;
        mActivity = baseActivity;
    }

    /** As the six-argument form, with the customer's id (the plug-in's copy of this view takes it). */
    public void initCustomerDataFrom(String customerId, String customerName, List<PhoneWrap> phone,
                                     String backName, String backPhone, int backPhoneIsEnable, Activity mActivity) {
        this.mCustomerId = customerId;
        initCustomerDataFrom(customerName, phone, backName, backPhone, backPhoneIsEnable, mActivity);
    }

    private void intiView() {
        inflate(getContext(), R.layout.view_newhouse_customer_entrust, this);

        findViewById(R.id.iv_message).setOnClickListener(this);
        iv_call = findViewById(R.id.iv_call);
        iv_call.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge consumes the tap, and neither button acts.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.iv_message) {
            // A null or empty phone list shows a toast and sends no request.
            if (phone != null && phone.size() > 0) {
                getUserInfo();
            } else {
                ToastUtil.toast(LibConfig.getContext(), R.string.no_phone_num);
            }
        } else if (viewId == R.id.iv_call) {

            // The list listener hears of the tap before the call flow starts, and is skipped when
            // setDigListener was never called.
            if (mCustomerListCallDigListener != null) {
                mCustomerListCallDigListener.onTelephoneClick(mCustomerId);

            }
            goToCall();
        }
    }

    // 获取经纪人用户数据
    private void getUserInfo() {
        // The dialog is built once, on the mActivity stored by initCustomerDataFrom, and then
        // reused. That value must be an Activity by the first message tap.
        if (myProgressBar == null) {
            myProgressBar = new MyProgressBar(mActivity);
        }
        myProgressBar.show();

        if (mUserInfoCall != null) {
            // Cancelling the earlier request keeps two quick taps from leaving two requests
            // outstanding.
            mUserInfoCall.cancel();
        }

        // Only the first PhoneWrap's phone is sent.
        mUserInfoCall = ApiClient.create(CoreApi.class).getNewHouseUserInfo(phone.get(0).phone);
        mUserInfoCall.enqueue(new SimpleCallback<Result<NewhouseReportUserBean>>() {
            @Override
            public void onResponse(HttpCall<Result<NewhouseReportUserBean>> call, Result<NewhouseReportUserBean> entity) {
                myProgressBar.dismiss();
                // The chat opens only when the result succeeded and carries non-null data.
                // Anything else shows the busy toast, and the dialog is dismissed either way.
                if (isSuccess() && entity.data != null) {
                    FunctionBus.getFunction(FunctionWork.class).gotoChatWithCheck(customerName, entity.data);
                } else {
                    ToastUtil.toast(LibConfig.getContext(), R.string.newhouse_net_busy);
                }
            }
        });
    }


    private void goToCall() {
        // Passes the stored fields unchanged, together with the dialog listener.
        FunctionBus.getFunction(FunctionWork.class).goToCall(customerName, phone, backName, backPhone, backPhoneIsEnable, mActivity, mCustomerDialogCallDigListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any request still pending and closes the dialog, so neither outlives the view.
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
     * Either listener may be null. The first is called on call taps with the customer id; the
     * second is handed to goToCall.
     */
    public void setDigListener(DigOnTelephoneClickListener customerListCallDigListener, DigOnTelephoneClickListener customerDialogCallDigListener) {
        this.mCustomerListCallDigListener = customerListCallDigListener;
        this.mCustomerDialogCallDigListener = customerDialogCallDigListener;
    }


}
