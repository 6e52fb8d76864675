package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class PerformanceSettlementResult implements Serializable {
    public String performance;
    public String dealCount;
    public String addition;
    public String deduction;
    public int cardType;
    public int total;
    public List<PerformanceResult.PerformanceBean> voList;
}
