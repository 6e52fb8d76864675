// Stand-in for the maker's A/B test SDK client (com.cydetec.common.abtest; not served). No experiment
// server here: the flags are those set with setABTestFlags (none by default), so every experiment
// reads as "not in the group".
package com.cydetec.common.abtest;

import java.util.HashMap;
import java.util.Map;

public class ABTestApiClient {
    private static final Map<String, String> sFlags = new HashMap<>();

    public static Map<String, String> getABTestFlags() {
        synchronized (sFlags) {
            return new HashMap<>(sFlags);
        }
    }

    public static void setABTestFlags(Map<String, String> flags) {
        synchronized (sFlags) {
            sFlags.clear();
            if (flags != null) {
                sFlags.putAll(flags);
            }
        }
    }
}
