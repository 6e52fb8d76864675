package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class SettlementPerformanceResult implements Serializable {
    public String performance;
    public String dealCount;
    public String addition;
    public String deduction;
    public List<SettlementPerformanceResult.SettlementAgentBean> list;

    public static class SettlementAgentBean implements Serializable {
        public String name;
        public String performance;
        public int count;
        public String title;
        public String id;
        public String type;
    }
}
