package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class AgentCartInfo implements Serializable {
    public Basic_infoBean basic_info;
    public String user_satisfy_score;
    public String total_customer;
    public String qr_code;

    public static class Basic_infoBean implements Serializable {
        public String sex;
        public String avatar_full_url;
        public String name;
        public String graduate_school_text;
    }
}
