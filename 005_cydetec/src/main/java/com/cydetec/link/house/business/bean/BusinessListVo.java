/*
 * Holds one business row of a house as public fields. Each getter returns its field unchanged and
 * adds no default, so a field the server left out comes back null.
 */
package com.cydetec.link.house.business.bean;

import java.io.Serializable;

/** One business (entrust to the partner) of a house: the house, the owner, the partner's keeper and its state. */
public class BusinessListVo implements Serializable {
    public String housedelCode;
    public String housedelAddress;
    public String businessId;
    public String businessStatusDesc;
    public String businessCreateTime;
    public String partnerOwnerName;
    public String partnerOwnerMobile;
    public String ownerName;
    public String ownerPhone;
    /**
     * creatorName and creatorId have no getters, so code that needs them must read the fields
     * directly.
     */
    public String creatorName;
    public String creatorId;

    public String getHousedelCode() {
        return housedelCode;
    }

    public String getHousedelAddress() {
        return housedelAddress;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessStatusDesc() {
        return businessStatusDesc;
    }

    public String getBusinessCreateTime() {
        return businessCreateTime;
    }

    public String getPartnerOwnerName() {
        return partnerOwnerName;
    }

    public String getPartnerOwnerMobile() {
        return partnerOwnerMobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }
}
