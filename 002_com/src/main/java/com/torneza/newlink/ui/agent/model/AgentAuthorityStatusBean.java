/*
 * A Serializable holder of public fields read by the agent screens: a status with its text, start
 * and end times, a reason, a dispatch switch, and a detail with offline events.
 */
package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class AgentAuthorityStatusBean implements Serializable {
    public String status_text;
    public long start_time;
    public String end_time_text;
    public long end_time;
    public int status;
    public String reason;
    public DispatchSwitch dispatchSwitch;
    public DetailBean detail;

    /**
     * Every nested type implements Serializable too, which Java serialization of the outer object
     * requires whenever dispatchSwitch or detail is not null.
     */
    public static class DetailBean implements Serializable {
        public List<AgentAuthorityStatusBean.DetailBean.OfflineEventsBean> offline_events;
        public String black_name;
        public String black_sex;
        public String black_origin;
        public String black_resblock_name;
        public String black_room;
        public String black_area;
        public String black_price;
        public long black_push_time;

        public static class OfflineEventsBean implements Serializable {
            public long time;
            public String msg;
        }
    }

    public static class DispatchSwitch implements Serializable {
        public int status;
        public String rule_text;
    }
}
