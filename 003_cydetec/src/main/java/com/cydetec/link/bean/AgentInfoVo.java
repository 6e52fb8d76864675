package com.cydetec.link.bean;

public class AgentInfoVo {
    public String id;
    public String name;
    public String avatar;
    public String cityName;
    public String cityCode;
    public String orgName;
    public String orgCode;
    public String mobile;
}
