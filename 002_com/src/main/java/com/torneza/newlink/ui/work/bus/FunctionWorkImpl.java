/*
 * Turns a customer's phone numbers and display id into contact options shown in a dialog, and
 * passes chat requests to ContactUtils.
 */
package com.torneza.newlink.ui.work.bus;

import android.app.Activity;
import android.text.TextUtils;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.DigOnTelephoneClickListener;
import com.torneza.newlink.libcore.bus.function.FunctionWork;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.ui.customer.dialog.ContactCustomDialogFragment;
import com.torneza.newlink.ui.customer.dialog.ContactUtils;
import com.torneza.newlink.ui.customer.model.ContactCustomItemBean;
import com.cydetec.common.ui.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FunctionWorkImpl implements FunctionWork {

    @Override
    public void gotoChatWithCheck(String customerId, NewhouseReportUserBean checkData) {
        ContactUtils.gotoChat(customerId, checkData);
    }

    @Override
    public void goToCall(String customerId, String customerName, List<PhoneWrap> phoneWraps, String agentId, String displayId, int type, Activity activity, DigOnTelephoneClickListener listener) {
        List<ContactCustomItemBean> beanList = new ArrayList<>();
        if (phoneWraps != null) {
            for (PhoneWrap phoneWrap : phoneWraps) {
                ContactCustomItemBean itemBean = new ContactCustomItemBean(customerName, phoneWrap, 0); // 联系方式
                itemBean.customer_id = customerId;
                beanList.add(itemBean);
            }
        }

        if (!TextUtils.isEmpty(displayId)) {
            ContactCustomItemBean itemBean = new ContactCustomItemBean(agentId, displayId, type, 1); // 联系方式
            itemBean.customer_id = customerId;
            beanList.add(itemBean);
        }

        if (beanList.size() > 0) {
            ContactCustomDialogFragment.newInstance(customerName, beanList, 1, listener).show(activity.getFragmentManager(), "tag");
        } else {
            ToastUtil.toast(LibConfig.getContext(), R.string.no_phone_num);
        }
    }
}
