/*
 * Holds one page of followed members: their short profiles, a total count, and a has_more flag
 * that tells whether further pages exist.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class FollowMemberListResult {
    public List<ShortUserInfo> list;
    public int total;
    public boolean has_more;
}
