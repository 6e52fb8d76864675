package com.torneza.newlink.manager.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ManageRouteResponse implements Serializable {
    public OverviewBean overview;
    public DetailBean detail;

    /** The counts every row of the route lists shows: private customers, visits, deals, performance. */
    public static class RowCounts implements Serializable {
        public String name;
        public String private_count;
        public String visit_count;
        public String deal_count;
        public String achievements;
    }

    public static class AgentDetailList extends RowCounts {
        public String agent_id;
    }

    public static class GroupDetail extends RowCounts {
        public String code;
        public String member_count;
    }

    public static class RouteAreaDetailList extends RowCounts {
        public String code;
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
        public List<GroupDetail> list;
        public String sub_org_count;
        public String sub_org_type_text;
        public String org_name;
    }

    /** Drops empty rows of the detail list; a missing overview or detail stays missing (its block hides). */
    public void filterData() {
        if (detail != null && detail.list != null) {
            List<GroupDetail> rows = new java.util.ArrayList<>();
            for (GroupDetail row : detail.list) {
                if (row != null) {
                    rows.add(row);
                }
            }
            detail.list = rows;
        }
    }
}
