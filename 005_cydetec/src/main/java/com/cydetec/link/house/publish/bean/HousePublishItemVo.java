package com.cydetec.link.house.publish.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HousePublishItemVo implements Serializable {
    public String list;

    public static class PublishItem implements Serializable {
    }
}
