package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;
import java.util.List;

public class NewHousePrivateCustomerBean implements Serializable {

    /**
     * Fixed so data serialized earlier stays readable. Changing it makes deserializing old data
     * throw InvalidClassException.
     */
    private static final long serialVersionUID = -3684970407257091951L;

    public String customerId;

    public String name;

    public String agentName;

    public int agentStatus;

    public String agentStatusText;

    public int sex;//0未知，1男，2女

    public int leftTempUnfollowDay;//剩余暂无需求天数

    public String[] tags;//标签信息

    public List<PhoneWrap> phoneList;//号码信息的展示

    public boolean isNew;

    public boolean disableContact;

    public long entrustTime;

    public String entrustDate;

    public String backupName;//备用客户名字

    public String backupPhone;//备用联系方式

    /**
     * Starts at 1, so a customer created without this value counts as dialable.
     */
    public int backupPhoneIsEnable = 1; //1:可拨打；0:不可拨打

    public String invalidDate;//失效日期

    public String invalidReason;//失效原因

    public int intention;//自然意向:1:A;2:B;3:C

    public int notMaintainDay;//未维护天数：1~999

    public int selected;  //是否被选中

    public long lastMaintainTime;//上次维护时间

    public String fromRealAgentName;//上一维护人

    public boolean isInvalid;

    public NewHouseCustomerDemandInfoVo demandInfo;

    public NewHouseCustomerTraceInfo traceInfo;

    // Members of the 002_com copy of this class, which callers there use.

    public String typeLevel;

    public int remindDays;

    public long recommendTime;

    public int recommendStatus;
}
