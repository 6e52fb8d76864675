// Stand-in for the analytics SDK's product-id annotation (com.cydetec.sdk.analytics.annotations.Pid).
package com.cydetec.sdk.analytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Pid {
    String value();
}
