/*
 * Merges the customer phone list with the linkman phone into one list, and tags the linkman entry
 * with type 4 on every read.
 */
package com.cydetec.link.customer.detail.model;

import java.util.ArrayList;
import java.util.List;

public class CustomerContactInfoVo {
    private List<PhoneInfoVo> customerPhoneList;

    private PhoneInfoVo linkmanPhone;

    public List<PhoneInfoVo> getPhoneInfo() {
        if (customerPhoneList != null) {
            if (linkmanPhone != null) {
                // The list is copied so customerPhoneList itself is not extended, but the linkman
                // object is shared and its type field is changed in place.
                List<PhoneInfoVo> phoneInfoVoList = new ArrayList<>(customerPhoneList);
                linkmanPhone.type = 4;
                phoneInfoVoList.add(linkmanPhone);
                return phoneInfoVoList;
            } else {
                return customerPhoneList;
            }
        }

        // With no customer list, null is returned even when a linkman phone exists.
        return null;
    }

    public PhoneInfoVo getLinkmanInfo() {
        if (linkmanPhone != null) {
            linkmanPhone.type = 4;
            return linkmanPhone;
        } else {
            return null;
        }
    }
}
