// Stand-in for the maker's com.cydetec.common.utils.collect.CollectionUtil: null-safe collection helpers.
package com.cydetec.common.utils.collect;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }

    public static boolean isNotEmpty(Collection<?> c) { return !isEmpty(c); }

    public static boolean isEmpty(Map<?, ?> m) { return m == null || m.isEmpty(); }

    public static boolean isNotEmpty(Map<?, ?> m) { return !isEmpty(m); }

    public static <T> boolean isEmpty(T[] a) { return a == null || a.length == 0; }

    public static <T> boolean isNotEmpty(T[] a) { return !isEmpty(a); }

    public static int size(Collection<?> c) { return c == null ? 0 : c.size(); }

    /**
     * The bean's public fields (as the project's own alliance CollectionUtil does) as a map of
     * strings, for form/query parameters; null fields are left out, private ones never sent.
     */
    public static Map<String, String> parseBean2Map(Object bean) {
        Map<String, String> out = new HashMap<>();
        if (bean == null) return out;
        for (java.lang.reflect.Field field : bean.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object v = field.get(bean);
                if (v != null) out.put(field.getName(), v.toString());
            } catch (IllegalAccessException e) {
                // public fields are readable
            }
        }
        return out;
    }
}
