/*
 * Plain holder of the agent profile with public mutable fields and no logic; verifyStatus is an
 * int, every other field a String.
 */
package com.cydetec.alliance.model;

/**
 * The franchise agent's profile (fjh/agent/agent/info). verifyStatus 2 means authenticated.
 */
public class FjhAgentInfoVo {
    public String ucId;
    public String name;
    public String avatar;
    public String mobile;
    public String cityCode;
    public String cityName;
    public String fxsCompName;
    public String fxsShopName;
    public int verifyStatus;
    public String verifyUrl;
}
