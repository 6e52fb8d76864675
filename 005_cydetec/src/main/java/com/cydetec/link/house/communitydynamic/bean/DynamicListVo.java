package com.cydetec.link.house.communitydynamic.bean;

import java.util.List;

/** One community dynamic of the list: author, text, pictures, its block and topic, and likes. */
public class DynamicListVo {
    public String id;
    public String userId;
    public String userName;
    public String avatar;
    public String content;
    public List<String> images;
    public String resblockName;
    public String topicName;
    public String createTime;
    public String detailUrl;
    public boolean isFavorite;
    public int favorite;
}
