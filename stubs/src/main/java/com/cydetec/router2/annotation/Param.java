/*
 * Stand-in for the router library's annotation: names the extra that a routed method's parameter
 * or a routed screen's field takes.
 */
package com.cydetec.router2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface Param {
    String value();
}
