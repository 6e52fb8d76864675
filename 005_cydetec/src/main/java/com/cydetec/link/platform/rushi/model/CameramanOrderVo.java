package com.cydetec.link.platform.rushi.model;

import java.io.Serializable;

/**
 * A photographer's (rushi) order: where and when the survey is, its type (1: survey only, else
 * survey and floor plan), status, whether a key is needed, the customer's phone and its pages.
 */
public class CameramanOrderVo implements Serializable {
    public String orderNo;
    public int orderType;
    public int status;
    public boolean hasKey;
    public long serviceDate;
    public String serviceTime;
    public long orderTime;
    public String resblockName;
    public String meetingAddress;
    public String phone;
    public String actionUrl;
    public String cancelUrl;
}
