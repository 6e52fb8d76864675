package com.cydetec.sdk.analytics.visualmapping.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the String naming the app on the visual-mapping (analytics tagging) server. */
@Retention(RetentionPolicy.SOURCE)
public @interface AppName {
    String LINK = "link";
    String ALLIANCE = "alliance";
}
