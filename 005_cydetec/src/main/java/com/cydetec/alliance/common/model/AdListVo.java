package com.cydetec.alliance.common.model;

import java.util.List;

/**
 * One ad slot of the ad server's answer (ad/publish/creative): its id and the creatives published
 * in it.
 */
public class AdListVo<T> {
    public String adId;
    public List<T> pubContent;
}
