package com.ke.live.aopmodule.annotations.clean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the live SDK's aop-module annotation: marks a store's LiveData field whose observers
 * are removed when the store cleans up (read at run time by CleanLiveDataUtils).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CleanLiveData {
}
