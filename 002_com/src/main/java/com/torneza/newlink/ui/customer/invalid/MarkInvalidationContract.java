/*
 * Sets up the two sides of the invalid-marking screen. The presenter loads the reasons for a type
 * and sends one of four kinds of marking. The view takes the reason list, a success call for each
 * kind, or an error message.
 */
package com.torneza.newlink.ui.customer.invalid;

import com.com.homelink.newlink.libbase.base.BaseView;
import com.torneza.newlink.ui.customer.model.InvalidReasonBean;

import java.util.List;

/** Marking a customer (or a business opportunity) invalid with reasons and a remark. */
public interface MarkInvalidationContract {

    interface View extends BaseView {
        void setInvalidReasonData(List<InvalidReasonBean> datas);

        void markCustomerInvalidSuccess();

        void markCydetecCustomerInvalidSuccess();

        void markBusinessInvalidSuccess();

        void showErrorTaost(String message);
    }

    interface Present {
        void requestInvalidReasonData(int fromType);

        void requestMarkCustomerInvalid(String customerId, String reason, String remark);

        void requestMarkCydetecCustomerInvalid(String allocationId, String chanceType, String reasonIds, String remark);

        void requestMarkBusinessCustomerInvalid(String phone, String reason, String remark);

        /**
         * There is no success call for this kind in View; the presenter answers it with
         * markBusinessInvalidSuccess.
         */
        void requestMarkTaojinInvalid(String chanceType, String chanceId, String reasonIds, String remark);
    }
}
