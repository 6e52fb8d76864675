package com.cydetec.link.platform.content.model;

import java.io.Serializable;

/** One picture of the content banner and the page it opens. */
public class ContentBannerItemVo implements Serializable {
    public String id;
    public String title;
    public String imageUrl;
    public String url;
}
