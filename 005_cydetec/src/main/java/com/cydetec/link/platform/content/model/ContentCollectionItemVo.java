package com.cydetec.link.platform.content.model;

/** An article the agent collected; status "2" means it was taken offline. */
public class ContentCollectionItemVo extends ContentRecommendItemVo {
    public String status;
    public String collectTime;
}
