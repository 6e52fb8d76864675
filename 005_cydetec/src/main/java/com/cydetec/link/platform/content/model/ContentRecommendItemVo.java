package com.cydetec.link.platform.content.model;

import java.io.Serializable;

/** One article of the agent content: title, author, cover, read count and its page. */
public class ContentRecommendItemVo implements Serializable {
    public String id;
    public String title;
    public String author;
    public String cover;
    public String publishTime;
    public int readCount;
    public String url;
}
