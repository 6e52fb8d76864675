package com.torneza.newlink.ui.work.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ReportHistoryItem implements Serializable {
    public String customer;
    public String resblockName;
    public String buildTypeName;
    public long recordTime;
    public String customerId;
    public List<com.torneza.newlink.libcore.model.bean.PhoneWrap> phoneList;
    public String backName;
    public String backPhone;
    public int backPhoneIsEnable;
    public int status;
    public long arriveTime;
    public String disableReason;
    public String forwardTips;
}
