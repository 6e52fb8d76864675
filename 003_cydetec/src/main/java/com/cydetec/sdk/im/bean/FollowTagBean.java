/*
 * Pairs a follow tag's id and name with its users.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A follow tag (group of followed users) with its users.
 */
public class FollowTagBean {
    public int tagId;
    public String tag;
    /**
     * Starts as an empty list, so callers can add users without a null check.
     */
    public List<ShortUserInfo> users = new ArrayList<>();

    public FollowTagBean() {
    }

    /**
     * Copies only the id and name; users stays empty until it is filled.
     */
    public FollowTagBean(FollowTag followTag) {
        this.tagId = followTag.getTagId();
        this.tag = followTag.getTag();
    }
}
