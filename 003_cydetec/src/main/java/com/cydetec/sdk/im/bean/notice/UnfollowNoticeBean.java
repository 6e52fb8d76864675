/*
 * Holds the unfollowed and unfollower ucids as strings.
 */
package com.cydetec.sdk.im.bean.notice;

public class UnfollowNoticeBean {
    public String unfollowedUcid;
    public String unfollowerUcid;
}
