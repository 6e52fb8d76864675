/*
 * Carries one page of a visit-list answer: the total count, the page's customers and two visit
 * counts, all filled from the server's answer and read by the screens as they are. Each customer
 * holds its phones, its main and other agents' names and its visits. Each visit holds its houses,
 * time and tags, and getHouseNames turns the houses into one display string.
 */
package com.torneza.newlink.manager.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class VisitResult implements Serializable {
    public int total;
    public List<VisitInfoBean> list;
    public String visit_count;
    public String company_visit_count;

    public static class VisitInfoBean implements Serializable {
        public String customer_name;
        public String customer_id;
        public List<com.torneza.newlink.libcore.model.bean.PhoneWrap> customer_phones_list;
        public List<Visits> visits;
        public List<String> mainAgentNames;
        public List<String> noMainAgentNames;
        /**
         * Both getters hand back the stored lists as they are, so they are null when the answer
         * left them out.
         */
        public List<String> getMainAgentNames() { return mainAgentNames; }
        public List<String> getNoMainAgentNames() { return noMainAgentNames; }

        public static class Visits implements Serializable {
            public List<String> house_names;
            /** Seconds. */
            public String visit_time;
            public List<String> tags;

            /** The visited houses, joined with "、". */
            public String getHouseNames() {
                if (house_names == null) {
                    return "";
                }
                StringBuilder names = new StringBuilder();
                for (String name : house_names) {
                    // The separator is added only once the builder already holds text, so it falls
                    // between names and never leads: ["A", "B", "C"] gives "A、B、C", ["A"] gives
                    // "A", and an empty list gives "".
                    if (names.length() > 0) {
                        names.append("、");
                    }
                    names.append(name);
                }
                return names.toString();
            }
        }
    }
}
