package com.cydetec.common.android.lib_webview.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that JSON handling of this library leaves out: when parsing answers
 * (ignoreParse) and/or when turning a form into request data (ignoreTransform).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
    boolean ignoreParse() default true;

    boolean ignoreTransform() default true;
}
