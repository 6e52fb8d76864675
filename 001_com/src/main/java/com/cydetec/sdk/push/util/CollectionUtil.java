/*
 * Null-safe emptiness checks for collections: a null collection counts as empty, so isNotEmpty is
 * false for null.
 */
package com.cydetec.sdk.push.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
