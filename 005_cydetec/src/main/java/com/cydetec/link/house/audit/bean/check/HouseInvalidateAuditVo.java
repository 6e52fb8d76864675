package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * One invalidation application in the audit and record lists: who applied, the house and the
 * reason details (the same fields as {@link HouseInvalidateReasonVo}).
 */
public class HouseInvalidateAuditVo extends HouseInvalidateReasonVo {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String createTime;
    /** 1 passed, otherwise refused. */
    public int approvalStatus;
    public String signStatus;
    public HouseSourceListVo houseCard;
}
