package com.torneza.newlink.manager.model.response;

import java.util.ArrayList;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class ProjectDataResponse implements Serializable {
    public String city_count;
    public String new_count;
    public List<ProjectDataResponse.HotProjectItem> list;

    public static class HotProjectItem implements Serializable {
        public String status_text;
        public String resblock_name;
        public String property_type_text;
        public String property_type_color;
        public String commission;
        public String subscribe_count;
        public String deal_visit_ratio;
        public String subscribe_average_time;
        public String register_count;
        public String visit_count;
        public String revisit_count;
        public String status_date_text;
    }

    /** Replaces missing lists with empty ones and missing parts with empty objects, so the screens need no null checks. */
    public void filterData() {
        if (list == null) { list = new java.util.ArrayList<>(); }
    }
}
