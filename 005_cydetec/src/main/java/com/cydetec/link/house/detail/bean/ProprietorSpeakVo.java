package com.cydetec.link.house.detail.bean;

import java.io.Serializable;
import java.util.List;

/** Server data of the house plug-in (fields as the screens read them). */
public class ProprietorSpeakVo implements Serializable {
    public String content;
    public List<String> imageList;
    public String updateTime;
}
