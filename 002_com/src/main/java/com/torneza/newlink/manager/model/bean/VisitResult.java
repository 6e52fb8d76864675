package com.torneza.newlink.manager.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class VisitResult implements Serializable {

    public static class VisitInfoBean implements Serializable {
        public String customer_name;
        public String customer_id;
        public List<com.torneza.newlink.libcore.model.bean.PhoneWrap> customer_phones_list;
        public String visits;
        public List<String> mainAgentNames;
        public List<String> noMainAgentNames;
        public List<String> getMainAgentNames() { return mainAgentNames; }
        public List<String> getNoMainAgentNames() { return noMainAgentNames; }

        public static class Visits implements Serializable {
        }
    }
}
