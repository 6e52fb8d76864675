/*
 * Provides collection checks that accept null, plus a comma join of string lists; isEmpty treats
 * null the same as an empty collection.
 */
package com.cydetec.sdk.im.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Joins the strings with commas: [a, b] gives "a,b"; null or empty gives "". */
    public static String stringListToString(List<String> list) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            // Adds a comma before every element except the first, judged by the builder's length;
            // an empty first string delays the comma, so ["", "b"] gives "b", and a null element
            // is appended as "null".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
