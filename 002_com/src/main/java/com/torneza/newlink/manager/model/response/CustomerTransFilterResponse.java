/*
 * Holds the option lists for a customer-conversion filter: channels, areas and agents, each entry
 * with its own name, a value_text and its key, code or id. Every field is a string taken from the
 * server's answer as it comes, and a list the answer leaves out stays null.
 */
package com.torneza.newlink.manager.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class CustomerTransFilterResponse implements Serializable {
    public List<Channels> channels;
    public List<Areas> areas;
    public List<AgentInfoForFilter> agents;

    public static class AgentInfoForFilter implements Serializable {
        public String agent_name;
        public String value_text;
        public String agent_status;
        public String agent_status_text;
        public String agent_id;
    }

    public static class Areas implements Serializable {
        public String area_name;
        public String value_text;
        public String area_type;
        public String area_code;
    }

    public static class Channels implements Serializable {
        public String channel_name;
        public String value_text;
        public String channel_key;
    }
}
