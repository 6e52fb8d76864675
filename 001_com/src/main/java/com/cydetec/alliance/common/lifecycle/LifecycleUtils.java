/*
 * Static helper that reports whether an activity belongs to a fixed set of excluded screens by
 * checking its simple class name against a list of name fragments.
 */
package com.cydetec.alliance.common.lifecycle;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class LifecycleUtils {

    private static List<String> exclusives = Arrays.asList(new String[]{
            "APlusIconActivity",
            "Century21IconActivity",
            "DashengIconActivity",
            "DeyouIconActivity",
            "MingjiaIconActivity",
            "ZhonghuanIconActivity",
            "ZhushangIconActivity",
            "ShijiaanjuIconActivity",
            "ShijiaIconActivity"
    });

    /**
     * Throwing here means even a reflective call cannot create an instance; only the static method
     * is usable.
     */
    private LifecycleUtils() {
        throw new AssertionError("no instance");
    }

    public static boolean isExclusive(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        for (String name : exclusives) {
            // This is a substring test, so any class whose simple name merely contains an entry
            // also counts, and the first hit ends the loop.
            if (simpleName.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
