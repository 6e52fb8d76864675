package com.torneza.newlink.ui.customer.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class RecommendCustomerAgentBean implements Serializable {
    public String ucid;
    public String name;
    public String level;
    public String positionName;
    public String avatar;
    public String areaName;
    public String orgName;
    public String last3MonthDealCt;
    public String last3MonthVisitDealRate;
}
