package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseBeyondAuditVo implements Serializable {
    public String houseCode;
    public String applyId;
    public String applicantName;
    public String applicantId;
    public String applyTime;
    public String houseCard;
    public String cardList;

    public static class CustomerOptions implements Serializable {
    }
}
