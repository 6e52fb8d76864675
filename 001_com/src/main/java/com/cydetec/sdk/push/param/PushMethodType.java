/*
 * A source-retained annotation whose string constants name push channels, with "*" for all of
 * them.
 */
package com.cydetec.sdk.push.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PushMethodType {
    String ALL = "*";
    String GE_TUI = "getui";
    String HUAWEI_PUSH = "huawei";
    String MI_PUSH = "mipush";
}
