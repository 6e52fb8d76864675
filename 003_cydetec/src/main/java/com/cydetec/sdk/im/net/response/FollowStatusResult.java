/*
 * Maps each key string to a Boolean follow flag, taken from the follow field of a response.
 */
package com.cydetec.sdk.im.net.response;

import java.util.Map;

public class FollowStatusResult {
    public Map<String, Boolean> follow;
}
