package com.cydetec.link.platform.content.model;

/** An article the agent forwarded, with how often and when. */
public class ContentForwardItemVo extends ContentRecommendItemVo {
    public String status;
    public int forwardCount;
    public String forwardTime;
}
