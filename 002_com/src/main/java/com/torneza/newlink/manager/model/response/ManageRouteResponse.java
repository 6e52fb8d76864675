package com.torneza.newlink.manager.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ManageRouteResponse implements Serializable {
    public OverviewBean overview;
    public DetailBean detail;

    public static class AgentDetailList implements Serializable {
    }

    public static class GroupDetail implements Serializable {
        public String code;
        public String name;
        public String member_count;
    }

    public static class RouteAreaDetailList implements Serializable {
        public String code;
        public String name;
    }

    public static class OverviewBean implements Serializable {
        public String new_customer_count;
        public String repeat_customer_count;
        public String visit_count;
        public String subscribe_count;
        public String subscribe_other_group_coo;
        public boolean detail_accessible;
        public String achievements;
        public String previous_period_achievement;
        public String valid_new_customer_count;
        public String claimed_count;
        public String valid_claimed_count;
        public String company_visit_count;
        public String cooperation_count;
    }

    public static class DetailBean implements Serializable {
        public int link_type;
        public String list;
        public String sub_org_count;
        public String sub_org_type_text;
        public String org_name;
    }

    /** Replaces missing lists with empty ones and missing parts with empty objects, so the screens need no null checks. */
    public void filterData() {
        if (overview == null) { overview = new OverviewBean(); }
        if (detail == null) { detail = new DetailBean(); }
    }
}
