/*
 * Holds a customer's base record as a plain Serializable bean. Several attributes here (sex, age,
 * maritalStatus) are Strings, while NewHouseCustomerInfoForm holds them as ints, so moving values
 * between the two needs conversion.
 */
package com.torneza.newlink.ui.customer.model;

import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomerBaseInfo implements Serializable {
    public String customerId;
    public String name;
    /**
     * Each number is a PhoneWrap, not the PhoneForm that the entering form uses.
     */
    public List<PhoneWrap> phone;
    public String backPersonPhone;
    public int recommendStatus;
    public String sex;
    public int intention;
    public List<String> tags;
    public long entrustTime;
    public String backPersonName;
    public String backPersonSex;
    public String age;
    public String maritalStatus;
    public String hasRetired;
    public String address;
    public String houseStatus;
    public String hasQuality;
}
