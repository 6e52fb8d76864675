/*
 * Holds msg_expire_days and sync_interval as plain public ints; unset fields stay zero.
 */
package com.cydetec.sdk.im.net.response;

public class UserConfigInfo {
    public int msg_expire_days;
    public int sync_interval;
}
