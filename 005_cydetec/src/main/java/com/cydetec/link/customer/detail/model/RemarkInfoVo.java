package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: RemarkInfoVo. */
public class RemarkInfoVo implements Serializable {
    public String remark;
    public String managerName;
    public String time;
}
