/*
 * Pairs an id with a url string; both default to null.
 */
package com.cydetec.link.customer.bookshow.model;

public class BookShowPreviewVo {
    public String id;
    public String url;
}
