/*
 * Serializable phone number entry with a type, an enabled flag and the reason it is disabled. It
 * is built either from a bare mobile string or by Gson from JSON.
 */
package com.torneza.newlink.libcore.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneWrap implements Serializable {
    private static final long serialVersionUID = -4559506926275189341L;

    /**
     * Accepts either the "isEnable" or the "is_enable" key. The value is 1 when the object is
     * built through the constructor.
     */
    @SerializedName(value = "isEnable", alternate = "is_enable")
    public int is_enable = 1;
    public int type;

    public String phone;

    public String unableReason;


    public PhoneWrap(String mobile) {
        this.phone = mobile;
    }
}
