package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/** The entry to start a verify-truth task for a house: its text and whether one is needed. */
public class HouseVerifyEntranceVo implements Serializable {
    public String housedelCode;
    public String taskId;
    public String detail;
    public boolean needVerify;
    /** No verify task can start, but the detail text is to be shown. */
    public boolean needShowText;

    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isNeedShowText() {
        return needShowText;
    }
}
