/*
 * Stand-in for the router library's annotation: marks a class or static method with the routes
 * that reach it. The route tables (com.cydetec.router2.*RouteTable) list them.
 */
package com.cydetec.router2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Route {
    String[] value();
}
