package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class DynamicListVo implements Serializable {
    public String detailUrl;
    public boolean isFavorite;
    public String id;
    public String favorite;
}
