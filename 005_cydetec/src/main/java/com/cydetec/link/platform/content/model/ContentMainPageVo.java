package com.cydetec.link.platform.content.model;

import java.io.Serializable;
import java.util.List;

/** The agent content home: banner, categories and recommended articles. */
public class ContentMainPageVo implements Serializable {
    public List<ContentBannerItemVo> contentBannerList;
    public List<ContentCategoryItemVo> categoryList;
    public List<ContentRecommendItemVo> contentRecommendList;
}
