package com.cydetec.link.customer.clue.model;

import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.PhoneForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A potential customer's detail: who, phones, where they came from, tags and the last remark. */
public class PotentialDetailVo implements Serializable {
    public String id;
    public String ucId;
    public String name;
    /** 1 man, otherwise woman. */
    public int sex;
    public String customerType;
    public String customerSource;
    public String createdTime;
    public String newRemark;
    public ArrayList<PhoneForm> phoneList;
    public String delSourceFirst;
    public String delSourceFirstValue;
    public String delSourceSecond;
    public String delSourceSecondValue;
    public List<CustomerOptions> customerTags;
}
