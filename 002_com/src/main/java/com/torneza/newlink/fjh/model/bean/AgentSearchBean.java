/*
 * One agent search result: UCID, name and mobile number, all as strings.
 */
package com.torneza.newlink.fjh.model.bean;

public class AgentSearchBean {
    /*
     * UCID
     */
    public String uc_id;
    /*
     * 经纪人姓名
     */
    public String name;
    /*
     * 经纪人手机号
     */
    public String mobile;
}
