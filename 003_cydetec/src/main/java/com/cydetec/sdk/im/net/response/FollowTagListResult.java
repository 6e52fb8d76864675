/*
 * Wraps the list of follow tags that a response returns.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class FollowTagListResult {
    public List<FollowTagInfo> list;
}
