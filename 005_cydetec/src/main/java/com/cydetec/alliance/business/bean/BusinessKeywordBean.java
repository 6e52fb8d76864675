package com.cydetec.alliance.business.bean;

/**
 * The keywords the agent wants lead alerts for (at most five).
 */
public class BusinessKeywordBean {
    public String[] listData;
}
