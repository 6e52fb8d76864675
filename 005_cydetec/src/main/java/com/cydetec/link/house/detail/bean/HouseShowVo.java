/*
 * Holds one viewing record: the person who led it, the date and time, feedback, organisation and
 * source. Companions are read from the JSON key "companions" into agentInfos, and each companion
 * carries a name, user id, organisation and source.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 带看信息
 */

public class HouseShowVo {

    public String name;
    public String showingDate;
    public String showingTime;
    public String userId;     //带看人id
    public String feedback;
    public String orgName;
    public String source;

    @SerializedName(value = "companions")
    public List<AgentInfo> agentInfos; // 同行人

    public static class AgentInfo {

        public String name;
        public String userId;     //带看人id
        public String orgName;
        public String source;
    }
}
