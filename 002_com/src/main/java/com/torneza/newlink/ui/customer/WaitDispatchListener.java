package com.torneza.newlink.ui.customer;

import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;

/** The rows of the customers waiting to be dispatched: a tap (selecting in batch mode) and the dispatch button. */
public interface WaitDispatchListener {
    void onItemClick(int position, boolean isSelected, NewHousePrivateCustomerBean customer, int selectedCount);

    void onClickDispatch(int position, NewHousePrivateCustomerBean customer);
}
