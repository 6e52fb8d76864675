// Stand-in for the maker's com.cydetec.common.utils.collect.CollectionUtil: null-safe collection helpers.
package com.cydetec.common.utils.collect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

    /** The bean's fields (as Gson names them) as a map of strings, for form/query parameters; null fields are left out. */
    public static Map<String, String> parseBean2Map(Object bean) {
        Map<String, String> out = new HashMap<>();
        if (bean == null) return out;
        Gson gson = new Gson();
        Map<String, Object> m = gson.fromJson(gson.toJson(bean), new TypeToken<Map<String, Object>>() {}.getType());
        if (m == null) return out;
        for (Map.Entry<String, Object> e : m.entrySet()) {
            Object v = e.getValue();
            if (v == null) continue;
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !Double.isInfinite((Double) v)) {
                out.put(e.getKey(), String.valueOf(((Double) v).longValue()));
            } else if (v instanceof String) {
                out.put(e.getKey(), (String) v);
            } else {
                out.put(e.getKey(), gson.toJson(v));
            }
        }
        return out;
    }
}
