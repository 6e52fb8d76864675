/*
 * Holds a single avatar image URL string and has no behaviour.
 */
package com.torneza.newlink.fjh.model;

/**
 * 头像url
 */

public class AvatarURL {
    public String url;
}
