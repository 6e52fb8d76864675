/*
 * Holds one contact row for a customer: a name, a phone number, an enable flag with its reason,
 * and whether the number belongs to the customer or to a backup person. The PhoneWrap constructor
 * copies number, flag and reason out of the wrap and keeps the wrap itself, while the four-value
 * constructor leaves phoneWrap null.
 */
package com.torneza.newlink.ui.customer.model;

import com.torneza.newlink.libcore.model.bean.PhoneWrap;

import java.io.Serializable;

public class ContactCustomItemBean implements Serializable {
    private static final long serialVersionUID = -8206902160816543368L;

    public String name;
    public String telNum;
    public int is_enable = 1;    // 默认 1
    public static final int CONTACT_SELF_TYPE = 0;
    public static final int CONTACT_BACK_TYPE = 1;
    public int type;    //0 客户本人， 1备用人
    public String unableReason;

    public PhoneWrap phoneWrap;
    public String customer_id;

    /**
     * phoneWrap must not be null, since its fields are read at once.
     */
    public ContactCustomItemBean(String name, PhoneWrap phoneWrap, int type) {
        this.name = name;
        this.telNum = phoneWrap.phone;
        this.is_enable = phoneWrap.is_enable;
        this.type = type;
        this.unableReason = phoneWrap.unableReason;
        this.phoneWrap = phoneWrap;
    }

    public ContactCustomItemBean(String name, String telNum, int enable, int type) {
        this.name = name;
        this.telNum = telNum;
        this.is_enable = enable;
        this.type = type;
    }

    public ContactCustomItemBean() {

    }

}
