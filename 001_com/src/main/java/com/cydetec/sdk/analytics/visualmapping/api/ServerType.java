package com.cydetec.sdk.analytics.visualmapping.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the int choosing the visual-mapping server: ONLINE or TEST. */
@Retention(RetentionPolicy.SOURCE)
public @interface ServerType {
    int ONLINE = 0;
    int TEST = 1;
}
