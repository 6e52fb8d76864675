package com.cydetec.link.house.verify.bean;

import java.io.Serializable;

/**
 * One verify-truth task card of the task list: the house, the task, its times and state
 * (status 10: verified).
 */
public class HouseVerifyTruthCardVo implements Serializable {
    public String housedelCode;
    public String taskId;
    public String housedelTitle;
    public String housedelInfo;
    public String createdTime;
    public String leftTime;
    public int status;
    public String endTime;
    public String remind;
    public String statusDesc;
}
