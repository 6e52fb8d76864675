package com.cydetec.link.platform.web.model;

/** A picture a page hands over or gets back: its server id and url. */
public class PictureVo {
    public String id;
    public String url;

    public PictureVo(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
