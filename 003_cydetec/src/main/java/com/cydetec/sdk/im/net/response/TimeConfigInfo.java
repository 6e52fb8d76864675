/*
 * Carries one long timestamp in a public field, with no logic or checks.
 */
package com.cydetec.sdk.im.net.response;

public class TimeConfigInfo {
    public long timestamp;
}
