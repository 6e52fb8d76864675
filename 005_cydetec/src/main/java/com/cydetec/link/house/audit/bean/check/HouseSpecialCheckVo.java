package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * One application to mark a house as special (focus): the applicant, the reason, its end time and
 * the house.
 */
public class HouseSpecialCheckVo {

    public String id;
    public String userId;
    public String userName;
    public String createTime;
    public String endTime;
    public String reason;
    public HouseSourceListVo houseCard;
}
