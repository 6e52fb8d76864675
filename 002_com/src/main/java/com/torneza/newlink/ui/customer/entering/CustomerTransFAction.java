package com.torneza.newlink.ui.customer.entering;

import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;

/** The entering screen as its fragments see it: the one form they all fill, and whether it edits a customer. */
public interface CustomerTransFAction {

    NewHouseCustomerInfoForm getCustomerAddForm();

    boolean isEditState();
}
