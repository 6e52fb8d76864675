package com.torneza.newlink.ui.customer.detail.info;

import com.com.homelink.newlink.libbase.base.BaseView;
import com.torneza.newlink.ui.customer.model.ZhiyeShareResponse;

/** The customer's property-consulting (置业) report: making it, sharing it, sending it by SMS. */
public interface ZhiyeContract {

    interface View extends BaseView {
        /** data null when the report could not be made; requestCode as passed to createReport. */
        void onCreateReportResult(ZhiyeShareResponse data, int requestCode);

        /** error null when the SMS was sent. */
        void onSendSmsResult(String error);
    }

    interface Present {
        void createReport(String customerId, int requestCode);

        void sendSms(String customerId);
    }
}
