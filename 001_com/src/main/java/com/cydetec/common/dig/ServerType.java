package com.cydetec.common.dig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String that names where dig (analytics) events are uploaded: one of the constants
 * below, or the upload URL itself.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ServerType {
    String ONLINE = "online";
    String TEST = "test";
}
