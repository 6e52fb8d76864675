/*
 * Carries a customer id with its old and new phone numbers.
 */
package com.torneza.newlink.ui.customer.detail.update;

public class CustomerChangeBean {
    public String customerId;
    public String oldPhone;
    public String newPhone;
}
