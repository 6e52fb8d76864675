package com.cydetec.sdk.im.bean.msg;

/** A link card message: title, summary, cover image and the page it opens. */
public class UrlCardBean {
    public String title;
    public String content;
    public String coverUrl;
    public String url;
}
