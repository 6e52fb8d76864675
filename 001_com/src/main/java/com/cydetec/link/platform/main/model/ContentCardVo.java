package com.cydetec.link.platform.main.model;

/**
 * One article of the selected content card.
 */
public class ContentCardVo {
    public String title;
    public String picUrl;
    public String time;
    public String url;
}
