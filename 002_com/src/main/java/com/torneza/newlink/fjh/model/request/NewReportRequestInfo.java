/*
 * Serializable set of public fields with no behavior; every field is a String except arrive_time,
 * which is a long, so all fields start as null except arrive_time, which starts at 0.
 */
package com.torneza.newlink.fjh.model.request;

import java.io.Serializable;

public class NewReportRequestInfo implements Serializable {
    public String customer_name;
    public String sex;
    public String phone;
    public String agent_id;
    public String channel_id;
    public String buildType;
    public String resblockId;
    public String project_id;
    public String cooperation_ids;
    public String remark;
    public String customer_id;
    public long arrive_time;
    public String visit_agent_name;
    public String visit_agent_contact;
}
