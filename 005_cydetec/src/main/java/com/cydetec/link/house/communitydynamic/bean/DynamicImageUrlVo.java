package com.cydetec.link.house.communitydynamic.bean;

/** The server's answer to a picture upload: the picture's url. */
public class DynamicImageUrlVo {
    public String imgUrl;
}
