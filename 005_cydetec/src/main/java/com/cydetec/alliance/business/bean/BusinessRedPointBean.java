package com.cydetec.alliance.business.bean;

/**
 * Which lead tabs have new leads since lastRefreshTime.
 */
public class BusinessRedPointBean {
    public boolean chushou;
    public boolean chuzu;
    public boolean qiugou;
    public boolean qiuzu;
}
