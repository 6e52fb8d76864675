/*
 * Describes one follow tag: its numeric tagId, its tag text and a count.
 */
package com.cydetec.sdk.im.net.response;

public class FollowTagInfo {
    public int tagId;
    public String tag;
    public int count;
}
