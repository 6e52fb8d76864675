package com.ke.flutterrunner.support;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class FlutterRunnerUtils {
    private FlutterRunnerUtils() {
    }

    /** The extras of a result as a map for the Dart side; nested bundles become nested maps. */
    public static Map<String, Object> bundle2Map(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value instanceof Bundle ? bundle2Map((Bundle) value) : value);
        }
        return map;
    }
}
