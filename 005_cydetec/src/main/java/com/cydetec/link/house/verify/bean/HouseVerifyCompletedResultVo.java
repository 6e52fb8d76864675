/*
 * Holds the server's outcome of a finished verify-truth task: a status code with its description
 * and remark, the house shown, and the list of steps taken.
 */
package com.cydetec.link.house.verify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of a finished verify-truth task: state (10: verified), remark, the house and the
 * steps taken.
 */
public class HouseVerifyCompletedResultVo implements Serializable {
    public static final int STATUS_SUCCESS = 10;

    public int status;
    public String remark;
    public String statusDesc;
    public VerifyHouseInfoVo houseInfo;
    public List<VerifyRecordVo> recordList;

    /**
     * Compares the status passed in, not the status field, with 10; for example, 10 gives true and
     * 11 gives false.
     */
    public boolean isVerifySuccess(int status) {
        return status == STATUS_SUCCESS;
    }

    public static class VerifyHouseInfoVo implements Serializable {
        public String housedelTitle;
        public String housedelInfo;
        public String housedelImageUrl;
        public String class2Name;
    }

    public static class VerifyRecordVo implements Serializable {
        public String taskType;
        public String createTime;
    }
}
