/*
 * A Gson exclusion strategy that skips every field carrying the Ignore annotation and never skips
 * a whole class.
 */
package com.cydetec.common.browser.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gson leaves out the fields marked {@link Ignore} (native-only state such as click actions).
 */
public class IgnoreStrategy implements ExclusionStrategy {

    /**
     * Runtime retention is required, because getAnnotation reads it by reflection while Gson
     * serializes.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Ignore {
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Ignore.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
