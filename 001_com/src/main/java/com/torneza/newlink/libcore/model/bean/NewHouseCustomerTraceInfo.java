package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;

/** The latest follow-up of a new-house customer. */
public class NewHouseCustomerTraceInfo implements Serializable {
    public String content;
    public long time;
    public String agentName;
    public String message;
    public boolean isNew;
}
