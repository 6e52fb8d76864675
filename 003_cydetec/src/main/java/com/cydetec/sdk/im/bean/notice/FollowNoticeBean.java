/*
 * Holds the followed and follower ucids and an int tag id.
 */
package com.cydetec.sdk.im.bean.notice;

public class FollowNoticeBean {
    public String followedUcid;
    public String followerUcid;
    public int tagId;
}
