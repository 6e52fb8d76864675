/*
 * Phone entry with a cover flag, true unless set otherwise, telling whether it replaces a stored
 * number of the same type.
 */
package com.cydetec.link.customer.common.model;

public class CoverPhoneForm extends PhoneForm {
    //是否覆盖更新（相同类型的手机号）
    //默认是覆盖更新
    public boolean cover = true;

    public CoverPhoneForm(@PhoneType int type, String phone) {
        super(type, phone);
    }

    /**
     * Copies the three fields by hand after the implicit no-argument super call, and cover keeps
     * its default of true.
     */
    public CoverPhoneForm(PhoneForm phoneForm){
        this.phone = phoneForm.phone;
        this.type = phoneForm.type;
        this.location = phoneForm.location;
    }

    public CoverPhoneForm(String phone) {
        super(phone);
    }

    public CoverPhoneForm(boolean cover) {
        this.cover = cover;
    }
}
