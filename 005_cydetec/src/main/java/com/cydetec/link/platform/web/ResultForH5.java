package com.cydetec.link.platform.web;

/** The answer a page's js callback gets: a code, the data and the id of the page's request. */
public class ResultForH5 {
    public int code;
    public Object data;
    public String id;

    public ResultForH5(int code, Object data, String id) {
        this.code = code;
        this.data = data;
        this.id = id;
    }
}
