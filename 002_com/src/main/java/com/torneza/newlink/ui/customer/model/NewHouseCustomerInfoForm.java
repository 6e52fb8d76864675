/*
 * Holds the customer entering form: name and phones, tags, budget, personal status, address,
 * delegate source and the demand forms. Only phone starts as an empty list, and every other list
 * and map starts null.
 */
package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseCustomerInfoForm implements Serializable {
    public String name;
    /**
     * Starts as an empty ArrayList, so numbers can be added to a new form without creating the
     * list first.
     */
    public List<PhoneForm> phone = new ArrayList<>();
    public int intention;
    public List<String> customTags;
    public List<String> sysTags;
    /**
     * Both bounds default to 0, so an untouched form sends a range of 0 to 0.
     */
    public int minAvailablePurchase;
    public int maxAvailablePurchase;
    public int qualification;
    public int haveRoomNum;
    public int propertyStatus;
    public int retired;
    public int maritalStatus;
    public int childrenStatus;
    public int age;
    public String backPhone;
    public HashMap<Integer,List<Integer>> selectAdress;
    public int sex;
    public AddressInfo addressInfo;
    /**
     * These hold the picker values, the ids that DelegateVo and DelegateInfoVo return from
     * getValue.
     */
    public String delegateFirstLevel;
    public String delegateSecondLevel;
    public String ext;
    public String customerId;
    public String backName;
    public String remark;
    /**
     * The forms that NewHouseCustomerDemandBean wraps one at a time for the screen.
     */
    public List<NewHouseCustomerDemandForm> customerDemandList;
    public int backSex;
}
