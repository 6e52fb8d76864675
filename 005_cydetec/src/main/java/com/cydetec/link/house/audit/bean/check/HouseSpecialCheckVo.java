package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseSpecialCheckVo implements Serializable {
    public String userId;
    public String houseCard;
    public String id;
    public String endTime;
    public String userName;
    public String createTime;
    public String reason;
}
