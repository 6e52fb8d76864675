/*
 * Plain data holder for a banner card, with five public string fields.
 */
package com.cydetec.alliance.common.model.platform;

public class BannerCardBean {
    public String picUrl;
    public String action;
    public String digV;
    public String flowType;
    public String copywrite;
}
