/*
 * Callback that receives the bean when CustomerUpDataManager.notifiyChange runs.
 */
package com.torneza.newlink.ui.customer.detail.update;

public interface ICustomerInfoChangeListener {
    void onCustomerInfoChange(CustomerChangeBean customerChangeBean);
}
