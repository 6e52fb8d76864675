/*
 * Plain holder of a URL, a title, content and a cover URL.
 */
package com.cydetec.sdk.im.bean.msg;

public class UrlCardBean {
    public String url;
    public String title;
    public String content;
    public String coverUrl;
}
