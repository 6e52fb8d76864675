/*
 * Groups the nested Serializable types of a performance record; the outer class holds no fields of
 * its own, and PerformanceBean is the type that PerformanceSettlementResult.voList holds.
 */
package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class PerformanceResult implements Serializable {

    public static class PerformanceBean implements Serializable {
        public String dealChannelInfoValue;
        public String dealChannelInfoTitle;
        /**
         * Amounts such as balancePerformance, newhousePerformance and secondhandPerformance are
         * Strings, so any sum or comparison needs parsing first.
         */
        public String balancePerformance;
        public String prompt;
        /**
         * Each distribution entry names one agent with a role, level, organisation, performance
         * and scale, all held as text.
         */
        public List<PerformanceResult.PerformanceBean.PerformanceDistributionInfoBean> performanceDistributionInfo;
        public DealInfoBean dealInfo;
        public String time;
        public boolean declarePermission;
        public String performanceId;
        public boolean isAgentOpen;
        public boolean isDealOpen;
        public String remark;
        public boolean isSeparate;
        public String newhousePerformance;
        public String secondhandPerformance;
        public String mainAgentName;

        public static class PerformanceDistributionInfoBean implements Serializable {
            public String agentRole;
            public String agentName;
            public String agentLevel;
            public String orgName;
            public String performance;
            public String performanceScale;
        }

        public static class DealInfoBean implements Serializable {
            public String cityName;
            public String customerId;
            public String customerName;
            public String dealDate;
            public String dealDateTitleText;
            public String dealPriceText;
            public String dealRoom;
            public String propertyType;
            public String resblockName;
            /**
             * Like every field here, declareVoucherList starts as null until something sets it, so
             * readers must allow for a missing list.
             */
            public List<String> declareVoucherList;
        }
    }
}
