/*
 * Holds one integral rank answer: the agent's own ranks, period and scored items under self, and a
 * competitor's ranks, items and profile under competitor. Both sides list IntegralRankBean items,
 * whose equals compares names, so contains or indexOf on one side's list finds the other side's
 * item of the same name.
 */
package com.torneza.newlink.operation.model.response;

import com.torneza.newlink.operation.model.bean.IntegralRankBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class IntegralRankResult implements Serializable {
    public SelfBean self;
    public CompetitorBean competitor;

    public static class SelfBean implements Serializable {
        public List<IntegralRankBean.RankBean> rank;
        public PeriodBean period;
        public StatisticsBean statistics;

        public static class PeriodBean implements Serializable {
            public String startDate;
            public String endDate;
        }

        public static class StatisticsBean implements Serializable {
            public List<IntegralRankBean.BarBean> withBar;
            public List<IntegralRankBean.BarBean> withoutBar;
        }
    }

    public static class CompetitorBean implements Serializable {
        public IntegralRankBean.AgentInfoBean agentInfo;
        public List<IntegralRankBean.RankBean> rank;
        public StatisticsBean statistics;

        /**
         * This class has the same shape as SelfBean.StatisticsBean but is a separate class, so the
         * two are not assignable to each other.
         */
        public static class StatisticsBean implements Serializable {
            public List<IntegralRankBean.BarBean> withBar;
            public List<IntegralRankBean.BarBean> withoutBar;
        }
    }
}
