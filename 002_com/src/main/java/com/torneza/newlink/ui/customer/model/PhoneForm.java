/*
 * A serializable phone number with an int type and a ruleOpen flag, where equality compares only
 * the number.
 */
package com.torneza.newlink.ui.customer.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PhoneForm implements Serializable {
    private static final long serialVersionUID = -1L;

    public String phone;
    public int type;
    public boolean ruleOpen;

    public PhoneForm() {
    }

    public PhoneForm(String phone) {
        this.phone = phone;
    }

    public PhoneForm(int type, String phone) {
        this.type = type;
        this.phone = phone;
    }

    public PhoneForm getDefaultTypePhone() {
        return getDefaultTypePhone(null);
    }

    /**
     * Changes this instance instead of creating a new one: sets type to 1 and phone to number,
     * which may be null, then returns this.
     */
    public PhoneForm getDefaultTypePhone(String number) {
        type = 1;
        phone = number;

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PhoneForm) {
            return TextUtils.equals(phone, ((PhoneForm) o).phone);
        }
        // Any object that is not a PhoneForm falls back to identity equality.
        return super.equals(o);
    }
}
