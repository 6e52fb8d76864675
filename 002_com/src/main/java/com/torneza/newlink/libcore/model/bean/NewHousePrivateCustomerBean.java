/*
 * Serializable record of one new-house private customer, filled field by field from JSON keys of
 * the same names. It combines nested demand and trace objects, a list of phone entries, and
 * counters and timestamps for contact, maintenance, recommendation and invalid status.
 */
package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;
import java.util.List;

public class NewHousePrivateCustomerBean implements Serializable {

    /**
     * A fixed serialization id lets stored or passed instances still deserialize after compatible
     * field changes.
     */
    private static final long serialVersionUID = -3684970407257091951L;

    public String customerId;

    public NewHouseCustomerDemandInfoVo demandInfo;

    public String name;

    public int sex;

    public boolean disableContact;

    public boolean isNew;

    public String typeLevel;

    public String[] tags;

    public NewHouseCustomerTraceInfo traceInfo;

    public long entrustTime;

    public String entrustDate;

    public int notMaintainDay;

    public int remindDays;

    public String fromRealAgentName;

    public String backupName;
    public String backupPhone;
    /**
     * The initializer runs through the implicit no-argument constructor, so the value stays 1 when
     * the key is missing.
     */
    public int backupPhoneIsEnable = 1;

    public String agentName;
    public String agentStatusText;
    public String invalidDate;
    public String invalidReason;
    public int agentStatus;
    public boolean isInvalid;

    /**
     * Each entry carries its own enabled flag and the reason a number cannot be used.
     */
    public List<PhoneWrap> phoneList;

    public int intention;

    public int leftTempUnfollowDay;

    public long recommendTime;

    public int recommendStatus;

    public long lastMaintainTime;

    public int selected;
}
