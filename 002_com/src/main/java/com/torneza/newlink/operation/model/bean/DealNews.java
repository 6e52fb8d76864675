/*
 * Holds one deal news item as parsed from the server: the deal's project, ranks, customer source
 * and order times, its agents, and its like state together with the agents who liked it. AgentBean
 * describes each agent in those three lists.
 */
package com.torneza.newlink.operation.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class DealNews implements Serializable {
    public int id;
    public String title_extra;
    public String resblock_name;
    public String today_rank;
    public String month_rank;
    public String customer_src;
    public String order_period;
    public String order_time;
    public List<DealNews.AgentBean> agent_list;
    public int is_liked;
    public List<DealNews.AgentBean> like_agent;
    public int like_num;
    public String like_agent_count;
    public List<DealNews.AgentBean> like_agent_list;
    public String district_name;
    public String group_name;

    public static class AgentBean implements Serializable {
        public String agent_name;
        public String district_name;
        public String group_name;
        public String store_manager;
        public int sex;
        public String agent_id;
        public String avatar;
        /**
         * Only avatar has accessors; the other fields of AgentBean are read directly.
         */
        public String getAvatar() { return avatar; }
        public void setAvatar(String value) { this.avatar = value; }
    }
}
